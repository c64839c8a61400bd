/*
 * Binds views in SetConstructionDateActivity's layout to its fields, and sends clicks on four rows
 * and the template button to the activity's onViewClicked handlers. The constructor looks up each
 * view and stores it on the target. It also keeps each clickable view in its own field, so that
 * unbind can later detach its listener. Construction must happen after the layout is set, because
 * every lookup is required. After unbind, the activity's bound fields are null again, and a second
 * call throws.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class SetConstructionDateActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null here marks the bindings as cleared and makes a repeated unbind
   * throw.
   */
  private SetConstructionDateActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners, because each anonymous
   * listener captures the target activity.
   */
  private View view2131756424;

  private View view2131755700;

  private View view2131755704;

  private View view2131755708;

  private View view2131756426;

  @UiThread
  public SetConstructionDateActivity_ViewBinding(SetConstructionDateActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found. The content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetConstructionDateActivity_ViewBinding(final SetConstructionDateActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is absent from the
    // layout or the view has a different type, instead of leaving a null field.
    target.projectContractDayValue = Utils.findRequiredViewAsType(source, R.id.project_contract_day_value, "field 'projectContractDayValue'", TextView.class);
    target.contractStartDateValue = Utils.findRequiredViewAsType(source, R.id.contract_start_date_value, "field 'contractStartDateValue'", TextView.class);
    target.contractEndDateValue = Utils.findRequiredViewAsType(source, R.id.contract_end_date_value, "field 'contractEndDateValue'", TextView.class);
    // The one found view serves both as the field value and as the click source. castView checks
    // that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlt_watch_more_contract_info, "field 'rltWatchMoreContractInfo' and method 'onViewClicked'");
    target.rltWatchMoreContractInfo = Utils.castView(view, R.id.rlt_watch_more_contract_info, "field 'rltWatchMoreContractInfo'", RelativeLayout.class);
    view2131756424 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textProjectPlanValue = Utils.findRequiredViewAsType(source, R.id.text_project_plan_value, "field 'textProjectPlanValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_day, "field 'rltProjectPlanDay' and method 'onViewClicked'");
    target.rltProjectPlanDay = Utils.castView(view, R.id.rlt_project_plan_day, "field 'rltProjectPlanDay'", RelativeLayout.class);
    view2131755700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPlanStartDateValue = Utils.findRequiredViewAsType(source, R.id.text_plan_start_date_value, "field 'textPlanStartDateValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_start_date, "field 'rltProjectPlanStartDate' and method 'onViewClicked'");
    target.rltProjectPlanStartDate = Utils.castView(view, R.id.rlt_project_plan_start_date, "field 'rltProjectPlanStartDate'", RelativeLayout.class);
    view2131755704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPlanEndDateValue = Utils.findRequiredViewAsType(source, R.id.text_plan_end_date_value, "field 'textPlanEndDateValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_project_plan_end_date, "field 'rltProjectPlanEndDate' and method 'onViewClicked'");
    target.rltProjectPlanEndDate = Utils.castView(view, R.id.rlt_project_plan_end_date, "field 'rltProjectPlanEndDate'", RelativeLayout.class);
    view2131755708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The template button is bound to two handlers, which is why its description names
    // onViewClicked twice.
    view = Utils.findRequiredView(source, R.id.select_template, "field 'selectTemplate', method 'onViewClicked', and method 'onViewClicked'");
    target.selectTemplate = Utils.castView(view, R.id.select_template, "field 'selectTemplate'", Button.class);
    view2131756426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // On every accepted click the overload that takes the view runs first, then the
        // no-argument overload.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetConstructionDateActivity target = this.target;
    // The null check reads the field before it is cleared, so a second unbind fails here instead
    // of dereferencing null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its references to the views after unbinding.
    target.projectContractDayValue = null;
    target.contractStartDateValue = null;
    target.contractEndDateValue = null;
    target.rltWatchMoreContractInfo = null;
    target.textProjectPlanValue = null;
    target.rltProjectPlanDay = null;
    target.textPlanStartDateValue = null;
    target.rltProjectPlanStartDate = null;
    target.textPlanEndDateValue = null;
    target.rltProjectPlanEndDate = null;
    target.selectTemplate = null;

    // Listeners are removed because each one holds the activity. Leaving them in place would keep
    // the activity reachable through these views.
    view2131756424.setOnClickListener(null);
    view2131756424 = null;
    view2131755700.setOnClickListener(null);
    view2131755700 = null;
    view2131755704.setOnClickListener(null);
    view2131755704 = null;
    view2131755708.setOnClickListener(null);
    view2131755708 = null;
    view2131756426.setOnClickListener(null);
    view2131756426 = null;
  }
}
