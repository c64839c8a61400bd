/*
 * Binds a CompanyFileShareListActivity to the same set of ten view ids that the common select
 * screen uses, in a different lookup order. The constructor fills the activity's fields, and the
 * confirm button alone gets a click handler, which routes to onViewClicked with the clicked view.
 * unbind must be called at most once: it clears the target reference first, then every field, then
 * the button's listener.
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

public class CompanyFileShareListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that state makes any later unbind call throw.
   */
  private CompanyFileShareListActivity target;

  /**
   * The only clickable view, held so its listener can still be removed after target.btnConfirm has
   * been set to null.
   */
  private View btnConfirmView;

  @UiThread
  public CompanyFileShareListActivity_ViewBinding(CompanyFileShareListActivity target) {
    // Convenience form that searches from the decor view, which requires setContentView to have
    // run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyFileShareListActivity_ViewBinding(final CompanyFileShareListActivity target, View source) {
    this.target = target;

    View view;
    // Any id missing from the inflated layout makes findRequiredViewAsType throw, and the quoted
    // description becomes part of the error message. A layout change must therefore keep all ten
    // ids present.
    target.horizonScrolMenu = Utils.findRequiredViewAsType(source, R.id.horizonScrolMenu, "field 'horizonScrolMenu'", HorizontalScrollView.class);
    target.linearLayoutMenu = Utils.findRequiredViewAsType(source, R.id.linearLayoutMenu, "field 'linearLayoutMenu'", LinearLayout.class);
    target.selectCommonContainer = Utils.findRequiredViewAsType(source, R.id.select_common_container, "field 'selectCommonContainer'", FrameLayout.class);
    target.shareWhereSearchLlt = Utils.findRequiredViewAsType(source, R.id.share_where_search_llt, "field 'shareWhereSearchLlt'", RelativeLayout.class);
    target.noDataTips = Utils.findRequiredViewAsType(source, R.id.no_data_tips, "field 'noDataTips'", TextView.class);
    // One lookup serves both the field and the click binding. If btn_confirm is not a Button,
    // castView throws after the view is found.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Repeat taps are dropped until the debouncer re-enables clicks, so onViewClicked does not run
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
    target.commonSelectHorizontalLlt = Utils.findRequiredViewAsType(source, R.id.common_select_horizontal_llt, "field 'commonSelectHorizontalLlt'", LinearLayout.class);
    target.commonSelectTitleText = Utils.findRequiredViewAsType(source, R.id.common_select_title_text, "field 'commonSelectTitleText'", TextView.class);
    target.headerNameRv = Utils.findRequiredViewAsType(source, R.id.header_name_rv, "field 'headerNameRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyFileShareListActivity target = this.target;
    // Detects a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizonScrolMenu = null;
    target.linearLayoutMenu = null;
    target.selectCommonContainer = null;
    target.shareWhereSearchLlt = null;
    target.noDataTips = null;
    target.btnConfirm = null;
    target.viewLine = null;
    target.commonSelectHorizontalLlt = null;
    target.commonSelectTitleText = null;
    target.headerNameRv = null;

    // Detaches the listener last, using the held reference, because the matching target field is
    // already null at this point.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
