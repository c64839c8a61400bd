/*
 * Binds the plan-template fragment's list, pull-to-refresh view and type label to its fields by
 * id, and unbind sets those fields back to null.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;

public class SelectPlanTemplateFragment_ViewBinding implements Unbinder {
  private SelectPlanTemplateFragment target;

  @UiThread
  public SelectPlanTemplateFragment_ViewBinding(SelectPlanTemplateFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from the layout or has
    // the wrong view type.
    target.lvPlanTemplate = Utils.findRequiredViewAsType(source, R.id.lv_plan_template, "field 'lvPlanTemplate'", ListView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", AbPullToRefreshView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPlanTemplateFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so any later call is caught by the check
    // above.
    this.target = null;

    target.lvPlanTemplate = null;
    target.pullToRefresh = null;
    target.letter = null;
  }
}
