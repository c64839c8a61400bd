/*
 * Connects PermissionQueryActivity's bound fields to views found under a root view and sends
 * clicks on the save button to onViewClicked. The constructors do the lookups, and unbind reverses
 * them. Any missing or wrongly typed view makes the constructor throw, with the field description
 * in the message.
 */
package com.cytenor.anterroom.enterprise.activity;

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

public class PermissionQueryActivity_ViewBinding implements Unbinder {
  private PermissionQueryActivity target;

  private View addMemberBtnSaveView;

  @UiThread
  public PermissionQueryActivity_ViewBinding(PermissionQueryActivity target) {
    // With no root given, lookups start from the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionQueryActivity_ViewBinding(final PermissionQueryActivity target, View source) {
    this.target = target;

    View view;
    // The description text only appears in the exception thrown when the id is not found. castView
    // then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    // Kept so unbind can detach the click listener later.
    addMemberBtnSaveView = view;
    // Debounces repeated taps before calling the activity's onViewClicked with the clicked view.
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
    PermissionQueryActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMemberBtnSave = null;
    target.employeeContainer = null;
    target.tvTitle = null;
    target.tvSrarch = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    addMemberBtnSaveView.setOnClickListener(null);
    addMemberBtnSaveView = null;
  }
}
