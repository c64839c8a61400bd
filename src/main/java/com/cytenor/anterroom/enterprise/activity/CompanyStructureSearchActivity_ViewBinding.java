/*
 * Connects a CompanyStructureSearchActivity to its views. The constructor finds the cancel text,
 * the search edit box and the search layout in the given view tree and stores them in the
 * activity's fields. It also routes cancel clicks to the activity's onViewClicked. unbind clears
 * those fields and the listener, and can run only once per binding.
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
import com.cytenor.anterroom.main.widget.ClearWriteEditText;

public class CompanyStructureSearchActivity_ViewBinding implements Unbinder {
  private CompanyStructureSearchActivity target;

  /**
   * The cancel view is kept here so that unbind can still detach its listener after the activity's
   * field has been nulled.
   */
  private View cancelTextView;

  @UiThread
  public CompanyStructureSearchActivity_ViewBinding(CompanyStructureSearchActivity target) {
    // The ids are found in the window's decor view only after the activity's content view has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyStructureSearchActivity_ViewBinding(final CompanyStructureSearchActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_text, "field 'cancelText' and method 'onViewClicked'");
    target.cancelText = Utils.castView(view, R.id.cancel_text, "field 'cancelText'", TextView.class);
    cancelTextView = view;
    // Clicks are debounced: a tap is dropped if another debounced click was taken and the main
    // thread has not yet re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", ClearWriteEditText.class);
    target.searchRlt = Utils.findRequiredViewAsType(source, R.id.search_rlt, "field 'searchRlt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyStructureSearchActivity target = this.target;
    // Nulling target on the first call makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelText = null;
    target.searchEdit = null;
    target.searchRlt = null;

    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
  }
}
