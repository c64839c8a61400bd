/*
 * Binds an EditHFMemoActivity's view fields to views found by id, and wires five row layouts so
 * that a click on any of them calls the activity's single onViewClicked with the clicked view. The
 * handler has to tell rows apart by the view it receives. The row views are also kept in this
 * object, so unbind can detach their listeners after it has nulled the activity's fields. Binding
 * runs on the UI thread, and unbind may run only once; a second call throws.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MyEditText;

public class EditHFMemoActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; nulled by unbind to mark the bindings as cleared and to reject repeat calls.
   */
  private EditHFMemoActivity target;

  /**
   * The five row views are kept apart from the activity's fields so unbind can still reach them to
   * remove listeners after those fields are nulled.
   */
  private View rltBackHistoryView;
  private View rltBackTimeView;
  private View rltNextBackTimeView;
  private View rltFollowUpView;
  private View rltWasteView;

  @UiThread
  public EditHFMemoActivity_ViewBinding(EditHFMemoActivity target) {
    // Looks up ids from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditHFMemoActivity_ViewBinding(final EditHFMemoActivity target, View source) {
    this.target = target;

    // Reused for each clickable row: found untyped first so the same instance can be cast into the
    // field, remembered here and given a listener.
    View view;
    target.textProjectMoreInfo = Utils.findRequiredViewAsType(source, R.id.text_project_more_info, "field 'textProjectMoreInfo'", TextView.class);
    target.textProjectAddress = Utils.findRequiredViewAsType(source, R.id.text_project_address, "field 'textProjectAddress'", TextView.class);
    // The description names both the field and the handler, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.rlt_back_history, "field 'rltBackHistory' and method 'onViewClicked'");
    // Throws if the view found under this id is not a RelativeLayout.
    target.rltBackHistory = Utils.castView(view, R.id.rlt_back_history, "field 'rltBackHistory'", RelativeLayout.class);
    rltBackHistoryView = view;
    // The debouncing listener ignores a click that arrives before clicks are enabled again on the
    // main thread, so a fast double tap on this or another row reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures the final target parameter, which is why unbind must take it off
        // the view.
        target.onViewClicked(clickedView);
      }
    });
    target.tvBackTime = Utils.findRequiredViewAsType(source, R.id.tv_back_time, "field 'tvBackTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_back_time, "field 'rltBackTime' and method 'onViewClicked'");
    target.rltBackTime = Utils.castView(view, R.id.rlt_back_time, "field 'rltBackTime'", RelativeLayout.class);
    rltBackTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvNextBackTime = Utils.findRequiredViewAsType(source, R.id.tv_next_back_time, "field 'tvNextBackTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_next_back_time, "field 'rltNextBackTime' and method 'onViewClicked'");
    target.rltNextBackTime = Utils.castView(view, R.id.rlt_next_back_time, "field 'rltNextBackTime'", RelativeLayout.class);
    rltNextBackTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The checkboxes are bound as plain fields; clicks reach the handler through their enclosing
    // rows' listeners.
    target.followUpCheckbox = Utils.findRequiredViewAsType(source, R.id.follow_up_checkbox, "field 'followUpCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlt_follow_up, "field 'rltFollowUp' and method 'onViewClicked'");
    target.rltFollowUp = Utils.castView(view, R.id.rlt_follow_up, "field 'rltFollowUp'", RelativeLayout.class);
    rltFollowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.wasteCheckbox = Utils.findRequiredViewAsType(source, R.id.waste_checkbox, "field 'wasteCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rlt_waste, "field 'rltWaste' and method 'onViewClicked'");
    target.rltWaste = Utils.castView(view, R.id.rlt_waste, "field 'rltWaste'", RelativeLayout.class);
    rltWasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The waste reason input and its row get no listener; only the five rows above route clicks.
    target.etWasteReason = Utils.findRequiredViewAsType(source, R.id.et_waste_reason, "field 'etWasteReason'", MyEditText.class);
    target.rltWasteReason = Utils.findRequiredViewAsType(source, R.id.rlt_waste_reason, "field 'rltWasteReason'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditHFMemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeat unbind fails the guard above.
    this.target = null;

    target.textProjectMoreInfo = null;
    target.textProjectAddress = null;
    target.rltBackHistory = null;
    target.tvBackTime = null;
    target.rltBackTime = null;
    target.tvNextBackTime = null;
    target.rltNextBackTime = null;
    target.followUpCheckbox = null;
    target.rltFollowUp = null;
    target.wasteCheckbox = null;
    target.rltWaste = null;
    target.etWasteReason = null;
    target.rltWasteReason = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable through this binding.
    rltBackHistoryView.setOnClickListener(null);
    rltBackHistoryView = null;
    rltBackTimeView.setOnClickListener(null);
    rltBackTimeView = null;
    rltNextBackTimeView.setOnClickListener(null);
    rltNextBackTimeView = null;
    rltFollowUpView.setOnClickListener(null);
    rltFollowUpView = null;
    rltWasteView.setOnClickListener(null);
    rltWasteView = null;
  }
}
