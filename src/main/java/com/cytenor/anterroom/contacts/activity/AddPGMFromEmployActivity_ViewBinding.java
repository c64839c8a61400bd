/*
 * Connects AddPGMFromEmployActivity's save button and employee container to its fields and sends
 * save clicks to onViewClicked. unbind undoes this. The one-argument constructor searches from the
 * window's decor view.
 */
package com.cytenor.anterroom.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class AddPGMFromEmployActivity_ViewBinding implements Unbinder {
  private AddPGMFromEmployActivity target;

  private View viewAddMemberBtnSave;

  @UiThread
  public AddPGMFromEmployActivity_ViewBinding(AddPGMFromEmployActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPGMFromEmployActivity_ViewBinding(final AddPGMFromEmployActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such view, and the message names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    viewAddMemberBtnSave = view;
    // Clicks pass through ButterKnife's debouncing listener before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.employeeContainer = Utils.findRequiredViewAsType(source, R.id.employee_container, "field 'employeeContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPGMFromEmployActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMemberBtnSave = null;
    target.employeeContainer = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    viewAddMemberBtnSave.setOnClickListener(null);
    viewAddMemberBtnSave = null;
  }
}
