/*
 * Binds the single search row of an ExternalContactsActivity, storing it as a LinearLayout and
 * forwarding its debounced clicks to onViewClicked. unbind clears that field and the listener, and
 * throws if called a second time.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class ExternalContactsActivity_ViewBinding implements Unbinder {
  private ExternalContactsActivity target;

  /**
   * Lets unbind remove the listener after target.searchLlt is nulled.
   */
  private View searchLltView;

  @UiThread
  public ExternalContactsActivity_ViewBinding(ExternalContactsActivity target) {
    // Requires the content view to be set, or the search_llt lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExternalContactsActivity_ViewBinding(final ExternalContactsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if search_llt is absent or is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.search_llt, "field 'searchLlt' and method 'onViewClicked'");
    target.searchLlt = Utils.castView(view, R.id.search_llt, "field 'searchLlt'", LinearLayout.class);
    searchLltView = view;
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
    ExternalContactsActivity target = this.target;
    // The binding is single use; a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLlt = null;

    searchLltView.setOnClickListener(null);
    searchLltView = null;
  }
}
