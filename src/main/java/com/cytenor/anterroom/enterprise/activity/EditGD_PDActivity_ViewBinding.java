/*
 * Binds an EditGD_PDActivity's view fields to views found by id under a root view, and nulls them
 * again in unbind. The constructor runs on the UI thread. Each lookup throws if its id is missing
 * or the view has another class, so the activity's layout must already contain all eleven ids. No
 * listeners are attached here, so unbind only clears fields and its guard.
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

public class EditGD_PDActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private EditGD_PDActivity target;

  @UiThread
  public EditGD_PDActivity_ViewBinding(EditGD_PDActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window tree and the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGD_PDActivity_ViewBinding(EditGD_PDActivity target, View source) {
    this.target = target;

    // Each description string appears in the exception message when the id is absent or the cast
    // fails; a failure stops binding with earlier fields assigned and later ones untouched.
    target.rltLfRequire = Utils.findRequiredViewAsType(source, R.id.rlt_lf_require, "field 'rltLfRequire'", RelativeLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.rltEditMemoSelectService = Utils.findRequiredViewAsType(source, R.id.rlt_edit_memo_select_service, "field 'rltEditMemoSelectService'", RelativeLayout.class);
    target.tvMainDesigner = Utils.findRequiredViewAsType(source, R.id.tv_main_designer, "field 'tvMainDesigner'", TextView.class);
    target.rltEditMemoSelectMainDesigner = Utils.findRequiredViewAsType(source, R.id.rlt_edit_memo_select_main_designer, "field 'rltEditMemoSelectMainDesigner'", RelativeLayout.class);
    target.tvAssistantDesigner = Utils.findRequiredViewAsType(source, R.id.tv_assistant_designer, "field 'tvAssistantDesigner'", TextView.class);
    target.rltEditMemoSelectAssistantDesigner = Utils.findRequiredViewAsType(source, R.id.rlt_edit_memo_select_assistant_designer, "field 'rltEditMemoSelectAssistantDesigner'", RelativeLayout.class);
    target.hideInfoSwitch = Utils.findRequiredViewAsType(source, R.id.hide_info_switch, "field 'hideInfoSwitch'", Switch.class);
    target.rltHideInfo = Utils.findRequiredViewAsType(source, R.id.rlt_hide_info, "field 'rltHideInfo'", RelativeLayout.class);
    target.tvLfTime = Utils.findRequiredViewAsType(source, R.id.tv_lf_time, "field 'tvLfTime'", TextView.class);
    target.rltModifyLfTime = Utils.findRequiredViewAsType(source, R.id.rlt_modify_lf_time, "field 'rltModifyLfTime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGD_PDActivity target = this.target;
    // A second unbind fails here because the first call nulled the field just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so the guard above trips on any later call, even if clearing
    // were interrupted.
    this.target = null;

    target.rltLfRequire = null;
    target.tvService = null;
    target.rltEditMemoSelectService = null;
    target.tvMainDesigner = null;
    target.rltEditMemoSelectMainDesigner = null;
    target.tvAssistantDesigner = null;
    target.rltEditMemoSelectAssistantDesigner = null;
    target.hideInfoSwitch = null;
    target.rltHideInfo = null;
    target.tvLfTime = null;
    target.rltModifyLfTime = null;
  }
}
