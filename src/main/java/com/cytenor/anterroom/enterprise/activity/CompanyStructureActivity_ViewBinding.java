/*
 * Binds a CompanyStructureActivity's layout, including a pull-to-refresh container, a list and an
 * IndexBar with its hint text. Four views (back, more, chat and the search row) are both stored in
 * fields and given debounced click listeners. All four listeners call the same
 * onViewClicked(View), so the activity must tell them apart by the clicked view's id. unbind nulls
 * all ten fields and then removes each of the four listeners through the View references the
 * binding kept.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class CompanyStructureActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind so the binding cannot be released twice.
   */
  private CompanyStructureActivity target;

  /**
   * The four View fields below mirror the four click bindings one to one. Adding a clickable view
   * means adding a field here plus a matching removal in unbind.
   */
  private View backView;

  private View btnMoreView;

  private View chatImageView;

  private View searchLltView;

  @UiThread
  public CompanyStructureActivity_ViewBinding(CompanyStructureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyStructureActivity_ViewBinding(final CompanyStructureActivity target, View source) {
    this.target = target;

    View view;
    // The back arrow has to be an ImageView; castView throws if the layout declares another type
    // under this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Each listener captures the final target parameter, so every click reaches the same activity
    // instance until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Shares onViewClicked with the back arrow; the handler sees this view as p0 and must branch
    // on R.id.btn_more.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.companyStructureTitle = Utils.findRequiredViewAsType(source, R.id.company_structure_title, "field 'companyStructureTitle'", TextView.class);
    // chat_image is bound like back: an ImageView stored in a field and also wired to the shared
    // handler.
    view = Utils.findRequiredView(source, R.id.chat_image, "field 'chatImage' and method 'onViewClicked'");
    target.chatImage = Utils.castView(view, R.id.chat_image, "field 'chatImage'", ImageView.class);
    chatImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // search_top_llt is only stored, while the separate search_llt below is the row that takes
    // clicks.
    target.searchTopLlt = Utils.findRequiredViewAsType(source, R.id.search_top_llt, "field 'searchTopLlt'", LinearLayout.class);
    // The search row is declared as a LinearLayout here, so changing its tag in the layout also
    // means changing this type.
    view = Utils.findRequiredView(source, R.id.search_llt, "field 'searchLlt' and method 'onViewClicked'");
    target.searchLlt = Utils.castView(view, R.id.search_llt, "field 'searchLlt'", LinearLayout.class);
    searchLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.companyStructureRv = Utils.findRequiredViewAsType(source, R.id.company_structure_rv, "field 'companyStructureRv'", RecyclerView.class);
    // The refresh view is a MyPullToRefreshView from the app's own widget package, and the cast
    // fails if the layout uses a different refresh widget.
    target.companyStructureRefresh = Utils.findRequiredViewAsType(source, R.id.company_structure_refresh, "field 'companyStructureRefresh'", MyPullToRefreshView.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    // The index bar and tvSideBarHint are bound as separate fields, so any link between them has
    // to be made by the activity.
    target.companyStructureIndexBar = Utils.findRequiredViewAsType(source, R.id.company_structure_indexBar, "field 'companyStructureIndexBar'", IndexBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyStructureActivity target = this.target;
    // Throws on a second call, so the activity must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.btnMore = null;
    target.companyStructureTitle = null;
    target.chatImage = null;
    target.searchTopLlt = null;
    target.searchLlt = null;
    target.companyStructureRv = null;
    target.companyStructureRefresh = null;
    target.tvSideBarHint = null;
    target.companyStructureIndexBar = null;

    // Listeners are removed in the order they were attached. Each reference is then nulled, so the
    // binding itself retains no views.
    backView.setOnClickListener(null);
    backView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    chatImageView.setOnClickListener(null);
    chatImageView = null;
    searchLltView.setOnClickListener(null);
    searchLltView = null;
  }
}
