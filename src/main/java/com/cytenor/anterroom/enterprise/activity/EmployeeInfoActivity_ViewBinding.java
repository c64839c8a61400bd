/*
 * Connects EmployeeInfoActivity's annotated fields to the views in its layout and sends clicks on
 * three of them to the activity's onViewClicked. The constructor looks up each view by id, casts
 * it to the field's type and assigns it straight into the activity. It keeps the three clickable
 * views so that unbind can detach their listeners. unbind then clears the activity's fields and
 * works only once per binding.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class EmployeeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is what marks the binding as cleared.
   */
  private EmployeeInfoActivity target;

  /**
   * Kept only so that unbind can remove the click listeners it set on these views.
   */
  private View btnMoreView;
  private View mEmployeePhoneImageView;
  private View btnSendMsgView;

  @UiThread
  public EmployeeInfoActivity_ViewBinding(EmployeeInfoActivity target) {
    // For an activity, the window's decor view is the root searched for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployeeInfoActivity_ViewBinding(final EmployeeInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent, and the description string names the field
    // and method in that error; this view is both stored in a field and given a click handler.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    btnMoreView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap does not open two screens or two sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only as fields are found and cast in a single step, with no listener attached.
    target.mEmployeeHeadImage = Utils.findRequiredViewAsType(source, R.id.mEmployee_head_image, "field 'mEmployeeHeadImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mEmployee_phone_image, "field 'mEmployeePhoneImage' and method 'onViewClicked'");
    target.mEmployeePhoneImage = Utils.castView(view, R.id.mEmployee_phone_image, "field 'mEmployeePhoneImage'", ImageView.class);
    mEmployeePhoneImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmployeeNicknameText = Utils.findRequiredViewAsType(source, R.id.mEmployee_nickname_text, "field 'mEmployeeNicknameText'", TextView.class);
    target.mEmployeeHeadRlt = Utils.findRequiredViewAsType(source, R.id.mEmployee_head_rlt, "field 'mEmployeeHeadRlt'", RelativeLayout.class);
    target.mEmployeeSexText = Utils.findRequiredViewAsType(source, R.id.mEmployee_sex_text, "field 'mEmployeeSexText'", TextView.class);
    target.mEmployeeSexRlt = Utils.findRequiredViewAsType(source, R.id.mEmployee_sex_rlt, "field 'mEmployeeSexRlt'", RelativeLayout.class);
    target.mEmployeeJobText = Utils.findRequiredViewAsType(source, R.id.mEmployee_job_text, "field 'mEmployeeJobText'", TextView.class);
    target.mEmployeeJobRlt = Utils.findRequiredViewAsType(source, R.id.mEmployee_job_rlt, "field 'mEmployeeJobRlt'", RelativeLayout.class);
    target.mEmployeePhoneText = Utils.findRequiredViewAsType(source, R.id.mEmployee_phone_text, "field 'mEmployeePhoneText'", TextView.class);
    target.mEmployeePhoneRlt = Utils.findRequiredViewAsType(source, R.id.mEmployee_phone_rlt, "field 'mEmployeePhoneRlt'", RelativeLayout.class);
    target.mEmployeeEmailText = Utils.findRequiredViewAsType(source, R.id.mEmployee_email_text, "field 'mEmployeeEmailText'", TextView.class);
    target.mEmployeeEmailRlt = Utils.findRequiredViewAsType(source, R.id.mEmployee_email_rlt, "field 'mEmployeeEmailRlt'", RelativeLayout.class);
    target.mEmployeeStateText = Utils.findRequiredViewAsType(source, R.id.mEmployee_state_text, "field 'mEmployeeStateText'", TextView.class);
    target.mEmployeeStateRlt = Utils.findRequiredViewAsType(source, R.id.mEmployee_state_rlt, "field 'mEmployeeStateRlt'", RelativeLayout.class);
    target.mEmployeeDepartmentText = Utils.findRequiredViewAsType(source, R.id.mEmployee_department_text, "field 'mEmployeeDepartmentText'", TextView.class);
    target.mEmployeeDepartmentRlt = Utils.findRequiredViewAsType(source, R.id.mEmployee_department_rlt, "field 'mEmployeeDepartmentRlt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'btnSendMsg' and method 'onViewClicked'");
    target.btnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'btnSendMsg'", TextView.class);
    btnSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnAddFriend = Utils.findRequiredViewAsType(source, R.id.btn_addFriend, "field 'btnAddFriend'", Button.class);
    target.mEmployeeAccountText = Utils.findRequiredViewAsType(source, R.id.mEmployee_account_text, "field 'mEmployeeAccountText'", TextView.class);
  }

  /**
   * Nulls the activity's view fields and removes the click listeners so the views and the activity
   * stop referring to each other.
   */
  @Override
  @CallSuper
  public void unbind() {
    EmployeeInfoActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as released from this point on.
    this.target = null;

    target.btnMore = null;
    target.mEmployeeHeadImage = null;
    target.mEmployeePhoneImage = null;
    target.mEmployeeNicknameText = null;
    target.mEmployeeHeadRlt = null;
    target.mEmployeeSexText = null;
    target.mEmployeeSexRlt = null;
    target.mEmployeeJobText = null;
    target.mEmployeeJobRlt = null;
    target.mEmployeePhoneText = null;
    target.mEmployeePhoneRlt = null;
    target.mEmployeeEmailText = null;
    target.mEmployeeEmailRlt = null;
    target.mEmployeeStateText = null;
    target.mEmployeeStateRlt = null;
    target.mEmployeeDepartmentText = null;
    target.mEmployeeDepartmentRlt = null;
    target.btnSendMsg = null;
    target.btnAddFriend = null;
    target.mEmployeeAccountText = null;

    // Removing each listener drops the anonymous class that refers back to the activity, and the
    // kept view reference is released afterwards.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    mEmployeePhoneImageView.setOnClickListener(null);
    mEmployeePhoneImageView = null;
    btnSendMsgView.setOnClickListener(null);
    btnSendMsgView = null;
  }
}
