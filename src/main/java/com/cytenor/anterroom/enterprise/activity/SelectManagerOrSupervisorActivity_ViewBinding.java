/*
 * Connects SelectManagerOrSupervisorActivity's view fields to the views in its layout, and wires
 * three clickable text views to the activity's onViewClicked. The constructor looks up each view
 * by id under a root view and stores it on the target. It also keeps the three clickable views in
 * its own fields. Later, unbind nulls the target's fields and detaches those listeners. Both
 * constructor and unbind are marked for the UI thread, and unbind may succeed only once per
 * binding.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class SelectManagerOrSupervisorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SelectManagerOrSupervisorActivity target;

  /**
   * These three fields keep the clickable views, so unbind can still remove their listeners after
   * the target's own fields have been cleared.
   */
  private View view2131756395;

  private View view2131756384;

  private View view2131756394;

  @UiThread
  public SelectManagerOrSupervisorActivity_ViewBinding(SelectManagerOrSupervisorActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectManagerOrSupervisorActivity_ViewBinding(final SelectManagerOrSupervisorActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another type,
    // with the quoted field description in the message. A layout change therefore fails here
    // rather than later as a null field.
    target.textContractInfo = Utils.findRequiredViewAsType(source, R.id.text_contract_info, "field 'textContractInfo'", TextView.class);
    target.projectManagerIcon = Utils.findRequiredViewAsType(source, R.id.project_manager_icon, "field 'projectManagerIcon'", ImageView.class);
    target.textProjectManagerName = Utils.findRequiredViewAsType(source, R.id.text_project_manager_name, "field 'textProjectManagerName'", TextView.class);
    target.textProjectManagerLevel = Utils.findRequiredViewAsType(source, R.id.text_project_manager_level, "field 'textProjectManagerLevel'", TextView.class);
    target.textPlanProjectManagerNum = Utils.findRequiredViewAsType(source, R.id.text_plan_project_manager_num, "field 'textPlanProjectManagerNum'", TextView.class);
    target.textPlanProjectManagerLocationNum = Utils.findRequiredViewAsType(source, R.id.text_plan_project_manager_location_num, "field 'textPlanProjectManagerLocationNum'", TextView.class);
    target.projectSupervisionIcon = Utils.findRequiredViewAsType(source, R.id.project_supervision_icon, "field 'projectSupervisionIcon'", ImageView.class);
    target.textProjectSupervisionName = Utils.findRequiredViewAsType(source, R.id.text_project_supervision_name, "field 'textProjectSupervisionName'", TextView.class);
    target.textProjectSupervisionLevel = Utils.findRequiredViewAsType(source, R.id.text_project_supervision_level, "field 'textProjectSupervisionLevel'", TextView.class);
    target.textPlanProjectSupervisionNum = Utils.findRequiredViewAsType(source, R.id.text_plan_project_supervision_num, "field 'textPlanProjectSupervisionNum'", TextView.class);
    target.textPlanProjectSupervisionLocationNum = Utils.findRequiredViewAsType(source, R.id.text_plan_project_supervision_location_num, "field 'textPlanProjectSupervisionLocationNum'", TextView.class);
    // Clickable views are found untyped first and then cast, so the same View object both fills
    // the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.text_next, "field 'textNext' and method 'onViewClicked'");
    target.textNext = Utils.castView(view, R.id.text_next, "field 'textNext'", TextView.class);
    view2131756395 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then forwards to onViewClicked. All three views share that one method, which must
    // tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_select_manager, "field 'textSelectManager' and method 'onViewClicked'");
    target.textSelectManager = Utils.castView(view, R.id.text_select_manager, "field 'textSelectManager'", TextView.class);
    view2131756384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_select_supervision, "field 'textSelectSupervision' and method 'onViewClicked'");
    target.textSelectSupervision = Utils.castView(view, R.id.text_select_supervision, "field 'textSelectSupervision'", TextView.class);
    view2131756394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textNoDispatchManager = Utils.findRequiredViewAsType(source, R.id.text_no_dispatch_manager, "field 'textNoDispatchManager'", TextView.class);
    target.textNoDispatchSupervision = Utils.findRequiredViewAsType(source, R.id.text_no_dispatch_supervision, "field 'textNoDispatchSupervision'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectManagerOrSupervisorActivity target = this.target;
    // Because target is cleared before the fields, a repeat call hits this check and throws
    // instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContractInfo = null;
    target.projectManagerIcon = null;
    target.textProjectManagerName = null;
    target.textProjectManagerLevel = null;
    target.textPlanProjectManagerNum = null;
    target.textPlanProjectManagerLocationNum = null;
    target.projectSupervisionIcon = null;
    target.textProjectSupervisionName = null;
    target.textProjectSupervisionLevel = null;
    target.textPlanProjectSupervisionNum = null;
    target.textPlanProjectSupervisionLocationNum = null;
    target.textNext = null;
    target.textSelectManager = null;
    target.textSelectSupervision = null;
    target.textNoDispatchManager = null;
    target.textNoDispatchSupervision = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity, which
    // otherwise stays reachable through these views.
    view2131756395.setOnClickListener(null);
    view2131756395 = null;
    view2131756384.setOnClickListener(null);
    view2131756384 = null;
    view2131756394.setOnClickListener(null);
    view2131756394 = null;
  }
}
