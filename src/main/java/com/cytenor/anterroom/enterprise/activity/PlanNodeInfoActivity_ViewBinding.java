/*
 * Connects the views of a plan node detail screen to the fields of a PlanNodeInfoActivity and
 * routes taps on the edit button and on five rows (day, responsible, finish percent, start date,
 * end date) to its single onViewClicked(View) handler. The constructor looks up each view by id
 * under a root view, casts it and stores it on the activity. Later, unbind nulls those fields and
 * detaches the six click listeners. Binding and unbinding are paired one to one, and unbind may
 * run only once per binding.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class PlanNodeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value here marks the binding as already
   * released.
   */
  private PlanNodeInfoActivity target;
  /**
   * Each clickable view is kept in its own field only so unbind can remove its listener after the
   * activity's field for the same view has been nulled.
   */
  private View viewBtnEdit;
  private View viewRltProjectPlanDay;
  private View viewRltProjectPlanResponsible;
  private View viewRltProjectPlanFinishPercent;
  private View viewRltProjectPlanStartDate;
  private View viewRltProjectPlanEndDate;

  @UiThread
  public PlanNodeInfoActivity_ViewBinding(PlanNodeInfoActivity target) {
    // Uses the activity window's decor view as the search root, so the layout must already be set;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanNodeInfoActivity_ViewBinding(PlanNodeInfoActivity target, View source) {
    this.target = target;

    View view;
    // The same view object is both stored on the activity and remembered locally, because its
    // listener must still be removable after the activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    viewBtnEdit = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap calls onViewClicked once. All six listeners call the same
    // method and pass the tapped view, which is what tells the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNodeName = Utils.findRequiredViewAsType(source, R.id.tv_node_name, "field 'tvNodeName'", TextView.class);
    target.tvNotePlanState = Utils.findRequiredViewAsType(source, R.id.tv_note_plan_state, "field 'tvNotePlanState'", TextView.class);
    target.textNoteMsgContent = Utils.findRequiredViewAsType(source, R.id.text_note_msg_content, "field 'textNoteMsgContent'", TextView.class);
    target.textProjectPlanDayNum = Utils.findRequiredViewAsType(source, R.id.text_project_plan_day_num, "field 'textProjectPlanDayNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_day, "field 'rltProjectPlanDay' and method 'onViewClicked'");
    target.rltProjectPlanDay = Utils.castView(view, R.id.rlt_project_plan_day, "field 'rltProjectPlanDay'", RelativeLayout.class);
    viewRltProjectPlanDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPlanNodeResponsible = Utils.findRequiredViewAsType(source, R.id.text_plan_node_responsible, "field 'textPlanNodeResponsible'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_responsible, "field 'rltProjectPlanResponsible' and method 'onViewClicked'");
    target.rltProjectPlanResponsible = Utils.castView(view, R.id.rlt_project_plan_responsible, "field 'rltProjectPlanResponsible'", RelativeLayout.class);
    viewRltProjectPlanResponsible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPlanNoteFinishPercent = Utils.findRequiredViewAsType(source, R.id.text_plan_note_finish_percent, "field 'textPlanNoteFinishPercent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_finish_percent, "field 'rltProjectPlanFinishPercent' and method 'onViewClicked'");
    target.rltProjectPlanFinishPercent = Utils.castView(view, R.id.rlt_project_plan_finish_percent, "field 'rltProjectPlanFinishPercent'", RelativeLayout.class);
    viewRltProjectPlanFinishPercent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textProjectPayMsg = Utils.findRequiredViewAsType(source, R.id.text_project_pay_msg, "field 'textProjectPayMsg'", TextView.class);
    target.textPlanStartDateValue = Utils.findRequiredViewAsType(source, R.id.text_plan_start_date_value, "field 'textPlanStartDateValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_start_date, "field 'rltProjectPlanStartDate' and method 'onViewClicked'");
    target.rltProjectPlanStartDate = Utils.castView(view, R.id.rlt_project_plan_start_date, "field 'rltProjectPlanStartDate'", RelativeLayout.class);
    viewRltProjectPlanStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPlanEndDateValue = Utils.findRequiredViewAsType(source, R.id.text_plan_end_date_value, "field 'textPlanEndDateValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_end_date, "field 'rltProjectPlanEndDate' and method 'onViewClicked'");
    target.rltProjectPlanEndDate = Utils.castView(view, R.id.rlt_project_plan_end_date, "field 'rltProjectPlanEndDate'", RelativeLayout.class);
    viewRltProjectPlanEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The arrow images and the pay row are bound as plain fields; this binding attaches no click
    // listener to them.
    target.projectPlanGo = Utils.findRequiredViewAsType(source, R.id.project_plan_go, "field 'projectPlanGo'", ImageView.class);
    target.projectPlanStartDateGo = Utils.findRequiredViewAsType(source, R.id.project_plan_start_date_go, "field 'projectPlanStartDateGo'", ImageView.class);
    target.projectPlanEndDateGo = Utils.findRequiredViewAsType(source, R.id.project_plan_end_date_go, "field 'projectPlanEndDateGo'", ImageView.class);
    target.rltProjectPlanPay = Utils.findRequiredViewAsType(source, R.id.rlt_project_plan_pay, "field 'rltProjectPlanPay'", RelativeLayout.class);
    target.projectPlanResponsibleGo = Utils.findRequiredViewAsType(source, R.id.project_plan_responsible_go, "field 'projectPlanResponsibleGo'", ImageView.class);
    target.projectPlanFinishPercentGo = Utils.findRequiredViewAsType(source, R.id.project_plan_finish_percent_go, "field 'projectPlanFinishPercentGo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind call hits
    // the IllegalStateException instead of touching the views again.
    PlanNodeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's view references; any later use of them in
    // the activity sees null.
    target.btnEdit = null;
    target.tvNodeName = null;
    target.tvNotePlanState = null;
    target.textNoteMsgContent = null;
    target.textProjectPlanDayNum = null;
    target.rltProjectPlanDay = null;
    target.textPlanNodeResponsible = null;
    target.rltProjectPlanResponsible = null;
    target.textPlanNoteFinishPercent = null;
    target.rltProjectPlanFinishPercent = null;
    target.textProjectPayMsg = null;
    target.textPlanStartDateValue = null;
    target.rltProjectPlanStartDate = null;
    target.textPlanEndDateValue = null;
    target.rltProjectPlanEndDate = null;
    target.projectPlanGo = null;
    target.projectPlanStartDateGo = null;
    target.projectPlanEndDateGo = null;
    target.rltProjectPlanPay = null;
    target.projectPlanResponsibleGo = null;
    target.projectPlanFinishPercentGo = null;

    // Each anonymous listener captured the activity, so a listener left attached would keep the
    // activity reachable through its view.
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;
    viewRltProjectPlanDay.setOnClickListener(null);
    viewRltProjectPlanDay = null;
    viewRltProjectPlanResponsible.setOnClickListener(null);
    viewRltProjectPlanResponsible = null;
    viewRltProjectPlanFinishPercent.setOnClickListener(null);
    viewRltProjectPlanFinishPercent = null;
    viewRltProjectPlanStartDate.setOnClickListener(null);
    viewRltProjectPlanStartDate = null;
    viewRltProjectPlanEndDate.setOnClickListener(null);
    viewRltProjectPlanEndDate = null;
  }
}
