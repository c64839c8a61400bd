/*
 * Binds the views of SelectMemberFromEmployActivity to its fields and wires its save button. The
 * constructor finds the save button, employee container, title and search views by id in the given
 * root, assigns them to the activity, and routes save-button clicks to onViewClicked. unbind nulls
 * those fields and detaches the click listener, and it may run only once per binding.
 */
package com.cytenor.anterroom.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class SelectMemberFromEmployActivity_ViewBinding implements Unbinder {
  private SelectMemberFromEmployActivity target;

  private View viewAddMemberBtnSave;

  @UiThread
  public SelectMemberFromEmployActivity_ViewBinding(SelectMemberFromEmployActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMemberFromEmployActivity_ViewBinding(final SelectMemberFromEmployActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    // Keeps the view itself so unbind can still remove the listener after the activity's field has
    // been cleared.
    viewAddMemberBtnSave = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.employeeContainer = Utils.findRequiredViewAsType(source, R.id.employee_container, "field 'employeeContainer'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSrarch = Utils.findRequiredViewAsType(source, R.id.tv_srarch, "field 'tvSrarch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMemberFromEmployActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of running twice.
    this.target = null;

    target.addMemberBtnSave = null;
    target.employeeContainer = null;
    target.tvTitle = null;
    target.tvSrarch = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewAddMemberBtnSave.setOnClickListener(null);
    viewAddMemberBtnSave = null;
  }
}
