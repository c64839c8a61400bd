/*
 * Connects EditLFFKMemoActivity's twenty annotated fields (date, owner and contact rows, follow-up
 * and waste checkboxes, waste reason input) to views found by id under a root view. A missing view
 * or one of the wrong type makes construction fail with an exception. No click handlers are
 * attached, so unbind only has to null the fields.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MyEditText;

public class EditLFFKMemoActivity_ViewBinding implements Unbinder {
  private EditLFFKMemoActivity target;

  @UiThread
  public EditLFFKMemoActivity_ViewBinding(EditLFFKMemoActivity target) {
    // The single-argument form searches from the activity window's decor view, so the content
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLFFKMemoActivity_ViewBinding(EditLFFKMemoActivity target, View source) {
    // The target is kept so unbind can clear the same object's fields later.
    this.target = target;

    // Each lookup passes a description of its field, which the exception message uses when that
    // view is missing or has the wrong type.
    target.tvNextMemoDate = Utils.findRequiredViewAsType(source, R.id.tv_next_memo_date, "field 'tvNextMemoDate'", TextView.class);
    target.rltNextMemoDate = Utils.findRequiredViewAsType(source, R.id.rlt_next_memo_date, "field 'rltNextMemoDate'", RelativeLayout.class);
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvOwnerName'", TextView.class);
    target.rltOwnerName = Utils.findRequiredViewAsType(source, R.id.rlt_owner_name, "field 'rltOwnerName'", RelativeLayout.class);
    target.tvOwnerPhone = Utils.findRequiredViewAsType(source, R.id.tv_owner_phone, "field 'tvOwnerPhone'", TextView.class);
    target.rltOwnerPhone = Utils.findRequiredViewAsType(source, R.id.rlt_owner_phone, "field 'rltOwnerPhone'", RelativeLayout.class);
    target.tvOwnerAddress = Utils.findRequiredViewAsType(source, R.id.tv_owner_address, "field 'tvOwnerAddress'", TextView.class);
    target.rltOwnerAddress = Utils.findRequiredViewAsType(source, R.id.rlt_owner_address, "field 'rltOwnerAddress'", RelativeLayout.class);
    target.tvOtherContact = Utils.findRequiredViewAsType(source, R.id.tv_other_contact, "field 'tvOtherContact'", TextView.class);
    target.rltOtherContact = Utils.findRequiredViewAsType(source, R.id.rlt_other_contact, "field 'rltOtherContact'", RelativeLayout.class);
    target.tvOtherPhone = Utils.findRequiredViewAsType(source, R.id.tv_other_phone, "field 'tvOtherPhone'", TextView.class);
    target.rltOtherPhone = Utils.findRequiredViewAsType(source, R.id.rlt_other_phone, "field 'rltOtherPhone'", RelativeLayout.class);
    target.tvLfTime = Utils.findRequiredViewAsType(source, R.id.tv_lf_time, "field 'tvLfTime'", TextView.class);
    target.rltModifyLfTime = Utils.findRequiredViewAsType(source, R.id.rlt_modify_lf_time, "field 'rltModifyLfTime'", RelativeLayout.class);
    target.followUpCheckbox = Utils.findRequiredViewAsType(source, R.id.follow_up_checkbox, "field 'followUpCheckbox'", CheckBox.class);
    target.wasteCheckbox = Utils.findRequiredViewAsType(source, R.id.waste_checkbox, "field 'wasteCheckbox'", CheckBox.class);
    target.rltFollowUp = Utils.findRequiredViewAsType(source, R.id.rlt_follow_up, "field 'rltFollowUp'", RelativeLayout.class);
    target.rltWaste = Utils.findRequiredViewAsType(source, R.id.rlt_waste, "field 'rltWaste'", RelativeLayout.class);
    // The waste reason input is bound as the app's own MyEditText, so the layout must use that
    // class for et_waste_reason.
    target.etWasteReason = Utils.findRequiredViewAsType(source, R.id.et_waste_reason, "field 'etWasteReason'", MyEditText.class);
    target.rltWasteReason = Utils.findRequiredViewAsType(source, R.id.rlt_waste_reason, "field 'rltWasteReason'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before nulling the field, so a repeated call is caught by the
    // check below.
    EditLFFKMemoActivity target = this.target;
    // A second unbind throws IllegalStateException, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops holding its views
    // after unbind.
    target.tvNextMemoDate = null;
    target.rltNextMemoDate = null;
    target.tvOwnerName = null;
    target.rltOwnerName = null;
    target.tvOwnerPhone = null;
    target.rltOwnerPhone = null;
    target.tvOwnerAddress = null;
    target.rltOwnerAddress = null;
    target.tvOtherContact = null;
    target.rltOtherContact = null;
    target.tvOtherPhone = null;
    target.rltOtherPhone = null;
    target.tvLfTime = null;
    target.rltModifyLfTime = null;
    target.followUpCheckbox = null;
    target.wasteCheckbox = null;
    target.rltFollowUp = null;
    target.rltWaste = null;
    target.etWasteReason = null;
    target.rltWasteReason = null;
  }
}
