/*
 * Binds a NoticeListActivity's more button, fragment container and title, plus a back control that
 * is wired for clicks but has no field on the activity. Both clicks go to onViewClicked(View)
 * through debounced listeners. unbind nulls the three fields and detaches both listeners.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  private View btnMoreView;

  /**
   * The back view's only reference; without it unbind could not remove its listener, since the
   * activity stores no field for it.
   */
  private View backView;

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeListActivity_ViewBinding(final NoticeListActivity target, View source) {
    this.target = target;

    View view;
    // The more button is both stored and made clickable, so one lookup feeds the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noticeFragmentContainer = Utils.findRequiredViewAsType(source, R.id.notice_fragment_container, "field 'noticeFragmentContainer'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Only the click is bound for back, and its description names just the method. The view still
    // has to exist or the lookup throws.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListActivity target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMore = null;
    target.noticeFragmentContainer = null;
    target.tvTitle = null;

    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    // Removing this listener is the only cleanup back needs, because no target field refers to it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
