/*
 * Wires each view field of a plan row's holder to its child view in the row layout, and later
 * clears those fields again. The constructor looks each view up by id in the given root view and
 * casts it to the field's widget type. unbind drops the holder reference first and then nulls
 * every field, so the holder no longer keeps the views.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class RvProjectConstructionPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvProjectConstructionPlanAdapter.ViewHolder target;

  /**
   * Each lookup fails with an exception that names the field when the id is missing from the
   * layout or the view has another type. The row layout must therefore hold all six ids.
   */
  @UiThread
  public RvProjectConstructionPlanAdapter$ViewHolder_ViewBinding(
      RvProjectConstructionPlanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.btnCorrelation = Utils.findRequiredViewAsType(source, R.id.btn_correlation, "field 'btnCorrelation'", Button.class);
    target.tvPlanTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_plan_template_name, "field 'tvPlanTemplateName'", TextView.class);
    target.tvPlanProgress = Utils.findRequiredViewAsType(source, R.id.tv_plan_progress, "field 'tvPlanProgress'", TextView.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    target.tvCorrelation = Utils.findRequiredViewAsType(source, R.id.tv_correlation, "field 'tvCorrelation'", TextView.class);
    target.lltSelectPlanTemplateDetail = Utils.findRequiredViewAsType(source, R.id.llt_select_plan_template_detail, "field 'lltSelectPlanTemplateDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvProjectConstructionPlanAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCorrelation = null;
    target.tvPlanTemplateName = null;
    target.tvPlanProgress = null;
    target.tvSchedule = null;
    target.tvCorrelation = null;
    target.lltSelectPlanTemplateDetail = null;
  }
}
