/*
 * Binds six views of a PlanTemplateDetailActivity (title, introduction, schedule, save button,
 * detail list and keep button) into the activity's fields. No listeners are attached, so any click
 * handling lives in the activity. unbind nulls the same six fields and throws if the binding was
 * already cleared.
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

public class PlanTemplateDetailActivity_ViewBinding implements Unbinder {
  private PlanTemplateDetailActivity target;

  @UiThread
  public PlanTemplateDetailActivity_ViewBinding(PlanTemplateDetailActivity target) {
    // Lookups start from the decor view, so this form works only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanTemplateDetailActivity_ViewBinding(final PlanTemplateDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing or has the wrong widget type.
    // The layout must supply all six ids with these exact classes.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.rvPlanTemplateDetail = Utils.findRequiredViewAsType(source, R.id.rv_plan_template_detail, "field 'rvPlanTemplateDetail'", RecyclerView.class);
    target.ibtnKeep = Utils.findRequiredViewAsType(source, R.id.ibtn_keep, "field 'ibtnKeep'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanTemplateDetailActivity target = this.target;
    // A null target here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity object outlives its
    // window.
    target.tvTitle = null;
    target.tvIntroduction = null;
    target.tvSchedule = null;
    target.btnSave = null;
    target.rvPlanTemplateDetail = null;
    target.ibtnKeep = null;
  }
}
