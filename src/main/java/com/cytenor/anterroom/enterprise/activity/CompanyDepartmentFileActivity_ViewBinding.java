/*
 * Binds the view fields of a CompanyDepartmentFileActivity to views looked up by id under a layout
 * root, and clears those fields again on unbind. The one-argument constructor uses the activity's
 * window decor view as the root and delegates to the two-argument one, which does all lookups.
 * unbind may run only once per binding.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;

public class CompanyDepartmentFileActivity_ViewBinding implements Unbinder {
  private CompanyDepartmentFileActivity target;

  @UiThread
  public CompanyDepartmentFileActivity_ViewBinding(CompanyDepartmentFileActivity target) {
    // The decor view spans the whole window, so every id in the activity's content layout can be
    // found from it once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyDepartmentFileActivity_ViewBinding(CompanyDepartmentFileActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field text names the field in that error.
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", Button.class);
    target.title_top = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'title_top'", RelativeLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.btnHideSearch = Utils.findRequiredViewAsType(source, R.id.btn_hide_search, "field 'btnHideSearch'", TextView.class);
    target.flShowSearch = Utils.findRequiredViewAsType(source, R.id.fl_show_search, "field 'flShowSearch'", FrameLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.pullToRefreshview = Utils.findRequiredViewAsType(source, R.id.pull_to_refreshview, "field 'pullToRefreshview'", MyPullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDepartmentFileActivity target = this.target;
    // The target is null only after an earlier unbind, so a repeated call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each bound field to null stops the activity from keeping these views after
    // unbinding.
    target.btnMore = null;
    target.title_top = null;
    target.flSearch = null;
    target.etSearch = null;
    target.btnHideSearch = null;
    target.flShowSearch = null;
    target.recycleView = null;
    target.pullToRefreshview = null;
  }
}
