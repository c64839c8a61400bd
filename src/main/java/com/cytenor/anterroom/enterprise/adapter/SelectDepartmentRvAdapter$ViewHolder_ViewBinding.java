/*
 * Binds the four views of a department row's holder to the row layout by id, and releases them
 * again. The constructor resolves each view from the given root and casts it. unbind clears the
 * stored holder before nulling each field, so the holder no longer keeps the views.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class SelectDepartmentRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectDepartmentRvAdapter.ViewHolder target;

  /**
   * Every id must be present with the matching widget type, or construction fails with an
   * exception naming the field.
   */
  @UiThread
  public SelectDepartmentRvAdapter$ViewHolder_ViewBinding(SelectDepartmentRvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userCheckbox = Utils.findRequiredViewAsType(source, R.id.user_checkbox, "field 'userCheckbox'", CheckBox.class);
    target.rltSelectMember = Utils.findRequiredViewAsType(source, R.id.rlt_select_member, "field 'rltSelectMember'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDepartmentRvAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.userName = null;
    target.userCheckbox = null;
    target.rltSelectMember = null;
  }
}
