/*
 * Connects EditSendFKTipActivity's annotated view fields and click handler to views found under a
 * root view, and disconnects them in unbind. Each required view is found by id and cast to its
 * field type. The save button and the recipient row get debounced listeners that forward to
 * onViewClicked. Both views are kept in fields so unbind can remove their listeners. unbind clears
 * the target's view fields and can run only once.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MyEditText;

public class EditSendFKTipActivity_ViewBinding implements Unbinder {
  private EditSendFKTipActivity target;

  /**
   * Holds the save button so unbind can remove its listener.
   */
  private View view2131755190;

  /**
   * Holds the recipient row so unbind can remove its listener.
   */
  private View view2131755793;

  @UiThread
  public EditSendFKTipActivity_ViewBinding(EditSendFKTipActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSendFKTipActivity_ViewBinding(final EditSendFKTipActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws an exception naming the field and method if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755190 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectedOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_selected_owner_name, "field 'tvSelectedOwnerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_memo_project_pay_person, "field 'rltMemoProjectPayPerson' and method 'onViewClicked'");
    target.rltMemoProjectPayPerson = Utils.castView(view, R.id.rlt_memo_project_pay_person, "field 'rltMemoProjectPayPerson'", RelativeLayout.class);
    view2131755793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMemoTitle = Utils.findRequiredViewAsType(source, R.id.et_memo_title, "field 'etMemoTitle'", MyEditText.class);
    target.etMemoContent = Utils.findRequiredViewAsType(source, R.id.et_memo_content, "field 'etMemoContent'", MyEditText.class);
    target.tvEditTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tvEditTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSendFKTipActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.tvSelectedOwnerName = null;
    target.rltMemoProjectPayPerson = null;
    target.etMemoTitle = null;
    target.etMemoContent = null;
    target.tvEditTitle = null;

    // Listeners are removed so the views no longer hold references to the activity.
    view2131755190.setOnClickListener(null);
    view2131755190 = null;
    view2131755793.setOnClickListener(null);
    view2131755793 = null;
  }
}
