/*
 * Binds the quote price MyEditText of EditXXFAMemoActivity through ButterKnife. The field is
 * looked up by id in a source view, the window's decor view by default, and stored in the
 * activity. unbind clears the field and the target.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MyEditText;

public class EditXXFAMemoActivity_ViewBinding implements Unbinder {
  private EditXXFAMemoActivity target;

  @UiThread
  public EditXXFAMemoActivity_ViewBinding(EditXXFAMemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditXXFAMemoActivity_ViewBinding(EditXXFAMemoActivity target, View source) {
    this.target = target;

    target.etMemoQuotePrice = Utils.findRequiredViewAsType(source, R.id.et_memo_quote_price, "field 'etMemoQuotePrice'", MyEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditXXFAMemoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMemoQuotePrice = null;
  }
}
