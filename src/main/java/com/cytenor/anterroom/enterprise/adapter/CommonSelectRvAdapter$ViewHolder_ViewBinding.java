/*
 * Binds and releases the four views of a CommonSelectRvAdapter.ViewHolder. The constructor looks
 * up each view by id in the item view and assigns it to the holder's fields. unbind clears those
 * fields again and may run only once per binding.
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

public class CommonSelectRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommonSelectRvAdapter.ViewHolder target;

  @UiThread
  public CommonSelectRvAdapter$ViewHolder_ViewBinding(CommonSelectRvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the layout lacks the
    // id.
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userCheckbox = Utils.findRequiredViewAsType(source, R.id.user_checkbox, "field 'userCheckbox'", CheckBox.class);
    target.rltSelectMember = Utils.findRequiredViewAsType(source, R.id.rlt_select_member, "field 'rltSelectMember'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSelectRvAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, because the first call cleared it before
    // nulling the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.userName = null;
    target.userCheckbox = null;
    target.rltSelectMember = null;
  }
}
