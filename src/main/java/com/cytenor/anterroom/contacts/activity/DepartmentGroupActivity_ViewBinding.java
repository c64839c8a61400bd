/*
 * Binds DepartmentGroupActivity's annotated fields to their views and routes clicks on the two row
 * layouts to onViewClicked. The constructor looks up each view under the given source and fails
 * with the field name in its message if a view is missing or has the wrong type. unbind clears
 * every field and listener so the activity no longer holds them.
 */
package com.cytenor.anterroom.contacts.activity;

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
import com.cytenor.anterroom.contacts.View.MyGridView;

public class DepartmentGroupActivity_ViewBinding implements Unbinder {
  private DepartmentGroupActivity target;

  /**
   * Kept so that unbind can detach the click listener from this view and from the one below.
   */
  private View mDepartmentNameRltView;

  private View departmentMemberRltView;

  @UiThread
  public DepartmentGroupActivity_ViewBinding(DepartmentGroupActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartmentGroupActivity_ViewBinding(final DepartmentGroupActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", Button.class);
    target.deparmentMembersGv = Utils.findRequiredViewAsType(source, R.id.deparment_members_gv, "field 'deparmentMembersGv'", MyGridView.class);
    target.mDepartmentNameText = Utils.findRequiredViewAsType(source, R.id.mDepartment_name_text, "field 'mDepartmentNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mDepartment_name_rlt, "field 'mDepartmentNameRlt' and method 'onViewClicked'");
    target.mDepartmentNameRlt = Utils.castView(view, R.id.mDepartment_name_rlt, "field 'mDepartmentNameRlt'", RelativeLayout.class);
    mDepartmentNameRltView = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread has posted its reset,
    // so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.memberNumberText = Utils.findRequiredViewAsType(source, R.id.member_number_text, "field 'memberNumberText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.department_member_rlt, "field 'departmentMemberRlt' and method 'onViewClicked'");
    target.departmentMemberRlt = Utils.castView(view, R.id.department_member_rlt, "field 'departmentMemberRlt'", RelativeLayout.class);
    departmentMemberRltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentGroupActivity target = this.target;
    // A second unbind throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnMore = null;
    target.deparmentMembersGv = null;
    target.mDepartmentNameText = null;
    target.mDepartmentNameRlt = null;
    target.memberNumberText = null;
    target.departmentMemberRlt = null;

    // The listeners are removed too, because the anonymous listeners hold a reference to target.
    mDepartmentNameRltView.setOnClickListener(null);
    mDepartmentNameRltView = null;
    departmentMemberRltView.setOnClickListener(null);
    departmentMemberRltView = null;
  }
}
