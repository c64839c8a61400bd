/*
 * Binds five view fields of an EditJDYSMemoActivity to views found by id and nulls them in unbind,
 * which throws if called a second time.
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

public class EditJDYSMemoActivity_ViewBinding implements Unbinder {
  private EditJDYSMemoActivity target;

  @UiThread
  public EditJDYSMemoActivity_ViewBinding(EditJDYSMemoActivity target) {
    // Uses the window's decor view as the root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditJDYSMemoActivity_ViewBinding(EditJDYSMemoActivity target, View source) {
    this.target = target;

    // Throws with the given description if the id is absent or its view is not of the stated
    // class.
    target.tvProjectNode = Utils.findRequiredViewAsType(source, R.id.tv_project_node, "field 'tvProjectNode'", TextView.class);
    target.switchAcceptanceThroughState = Utils.findRequiredViewAsType(source, R.id.switch_acceptance_through_state, "field 'switchAcceptanceThroughState'", Switch.class);
    target.tvMemoYsTimeArrow = Utils.findRequiredViewAsType(source, R.id.tv_memo_ys_time_arrow, "field 'tvMemoYsTimeArrow'", TextView.class);
    target.tvNextYsTime = Utils.findRequiredViewAsType(source, R.id.tv_next_ys_time, "field 'tvNextYsTime'", TextView.class);
    target.rltModifyYsTime = Utils.findRequiredViewAsType(source, R.id.rlt_modify_ys_time, "field 'rltModifyYsTime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditJDYSMemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so any later unbind hits the guard above.
    this.target = null;

    target.tvProjectNode = null;
    target.switchAcceptanceThroughState = null;
    target.tvMemoYsTimeArrow = null;
    target.tvNextYsTime = null;
    target.rltModifyYsTime = null;
  }
}
