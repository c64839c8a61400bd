/*
 * Connects the activity's views and click handling: it finds tv_pay_time and rlt_pay_time in the
 * given root, or in the window's decor view, and assigns them to the activity's fields. Debounced
 * clicks on rlt_pay_time are forwarded to onViewClicked, and unbind undoes all of this.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class EditDKSHActivity_ViewBinding implements Unbinder {
  private EditDKSHActivity target;

  /**
   * Holds the clicked view so that unbind can detach its listener.
   */
  private View view2131755489;

  @UiThread
  public EditDKSHActivity_ViewBinding(EditDKSHActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDKSHActivity_ViewBinding(final EditDKSHActivity target, View source) {
    this.target = target;

    View view;
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_time, "field 'rltPayTime' and method 'onViewClicked'");
    target.rltPayTime = Utils.castView(view, R.id.rlt_pay_time, "field 'rltPayTime'", RelativeLayout.class);
    view2131755489 = view;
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
    EditDKSHActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayTime = null;
    target.rltPayTime = null;

    view2131755489.setOnClickListener(null);
    view2131755489 = null;
  }
}
