/*
 * Binds an EditDJMemoActivity to a pay style text and layout, a money amount edit box, and a pay
 * time text and layout. Both layouts send clicks to the single onViewClicked, which receives the
 * clicked view and has to tell the two apart from it. unbind clears the five fields and both
 * listeners, and may run only once.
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
import com.cytenor.anterroom.mine.widget.MyEditText;

public class EditDJMemoActivity_ViewBinding implements Unbinder {
  private EditDJMemoActivity target;

  /**
   * These views are kept apart from the activity's fields so that unbind can detach each layout's
   * listener.
   */
  private View rltPayStyleView;
  private View rltPayTimeView;

  @UiThread
  public EditDJMemoActivity_ViewBinding(EditDJMemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDJMemoActivity_ViewBinding(final EditDJMemoActivity target, View source) {
    this.target = target;

    View view;
    target.tvPayStyle = Utils.findRequiredViewAsType(source, R.id.tv_pay_style, "field 'tvPayStyle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_style, "field 'rltPayStyle' and method 'onViewClicked'");
    target.rltPayStyle = Utils.castView(view, R.id.rlt_pay_style, "field 'rltPayStyle'", RelativeLayout.class);
    rltPayStyleView = view;
    // Clicks are debounced: a tap is dropped if another debounced click was taken and the main
    // thread has not yet re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMemoMoneyNumber = Utils.findRequiredViewAsType(source, R.id.et_memo_money_number, "field 'etMemoMoneyNumber'", MyEditText.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_time, "field 'rltPayTime' and method 'onViewClicked'");
    target.rltPayTime = Utils.castView(view, R.id.rlt_pay_time, "field 'rltPayTime'", RelativeLayout.class);
    rltPayTimeView = view;
    // This uses the same handler as the pay style layout; only the view passed in distinguishes
    // the two.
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
    EditDJMemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayStyle = null;
    target.rltPayStyle = null;
    target.etMemoMoneyNumber = null;
    target.tvPayTime = null;
    target.rltPayTime = null;

    // The listeners are detached through the kept views after the fields are nulled, so neither
    // layout calls into the activity afterwards.
    rltPayStyleView.setOnClickListener(null);
    rltPayStyleView = null;
    rltPayTimeView.setOnClickListener(null);
    rltPayTimeView = null;
  }
}
