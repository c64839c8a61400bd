/*
 * Binds an EditHTDJMemoActivity's twenty-one view fields to views found by id under a root view,
 * and nulls all of them in unbind. Editable inputs are typed as MyEditText, labels as TextView,
 * rows as RelativeLayout and one toggle as Switch. Each lookup throws if the id is missing or the
 * view's class differs, stopping the binding at that field. No listeners are set here, so unbind
 * has nothing to detach.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MyEditText;

public class EditHTDJMemoActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind, which is how a second unbind is detected.
   */
  private EditHTDJMemoActivity target;

  @UiThread
  public EditHTDJMemoActivity_ViewBinding(EditHTDJMemoActivity target) {
    // Searches the window's decor view, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditHTDJMemoActivity_ViewBinding(EditHTDJMemoActivity target, View source) {
    // Stored before any lookup so the reference exists even though a failed lookup below aborts
    // construction.
    this.target = target;

    // Each description is used in the exception message when the id is absent or the view is not a
    // MyEditText.
    target.etMemoContractName = Utils.findRequiredViewAsType(source, R.id.et_memo_contract_name, "field 'etMemoContractName'", MyEditText.class);
    target.tvSignPerson = Utils.findRequiredViewAsType(source, R.id.tv_sign_person, "field 'tvSignPerson'", TextView.class);
    target.rltSignPerson = Utils.findRequiredViewAsType(source, R.id.rlt_sign_person, "field 'rltSignPerson'", RelativeLayout.class);
    target.tvSignDate = Utils.findRequiredViewAsType(source, R.id.tv_sign_date, "field 'tvSignDate'", TextView.class);
    target.rltSignDate = Utils.findRequiredViewAsType(source, R.id.rlt_sign_date, "field 'rltSignDate'", RelativeLayout.class);
    target.etMemoContractSubscription = Utils.findRequiredViewAsType(source, R.id.et_memo_contract_subscription, "field 'etMemoContractSubscription'", MyEditText.class);
    target.tvContractType = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'tvContractType'", TextView.class);
    target.rltContractType = Utils.findRequiredViewAsType(source, R.id.rlt_contract_type, "field 'rltContractType'", RelativeLayout.class);
    target.tvMemoContractCode = Utils.findRequiredViewAsType(source, R.id.tv_memo_contract_code, "field 'tvMemoContractCode'", TextView.class);
    // The contract code has both a TextView and a separate MyEditText under different ids; both
    // must exist in the layout.
    target.etMemoContractCode = Utils.findRequiredViewAsType(source, R.id.et_memo_contract_code, "field 'etMemoContractCode'", MyEditText.class);
    target.tvMemoContractMoney = Utils.findRequiredViewAsType(source, R.id.tv_memo_contract_money, "field 'tvMemoContractMoney'", TextView.class);
    // Same pairing for the money value: one TextView and one MyEditText, each under its own id.
    target.etMemoContractMoney = Utils.findRequiredViewAsType(source, R.id.et_memo_contract_money, "field 'etMemoContractMoney'", MyEditText.class);
    target.tvContractPeriod = Utils.findRequiredViewAsType(source, R.id.tv_contract_period, "field 'tvContractPeriod'", TextView.class);
    target.tvContractStartDate = Utils.findRequiredViewAsType(source, R.id.tv_contract_start_date, "field 'tvContractStartDate'", TextView.class);
    target.rltContractStartDate = Utils.findRequiredViewAsType(source, R.id.rlt_contract_start_date, "field 'rltContractStartDate'", RelativeLayout.class);
    target.tvContractEndDate = Utils.findRequiredViewAsType(source, R.id.tv_contract_end_date, "field 'tvContractEndDate'", TextView.class);
    target.rltContractEndDate = Utils.findRequiredViewAsType(source, R.id.rlt_contract_end_date, "field 'rltContractEndDate'", RelativeLayout.class);
    target.rltPaymentPlan = Utils.findRequiredViewAsType(source, R.id.rlt_payment_plan, "field 'rltPaymentPlan'", RelativeLayout.class);
    // The only Switch in this binding; a layout that uses another widget class under this id fails
    // the cast.
    target.synchronousSwitch = Utils.findRequiredViewAsType(source, R.id.synchronous_switch, "field 'synchronousSwitch'", Switch.class);
    target.rltContractPeriod = Utils.findRequiredViewAsType(source, R.id.rlt_contract_period, "field 'rltContractPeriod'", RelativeLayout.class);
    target.rltHideInfo = Utils.findRequiredViewAsType(source, R.id.rlt_hide_info, "field 'rltHideInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditHTDJMemoActivity target = this.target;
    // Throws on a second unbind because the first one nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above rejects any later call.
    this.target = null;

    // Nulls every field set in the constructor, matching it one for one, so the activity holds no
    // views afterwards.
    target.etMemoContractName = null;
    target.tvSignPerson = null;
    target.rltSignPerson = null;
    target.tvSignDate = null;
    target.rltSignDate = null;
    target.etMemoContractSubscription = null;
    target.tvContractType = null;
    target.rltContractType = null;
    target.tvMemoContractCode = null;
    target.etMemoContractCode = null;
    target.tvMemoContractMoney = null;
    target.etMemoContractMoney = null;
    target.tvContractPeriod = null;
    target.tvContractStartDate = null;
    target.rltContractStartDate = null;
    target.tvContractEndDate = null;
    target.rltContractEndDate = null;
    target.rltPaymentPlan = null;
    target.synchronousSwitch = null;
    target.rltContractPeriod = null;
    target.rltHideInfo = null;
  }
}
