/*
 * Connects the layout's save button to AddPGMFromExternalContactsActivity. The constructor looks
 * the button up, stores it in the activity's addMemberBtnSave field and forwards its clicks to
 * onViewClicked, and unbind undoes both steps.
 */
package com.cytenor.anterroom.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

/**
 * Binds the save button into the activity and routes its clicks to onViewClicked. unbind clears
 * it again.
 */
public class AddPGMFromExternalContactsActivity_ViewBinding implements Unbinder {
  private AddPGMFromExternalContactsActivity target;

  private View viewAddMemberBtnSave;

  @UiThread
  public AddPGMFromExternalContactsActivity_ViewBinding(AddPGMFromExternalContactsActivity target) {
    // Without an explicit source view, the whole window decor view is searched for the button.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPGMFromExternalContactsActivity_ViewBinding(final AddPGMFromExternalContactsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks this id, and its message names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.add_member_btn_save, "field 'addMemberBtnSave' and method 'onViewClicked'");
    target.addMemberBtnSave = Utils.castView(view, R.id.add_member_btn_save, "field 'addMemberBtnSave'", Button.class);
    viewAddMemberBtnSave = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so
    // onViewClicked is not run twice for one burst of taps.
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
    AddPGMFromExternalContactsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMemberBtnSave = null;

    // The listener is cleared so that the button no longer holds the activity through it.
    viewAddMemberBtnSave.setOnClickListener(null);
    viewAddMemberBtnSave = null;
  }
}
