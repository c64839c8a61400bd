/*
 * Binds the list view of a DJHT_PaymentPlanActivity. The constructor finds lv_payment_plan in the
 * given tree and stores it in lvPaymentPlan, and unbind clears that field, throwing if it is
 * called a second time.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class DJHT_PaymentPlanActivity_ViewBinding implements Unbinder {
  private DJHT_PaymentPlanActivity target;

  @UiThread
  public DJHT_PaymentPlanActivity_ViewBinding(DJHT_PaymentPlanActivity target) {
    // Uses the window's decor view, so the activity's content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DJHT_PaymentPlanActivity_ViewBinding(DJHT_PaymentPlanActivity target, View source) {
    this.target = target;

    target.lvPaymentPlan = Utils.findRequiredViewAsType(source, R.id.lv_payment_plan, "field 'lvPaymentPlan'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DJHT_PaymentPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPaymentPlan = null;
  }
}
