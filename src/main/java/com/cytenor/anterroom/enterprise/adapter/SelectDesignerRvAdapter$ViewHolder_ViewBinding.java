/*
 * Connects a SelectDesignerRvAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up five views by id inside the row and stores them in the holder's fields, and unbind
 * clears them again. Each binding serves one holder, and unbind may run only once.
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

public class SelectDesignerRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectDesignerRvAdapter.ViewHolder target;

  @UiThread
  public SelectDesignerRvAdapter$ViewHolder_ViewBinding(SelectDesignerRvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a description naming the field it fills, so a layout that lacks one of
    // these ids fails at bind time, not later at first use.
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.designerText = Utils.findRequiredViewAsType(source, R.id.designer_text, "field 'designerText'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userCheckbox = Utils.findRequiredViewAsType(source, R.id.user_checkbox, "field 'userCheckbox'", CheckBox.class);
    target.rltSelectMember = Utils.findRequiredViewAsType(source, R.id.rlt_select_member, "field 'rltSelectMember'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDesignerRvAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind call finds null and throws
    // rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.designerText = null;
    target.userName = null;
    target.userCheckbox = null;
    target.rltSelectMember = null;
  }
}
