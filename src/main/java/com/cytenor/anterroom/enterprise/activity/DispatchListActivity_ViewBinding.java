/*
 * Binds a DispatchListActivity's form: two selected-project labels, three dispatch text fields, a
 * finish label and a confirm button. Both text_finish and btn_confirm get debounced click
 * listeners that call onViewClicked(View), so the activity handles two ids in one method. unbind
 * clears the seven fields, then detaches both listeners through the two View references it holds.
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

public class DispatchListActivity_ViewBinding implements Unbinder {
  private DispatchListActivity target;

  /**
   * textFinishView and btnConfirmView exist only so unbind can remove the listeners once the typed
   * fields are gone.
   */
  private View textFinishView;

  private View btnConfirmView;

  @UiThread
  public DispatchListActivity_ViewBinding(DispatchListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispatchListActivity_ViewBinding(final DispatchListActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectedProject = Utils.findRequiredViewAsType(source, R.id.tv_selected_project, "field 'tvSelectedProject'", TextView.class);
    target.tvSelectedProjectGroup = Utils.findRequiredViewAsType(source, R.id.tv_selected_project_group, "field 'tvSelectedProjectGroup'", TextView.class);
    // text_finish is clickable even though it is a TextView, and the cast requires the layout to
    // declare it as one.
    view = Utils.findRequiredView(source, R.id.text_finish, "field 'textFinish' and method 'onViewClicked'");
    target.textFinish = Utils.castView(view, R.id.text_finish, "field 'textFinish'", TextView.class);
    textFinishView = view;
    // Debounced, so a double tap on finish produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textDispatchListTitle = Utils.findRequiredViewAsType(source, R.id.text_dispatch_list_title, "field 'textDispatchListTitle'", TextView.class);
    target.textDispatchListContent = Utils.findRequiredViewAsType(source, R.id.text_dispatch_list_content, "field 'textDispatchListContent'", TextView.class);
    target.textDispatchListSigners = Utils.findRequiredViewAsType(source, R.id.text_dispatch_list_signers, "field 'textDispatchListSigners'", TextView.class);
    // The second clickable view; onViewClicked receives it as p0 and must compare ids to tell it
    // from text_finish.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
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
    DispatchListActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectedProject = null;
    target.tvSelectedProjectGroup = null;
    target.textFinish = null;
    target.textDispatchListTitle = null;
    target.textDispatchListContent = null;
    target.textDispatchListSigners = null;
    target.btnConfirm = null;

    // Both listeners are cleared here because each captured the activity.
    textFinishView.setOnClickListener(null);
    textFinishView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
