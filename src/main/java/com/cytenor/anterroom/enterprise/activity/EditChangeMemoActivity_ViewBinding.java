/*
 * Attaches an EditChangeMemoActivity to six views: edit boxes for increase, reduce and delay, a
 * total text, a selected-node text and a project note layout. Only the project note layout gets a
 * click listener, and it forwards clicks to the activity's onViewClicked. unbind nulls all six
 * fields, detaches that listener and throws if it is run again.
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

public class EditChangeMemoActivity_ViewBinding implements Unbinder {
  private EditChangeMemoActivity target;

  /**
   * The clickable view is held here so its listener can be removed even after the activity's field
   * has been nulled.
   */
  private View rltMemoProjectNoteView;

  @UiThread
  public EditChangeMemoActivity_ViewBinding(EditChangeMemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditChangeMemoActivity_ViewBinding(final EditChangeMemoActivity target, View source) {
    this.target = target;

    View view;
    target.etMemoIncreaseMoney = Utils.findRequiredViewAsType(source, R.id.et_memo_increase_money, "field 'etMemoIncreaseMoney'", MyEditText.class);
    target.etMemoReduceMoney = Utils.findRequiredViewAsType(source, R.id.et_memo_reduce_money, "field 'etMemoReduceMoney'", MyEditText.class);
    target.tvMemoTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_memo_total_money, "field 'tvMemoTotalMoney'", TextView.class);
    target.tvSelectedProjectNode = Utils.findRequiredViewAsType(source, R.id.tv_selected_project_node, "field 'tvSelectedProjectNode'", TextView.class);
    // The untyped view is kept for the listener, while castView hands the typed one to the field.
    // The message names both the field and the method that need this view.
    view = Utils.findRequiredView(source, R.id.rlt_memo_project_note, "field 'rltMemoProjectNote' and method 'onViewClicked'");
    target.rltMemoProjectNote = Utils.castView(view, R.id.rlt_memo_project_note, "field 'rltMemoProjectNote'", RelativeLayout.class);
    rltMemoProjectNoteView = view;
    // Clicks are debounced: a tap is dropped while an earlier debounced click still waits for the
    // main thread to re-enable clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMemoDelay = Utils.findRequiredViewAsType(source, R.id.et_memo_delay, "field 'etMemoDelay'", MyEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditChangeMemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMemoIncreaseMoney = null;
    target.etMemoReduceMoney = null;
    target.tvMemoTotalMoney = null;
    target.tvSelectedProjectNode = null;
    target.rltMemoProjectNote = null;
    target.etMemoDelay = null;

    // The listener is detached through the kept view, so the layout stops calling into the
    // activity.
    rltMemoProjectNoteView.setOnClickListener(null);
    rltMemoProjectNoteView = null;
  }
}
