/*
 * Connects EditKGGQMemoActivity's annotated fields to views found by id under a root view, and
 * sends clicks on rlt_modify_kg_time to onViewClicked through a debouncing listener. A missing or
 * mistyped view makes construction fail with an exception. unbind reverses this exactly once: it
 * nulls each field and detaches the click listener.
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

public class EditKGGQMemoActivity_ViewBinding implements Unbinder {
  private EditKGGQMemoActivity target;

  /**
   * Keeps the clicked view so unbind can remove its listener after the target's fields are
   * cleared.
   */
  private View view2131755561;

  @UiThread
  public EditKGGQMemoActivity_ViewBinding(EditKGGQMemoActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditKGGQMemoActivity_ViewBinding(final EditKGGQMemoActivity target, View source) {
    this.target = target;

    View view;
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.tvKgTime = Utils.findRequiredViewAsType(source, R.id.tv_kg_time, "field 'tvKgTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_modify_kg_time, "field 'rltModifyKgTime' and method 'onViewClicked'");
    target.rltModifyKgTime = Utils.castView(view, R.id.rlt_modify_kg_time, "field 'rltModifyKgTime'", RelativeLayout.class);
    view2131755561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvSelectedProject = Utils.findRequiredViewAsType(source, R.id.tv_selected_project, "field 'tvSelectedProject'", TextView.class);
    target.tvSelectedProjectgroup = Utils.findRequiredViewAsType(source, R.id.tv_selected_projectgroup, "field 'tvSelectedProjectgroup'", TextView.class);
    target.textStartProjectNote = Utils.findRequiredViewAsType(source, R.id.text_start_project_note, "field 'textStartProjectNote'", TextView.class);
    target.tvMemoKgTimeArrow = Utils.findRequiredViewAsType(source, R.id.tv_memo_kg_time_arrow, "field 'tvMemoKgTimeArrow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditKGGQMemoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlanTime = null;
    target.tvKgTime = null;
    target.rltModifyKgTime = null;
    target.tvSelectedProject = null;
    target.tvSelectedProjectgroup = null;
    target.textStartProjectNote = null;
    target.tvMemoKgTimeArrow = null;

    view2131755561.setOnClickListener(null);
    view2131755561 = null;
  }
}
