/*
 * Binds PaymentPlanTemplatesFragment's list, pull-to-refresh view and floating header TextView by
 * id, and clears them in unbind. Each lookup requires the view to exist with the stated class.
 * unbind works only once per binding because it drops its target.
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

public class PaymentPlanTemplatesFragment_ViewBinding implements Unbinder {
  private PaymentPlanTemplatesFragment target;

  @UiThread
  public PaymentPlanTemplatesFragment_ViewBinding(PaymentPlanTemplatesFragment target,
      View source) {
    this.target = target;

    target.lvPlanTemplate = Utils.findRequiredViewAsType(source, R.id.lv_plan_template, "field 'lvPlanTemplate'", ListView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", AbPullToRefreshView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPlanTemplatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a repeated unbind throws instead of clearing the fields again.
    this.target = null;

    target.lvPlanTemplate = null;
    target.pullToRefresh = null;
    target.letter = null;
  }
}
