/*
 * Binds the project-manager fragment's list and pull-to-refresh view to its fields by id, and
 * unbind sets both fields back to null.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;

public class SelectProjectManagerFragment_ViewBinding implements Unbinder {
  private SelectProjectManagerFragment target;

  @UiThread
  public SelectProjectManagerFragment_ViewBinding(SelectProjectManagerFragment target,
      View source) {
    this.target = target;

    // A required lookup throws, naming the field, if the id is absent from the layout or is the
    // wrong view type.
    target.lvProjectManager = Utils.findRequiredViewAsType(source, R.id.lv_project_manager, "field 'lvProjectManager'", ListView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", AbPullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProjectManagerFragment target = this.target;
    // Guards against a second unbind; target is cleared next, so any repeat call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvProjectManager = null;
    target.pullToRefresh = null;
  }
}
