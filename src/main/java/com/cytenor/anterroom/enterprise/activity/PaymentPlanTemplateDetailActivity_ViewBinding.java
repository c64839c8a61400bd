/*
 * Binds five views of a PaymentPlanTemplateDetailActivity (keep button, title, introduction,
 * detail list and save button) into the activity's fields. No click handlers are attached here, so
 * taps on btnSave or ibtnKeep must be wired by the activity itself. unbind simply nulls the five
 * fields, and throws if called twice.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class PaymentPlanTemplateDetailActivity_ViewBinding implements Unbinder {
  private PaymentPlanTemplateDetailActivity target;

  @UiThread
  public PaymentPlanTemplateDetailActivity_ViewBinding(PaymentPlanTemplateDetailActivity target) {
    // Uses the decor view as root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentPlanTemplateDetailActivity_ViewBinding(final PaymentPlanTemplateDetailActivity target, View source) {
    this.target = target;

    // ibtn_keep must be an ImageButton and btn_save a Button; a different widget type under either
    // id throws at bind time.
    target.ibtnKeep = Utils.findRequiredViewAsType(source, R.id.ibtn_keep, "field 'ibtnKeep'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.rvPlanTemplateDetail = Utils.findRequiredViewAsType(source, R.id.rv_plan_template_detail, "field 'rvPlanTemplateDetail'", RecyclerView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPlanTemplateDetailActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnKeep = null;
    target.tvTitle = null;
    target.tvIntroduction = null;
    target.rvPlanTemplateDetail = null;
    target.btnSave = null;
  }
}
