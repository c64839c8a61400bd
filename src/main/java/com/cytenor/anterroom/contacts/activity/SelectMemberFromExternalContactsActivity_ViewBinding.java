/*
 * Wires the activity's title view and save button out of a view tree with Butter Knife's lookup
 * helpers, and clears them again in unbind. Both constructors end in the two-argument one, which
 * must run before unbind. unbind works once: a second call finds target null and throws. The
 * button view is kept in its own field so unbind can still detach the click listener after the
 * target's fields are cleared.
 */
package com.cytenor.anterroom.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

/**
 * Binds the title and the save button into the activity and routes save clicks to
 * onViewClicked. unbind clears them again.
 */
public class SelectMemberFromExternalContactsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private SelectMemberFromExternalContactsActivity target;

  /**
   * Kept apart from the target's field so the listener can be removed even after addMemberBtnSave
   * on the target is set to null.
   */
  private View viewAddMemberBtnSave;

  @UiThread
  public SelectMemberFromExternalContactsActivity_ViewBinding(SelectMemberFromExternalContactsActivity target) {
    // The window's decor view is the root searched, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMemberFromExternalContactsActivity_ViewBinding(final SelectMemberFromExternalContactsActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView fails with this description if add_member_btn_save is absent from source,
    // so a layout without the button stops binding here.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    viewAddMemberBtnSave = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMemberFromExternalContactsActivity target = this.target;
    // Reading target into a local first lets the field be nulled before the views, and the check
    // turns a second unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.addMemberBtnSave = null;

    // Detaching the listener releases the anonymous class, which holds the target, from the
    // button.
    viewAddMemberBtnSave.setOnClickListener(null);
    viewAddMemberBtnSave = null;
  }
}
