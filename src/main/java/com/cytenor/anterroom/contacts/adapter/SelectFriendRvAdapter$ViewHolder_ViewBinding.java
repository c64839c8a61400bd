/*
 * Wires the four view fields of a SelectFriendRvAdapter.ViewHolder to views found by id in its
 * item layout, and clears them again on unbind. The constructor looks up each view in source and
 * casts it to the declared widget type. unbind nulls the stored target first, so a second call
 * finds null and throws IllegalStateException.
 */
package com.cytenor.anterroom.contacts.adapter;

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

public class SelectFriendRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectFriendRvAdapter.ViewHolder target;

  @UiThread
  public SelectFriendRvAdapter$ViewHolder_ViewBinding(SelectFriendRvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from source or the
    // view is of another type.
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userCheckbox = Utils.findRequiredViewAsType(source, R.id.user_checkbox, "field 'userCheckbox'", CheckBox.class);
    target.rltSelectMember = Utils.findRequiredViewAsType(source, R.id.rlt_select_member, "field 'rltSelectMember'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFriendRvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.userName = null;
    target.userCheckbox = null;
    target.rltSelectMember = null;
  }
}
