/*
 * Binds a ManageCommonActivity's title text and confirm button. The button's debounced click calls
 * onViewClicked with no argument, so the handler cannot see which view fired and serves this
 * button only. unbind nulls both fields and removes the listener.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class ManageCommonActivity_ViewBinding implements Unbinder {
  private ManageCommonActivity target;

  /**
   * Held so the listener can be cleared after target.btnConfirm is nulled.
   */
  private View btnConfirmView;

  @UiThread
  public ManageCommonActivity_ViewBinding(ManageCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageCommonActivity_ViewBinding(final ManageCommonActivity target, View source) {
    this.target = target;

    View view;
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    // Throws if btn_confirm is missing or is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is discarded because the target's handler takes no parameter; a
        // second clickable view would need its own method.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageCommonActivity target = this.target;
    // Fails fast on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailTitle = null;
    target.btnConfirm = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
