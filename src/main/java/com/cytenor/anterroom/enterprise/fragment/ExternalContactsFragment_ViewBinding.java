/*
 * Connects ExternalContactsFragment's four view fields to the views in its inflated layout and
 * later clears them. The constructor looks up each view by id and requires it to exist with the
 * expected type. unbind nulls the same fields and drops the target, so a second unbind throws.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;

public class ExternalContactsFragment_ViewBinding implements Unbinder {
  private ExternalContactsFragment target;

  @UiThread
  public ExternalContactsFragment_ViewBinding(ExternalContactsFragment target, View source) {
    this.target = target;

    // A missing id or a view of a different class makes ButterKnife throw, with the field name in
    // the message.
    target.externalContactRv = Utils.findRequiredViewAsType(source, R.id.external_contact_rv, "field 'externalContactRv'", RecyclerView.class);
    target.externalContactIndexBar = Utils.findRequiredViewAsType(source, R.id.external_contact_indexBar, "field 'externalContactIndexBar'", IndexBar.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    target.externalContactRefresh = Utils.findRequiredViewAsType(source, R.id.external_contact_refresh, "field 'externalContactRefresh'", MyPullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.externalContactRv = null;
    target.externalContactIndexBar = null;
    target.tvSideBarHint = null;
    target.externalContactRefresh = null;
  }
}
