/*
 * Binds SelectFriendActivity's view fields and click handlers by id and releases them again in
 * unbind. The constructor looks up each required view under the given root, casts it to its field
 * type, and attaches debouncing click listeners that forward to onViewClicked for the search frame
 * and the hide-search button. Those two views are kept in fields so unbind can detach their
 * listeners. unbind works once: a second call throws IllegalStateException because target is
 * already null.
 */
package com.cytenor.anterroom.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.cytenor.anterroom.R;

public class SelectFriendActivity_ViewBinding implements Unbinder {
  private SelectFriendActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewSelectFriendFlSearch;

  private View viewSelectFriendBtnHideSearch;

  @UiThread
  public SelectFriendActivity_ViewBinding(SelectFriendActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFriendActivity_ViewBinding(final SelectFriendActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id; the view is then cast, stored, and
    // given the click handler.
    view = Utils.findRequiredView(source, R.id.select_friend_fl_search, "field 'selectFriendFlSearch' and method 'onViewClicked'");
    target.selectFriendFlSearch = Utils.castView(view, R.id.select_friend_fl_search, "field 'selectFriendFlSearch'", FrameLayout.class);
    viewSelectFriendFlSearch = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectFriendEtSearch = Utils.findRequiredViewAsType(source, R.id.select_friend_et_search, "field 'selectFriendEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.select_friend_btn_hide_search, "field 'selectFriendBtnHideSearch' and method 'onViewClicked'");
    target.selectFriendBtnHideSearch = Utils.castView(view, R.id.select_friend_btn_hide_search, "field 'selectFriendBtnHideSearch'", TextView.class);
    viewSelectFriendBtnHideSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectFriendFlShowSearch = Utils.findRequiredViewAsType(source, R.id.select_friend_fl_show_search, "field 'selectFriendFlShowSearch'", FrameLayout.class);
    target.selectFriendRv = Utils.findRequiredViewAsType(source, R.id.select_friend_rv, "field 'selectFriendRv'", RecyclerView.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    target.selectFriendTop = Utils.findRequiredViewAsType(source, R.id.select_friend_top, "field 'selectFriendTop'", RelativeLayout.class);
    target.selectFriendIndexBar = Utils.findRequiredViewAsType(source, R.id.select_friend_indexBar, "field 'selectFriendIndexBar'", IndexBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFriendActivity target = this.target;
    // Guards against a second unbind once target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectFriendFlSearch = null;
    target.selectFriendEtSearch = null;
    target.selectFriendBtnHideSearch = null;
    target.selectFriendFlShowSearch = null;
    target.selectFriendRv = null;
    target.tvSideBarHint = null;
    target.selectFriendTop = null;
    target.selectFriendIndexBar = null;

    // Detaching the listeners drops their references to the activity before the fields are
    // cleared.
    viewSelectFriendFlSearch.setOnClickListener(null);
    viewSelectFriendFlSearch = null;
    viewSelectFriendBtnHideSearch.setOnClickListener(null);
    viewSelectFriendBtnHideSearch = null;
  }
}
