/*
 * Fills eleven view fields of an EditCBFAMemoActivity from a view tree: text views, layouts, edit
 * boxes and two check boxes. unbind clears them all again. No click listeners are set here. The
 * constructor needs the content view in place, and unbind may run only once.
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

public class EditCBFAMemoActivity_ViewBinding implements Unbinder {
  private EditCBFAMemoActivity target;

  @UiThread
  public EditCBFAMemoActivity_ViewBinding(EditCBFAMemoActivity target) {
    // The ids are present in the decor view only after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCBFAMemoActivity_ViewBinding(EditCBFAMemoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the tree or the view is not of the given class.
    // The quoted text names the field in that error.
    target.tvNextMemoDate = Utils.findRequiredViewAsType(source, R.id.tv_next_memo_date, "field 'tvNextMemoDate'", TextView.class);
    target.rltNextMemoDate = Utils.findRequiredViewAsType(source, R.id.rlt_next_memo_date, "field 'rltNextMemoDate'", RelativeLayout.class);
    target.etMemoQuotePrice = Utils.findRequiredViewAsType(source, R.id.et_memo_quote_price, "field 'etMemoQuotePrice'", MyEditText.class);
    target.tvLfTime = Utils.findRequiredViewAsType(source, R.id.tv_lf_time, "field 'tvLfTime'", TextView.class);
    target.rltModifyLfTime = Utils.findRequiredViewAsType(source, R.id.rlt_modify_lf_time, "field 'rltModifyLfTime'", RelativeLayout.class);
    target.followUpCheckbox = Utils.findRequiredViewAsType(source, R.id.follow_up_checkbox, "field 'followUpCheckbox'", CheckBox.class);
    target.wasteCheckbox = Utils.findRequiredViewAsType(source, R.id.waste_checkbox, "field 'wasteCheckbox'", CheckBox.class);
    target.rltFollowUp = Utils.findRequiredViewAsType(source, R.id.rlt_follow_up, "field 'rltFollowUp'", RelativeLayout.class);
    target.rltWaste = Utils.findRequiredViewAsType(source, R.id.rlt_waste, "field 'rltWaste'", RelativeLayout.class);
    target.etWasteReason = Utils.findRequiredViewAsType(source, R.id.et_waste_reason, "field 'etWasteReason'", MyEditText.class);
    target.rltWasteReason = Utils.findRequiredViewAsType(source, R.id.rlt_waste_reason, "field 'rltWasteReason'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCBFAMemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than pass silently.
    this.target = null;

    // After unbinding, the activity holds none of these views, and code that reads the fields
    // later sees null.
    target.tvNextMemoDate = null;
    target.rltNextMemoDate = null;
    target.etMemoQuotePrice = null;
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
