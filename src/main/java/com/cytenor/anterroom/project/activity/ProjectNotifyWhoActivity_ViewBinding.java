/*
 * Binds the notify-who screen's save button, title and member container to fields of the activity,
 * and routes button taps to its onViewClicked. unbind clears those fields and the listener, and it
 * may run only once per binding.
 */
package com.cytenor.anterroom.project.activity;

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

public class ProjectNotifyWhoActivity_ViewBinding implements Unbinder {
  private ProjectNotifyWhoActivity target;

  private View addMemberBtnSaveView;

  @UiThread
  public ProjectNotifyWhoActivity_ViewBinding(ProjectNotifyWhoActivity target) {
    // Binds against the window's whole decor view, so the ids are searched across the full
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectNotifyWhoActivity_ViewBinding(final ProjectNotifyWhoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once when the id is missing, and the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    addMemberBtnSaveView = view;
    // The debouncing listener drops quick repeated taps, so onViewClicked does not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.employeeContainer = Utils.findRequiredViewAsType(source, R.id.employee_container, "field 'employeeContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectNotifyWhoActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMemberBtnSave = null;
    target.tvTitle = null;
    target.employeeContainer = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    addMemberBtnSaveView.setOnClickListener(null);
    addMemberBtnSaveView = null;
  }
}
