/*
 * Binds a PlanProjectActivity's detail title and a return area that is wired only for clicks.
 * Those clicks go through a debounced listener to onViewClicked, which takes no arguments. unbind
 * nulls the title field and removes the listener from the held view.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class PlanProjectActivity_ViewBinding implements Unbinder {
  private PlanProjectActivity target;

  /**
   * The activity has no field for the return area, so this reference is the only way unbind can
   * reach it.
   */
  private View rltPlanProjectReturnView;

  @UiThread
  public PlanProjectActivity_ViewBinding(PlanProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanProjectActivity_ViewBinding(final PlanProjectActivity target, View source) {
    this.target = target;

    View view;
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    // Click-only binding: the view keeps its declared type because nothing casts it. It still must
    // exist in the layout, or this line throws.
    view = Utils.findRequiredView(source, R.id.rlt_plan_project_return, "method 'onViewClicked'");
    rltPlanProjectReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is dropped; the handler assumes this return area is the only source.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanProjectActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailTitle = null;

    rltPlanProjectReturnView.setOnClickListener(null);
    rltPlanProjectReturnView = null;
  }
}
