/*
 * Binds a CommonSelectActivity to its layout. The constructor looks up ten views by resource id
 * and stores each one in the activity field of the same name. It also attaches one debounced click
 * listener to the confirm button, which forwards to onViewClicked. unbind reverses this: it nulls
 * every field and detaches the listener, so the button no longer holds the activity through it. A
 * binding covers a single bind/unbind cycle, and both steps are annotated to run on the UI thread.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class CommonSelectActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it first, so a null value here is how a second
   * unbind is detected.
   */
  private CommonSelectActivity target;

  /**
   * Kept apart from target.btnConfirm because unbind nulls that field before removing the
   * listener, and this reference is what the removal uses.
   */
  private View btnConfirmView;

  @UiThread
  public CommonSelectActivity_ViewBinding(CommonSelectActivity target) {
    // Lookups start from the window's decor view, so the activity's content view must already be
    // set. Otherwise the first required lookup throws IllegalStateException naming the missing
    // field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonSelectActivity_ViewBinding(final CommonSelectActivity target, View source) {
    this.target = target;

    View view;
    target.shareWhereSearchLlt = Utils.findRequiredViewAsType(source, R.id.share_where_search_llt, "field 'shareWhereSearchLlt'", RelativeLayout.class);
    target.headerNameRv = Utils.findRequiredViewAsType(source, R.id.header_name_rv, "field 'headerNameRv'", RecyclerView.class);
    // Fetched as a plain View so one reference can feed the typed field, the listener and
    // btnConfirmView. castView then throws if the id resolves to something other than a Button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener ignores a second click that arrives before its posted re-enable
    // runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.horizonScrolMenu = Utils.findRequiredViewAsType(source, R.id.horizonScrolMenu, "field 'horizonScrolMenu'", HorizontalScrollView.class);
    target.linearLayoutMenu = Utils.findRequiredViewAsType(source, R.id.linearLayoutMenu, "field 'linearLayoutMenu'", LinearLayout.class);
    target.commonSelectHorizontalLlt = Utils.findRequiredViewAsType(source, R.id.common_select_horizontal_llt, "field 'commonSelectHorizontalLlt'", LinearLayout.class);
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
    target.selectCommonContainer = Utils.findRequiredViewAsType(source, R.id.select_common_container, "field 'selectCommonContainer'", FrameLayout.class);
    target.commonSelectTitleText = Utils.findRequiredViewAsType(source, R.id.common_select_title_text, "field 'commonSelectTitleText'", TextView.class);
    target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSelectActivity target = this.target;
    // A second unbind fails loudly here instead of dereferencing a null btnConfirmView further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareWhereSearchLlt = null;
    target.headerNameRv = null;
    target.btnConfirm = null;
    target.horizonScrolMenu = null;
    target.linearLayoutMenu = null;
    target.commonSelectHorizontalLlt = null;
    target.viewLine = null;
    target.selectCommonContainer = null;
    target.commonSelectTitleText = null;
    target.noDataTips = null;

    // Removing the listener drops the anonymous class that captured the activity, so a button
    // still referenced elsewhere cannot keep the activity alive.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
