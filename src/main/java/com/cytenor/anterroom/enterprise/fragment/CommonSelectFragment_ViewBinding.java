/*
 * Looks up the list, index bar and side-bar hint views inside the given source view and stores
 * them on the fragment's fields, then clears those fields on unbind. The constructor expects the
 * layout to exist already, and unbind works once only: a second call finds the target null and
 * throws.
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

public class CommonSelectFragment_ViewBinding implements Unbinder {
  private CommonSelectFragment target;

  @UiThread
  public CommonSelectFragment_ViewBinding(CommonSelectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name goes into that message.
    target.commonSelectRv = Utils.findRequiredViewAsType(source, R.id.common_select_rv, "field 'commonSelectRv'", RecyclerView.class);
    target.commonSelectIndexBar = Utils.findRequiredViewAsType(source, R.id.common_select_indexBar, "field 'commonSelectIndexBar'", IndexBar.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.commonSelectRv = null;
    target.commonSelectIndexBar = null;
    target.tvSideBarHint = null;
  }
}
