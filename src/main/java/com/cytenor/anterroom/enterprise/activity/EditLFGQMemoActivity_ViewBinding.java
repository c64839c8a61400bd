/*
 * Binds the four view fields of EditLFGQMemoActivity by resource id, and on unbind nulls them so a
 * stale activity's views cannot be used. The one-argument constructor uses the activity window's
 * decor view as the search root.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class EditLFGQMemoActivity_ViewBinding implements Unbinder {
  private EditLFGQMemoActivity target;

  @UiThread
  public EditLFGQMemoActivity_ViewBinding(EditLFGQMemoActivity target) {
    // The decor view only holds the layout's views after setContentView, so binding has to come
    // after it, as the activity's setContentView does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLFGQMemoActivity_ViewBinding(EditLFGQMemoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.tvMemoLfTimeArrow = Utils.findRequiredViewAsType(source, R.id.tv_memo_lf_time_arrow, "field 'tvMemoLfTimeArrow'", TextView.class);
    target.tvAppointTime = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tvAppointTime'", TextView.class);
    target.tvLfTime = Utils.findRequiredViewAsType(source, R.id.tv_lf_time, "field 'tvLfTime'", TextView.class);
    target.rltModifyLfTime = Utils.findRequiredViewAsType(source, R.id.rlt_modify_lf_time, "field 'rltModifyLfTime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditLFGQMemoActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMemoLfTimeArrow = null;
    target.tvAppointTime = null;
    target.tvLfTime = null;
    target.rltModifyLfTime = null;
  }
}
