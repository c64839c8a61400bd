/*
 * Connects SelectDesignerActivity's annotated fields to views found by id under a source view; the
 * one-argument constructor uses the window's decor view. The save button also gets a debouncing
 * click listener that calls the activity's onViewClicked. unbind nulls the fields and detaches
 * that listener, and a second call throws IllegalStateException.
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

public class SelectDesignerActivity_ViewBinding implements Unbinder {
  private SelectDesignerActivity target;

  /**
   * The save button is held here so that unbind can remove its click listener.
   */
  private View view2131755166;

  @UiThread
  public SelectDesignerActivity_ViewBinding(SelectDesignerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDesignerActivity_ViewBinding(final SelectDesignerActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the description string names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    view2131755166 = view;
    // A debouncing listener drops extra clicks that arrive before the previous click has been
    // handled.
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
    SelectDesignerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target is what makes any later unbind call fail with IllegalStateException.
    this.target = null;

    target.addMemberBtnSave = null;
    target.employeeContainer = null;
    target.tvTitle = null;
    target.tvSrarch = null;

    view2131755166.setOnClickListener(null);
    view2131755166 = null;
  }
}
