/*
 * Binds the member-selection activity's save button and employee container from a root view, and
 * sends the button's clicks through a debouncing listener to the activity's onViewClicked. The
 * target and the button view are kept so that unbind can null the activity's fields and detach the
 * click listener. unbind can succeed only once.
 */
package com.cytenor.anterroom.project.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class SelectProjectMemberActivity_ViewBinding implements Unbinder {
  private SelectProjectMemberActivity target;

  private View view7f0903b3;

  @UiThread
  public SelectProjectMemberActivity_ViewBinding(SelectProjectMemberActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProjectMemberActivity_ViewBinding(final SelectProjectMemberActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is not found under source, so a
    // layout missing this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    // Kept only so unbind can remove the click listener it sets here.
    view7f0903b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.employeeContainer = Utils.findRequiredViewAsType(source, R.id.employee_container, "field 'employeeContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProjectMemberActivity target = this.target;
    // The first unbind nulls target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMemberBtnSave = null;
    target.employeeContainer = null;

    view7f0903b3.setOnClickListener(null);
    view7f0903b3 = null;
  }
}
