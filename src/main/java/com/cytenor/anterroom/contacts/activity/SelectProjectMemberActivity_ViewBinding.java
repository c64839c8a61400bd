/*
 * Finds the two contact-option layouts by id in a view tree, casts them to LinearLayout and stores
 * them in the activity's bound fields; unbind clears those fields and the stored target.
 */
package com.cytenor.anterroom.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class SelectProjectMemberActivity_ViewBinding implements Unbinder {
  private SelectProjectMemberActivity target;

  @UiThread
  public SelectProjectMemberActivity_ViewBinding(SelectProjectMemberActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProjectMemberActivity_ViewBinding(SelectProjectMemberActivity target,
      View source) {
    this.target = target;

    target.selectMemberFromCompanyContactLlt = Utils.findRequiredViewAsType(source, R.id.select_member_from_company_contact_llt, "field 'selectMemberFromCompanyContactLlt'", LinearLayout.class);
    target.selectMemberFromExternalContactLlt = Utils.findRequiredViewAsType(source, R.id.select_member_from_external_contact_llt, "field 'selectMemberFromExternalContactLlt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProjectMemberActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectMemberFromCompanyContactLlt = null;
    target.selectMemberFromExternalContactLlt = null;
  }
}
