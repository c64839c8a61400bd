/*
 * Binds a ProjectConstructionPlanActivity's title, detail list, schedule and project date text,
 * plus two clickable views: the more button and the module header row. Both clicks reach
 * onViewClicked(View) through debounced listeners, so the handler distinguishes them by id. unbind
 * clears all six fields, then removes both listeners through the held View references.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class ProjectConstructionPlanActivity_ViewBinding implements Unbinder {
  private ProjectConstructionPlanActivity target;

  /**
   * btnMoreView and moduleHeadLltView are retained solely for listener removal in unbind.
   */
  private View btnMoreView;

  private View moduleHeadLltView;

  @UiThread
  public ProjectConstructionPlanActivity_ViewBinding(ProjectConstructionPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectConstructionPlanActivity_ViewBinding(final ProjectConstructionPlanActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Throws unless btn_more exists and is a Button.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    btnMoreView = view;
    // The debouncer lets only the first of rapid taps through, so repeated taps on more do not
    // stack calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvPlanTemplateDetail = Utils.findRequiredViewAsType(source, R.id.rv_plan_template_detail, "field 'rvPlanTemplateDetail'", RecyclerView.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    target.tvProjectDate = Utils.findRequiredViewAsType(source, R.id.tv_project_date, "field 'tvProjectDate'", TextView.class);
    // The header row must be a RelativeLayout; its clicks share onViewClicked with btn_more.
    view = Utils.findRequiredView(source, R.id.module_head_llt, "field 'moduleHeadLlt' and method 'onViewClicked'");
    target.moduleHeadLlt = Utils.castView(view, R.id.module_head_llt, "field 'moduleHeadLlt'", RelativeLayout.class);
    moduleHeadLltView = view;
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
    ProjectConstructionPlanActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnMore = null;
    target.rvPlanTemplateDetail = null;
    target.tvSchedule = null;
    target.tvProjectDate = null;
    target.moduleHeadLlt = null;

    // Listener removal happens after the fields are nulled, which is why the binding keeps its own
    // View references.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    moduleHeadLltView.setOnClickListener(null);
    moduleHeadLltView = null;
  }
}
