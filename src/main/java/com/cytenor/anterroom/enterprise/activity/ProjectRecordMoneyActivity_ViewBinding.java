/*
 * Connects ProjectRecordMoneyActivity's view fields to the views in its layout by resource id. It
 * routes taps on the detail title to onViewClicked through a debouncing listener. unbind reverses
 * this: it nulls every field and removes the listener, and it may be called only once.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;

public class ProjectRecordMoneyActivity_ViewBinding implements Unbinder {
  private ProjectRecordMoneyActivity target;

  private View tvDetailTitleView;

  @UiThread
  public ProjectRecordMoneyActivity_ViewBinding(ProjectRecordMoneyActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectRecordMoneyActivity_ViewBinding(final ProjectRecordMoneyActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so a renamed or removed view
    // fails here at bind time.
    view = Utils.findRequiredView(source, R.id.tv_detail_title, "field 'tvDetailTitle' and method 'onViewClicked'");
    target.tvDetailTitle = Utils.castView(view, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    tvDetailTitleView = view;
    // The debouncing listener drops rapid repeat taps, so the memo editor is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvProjectsPayPlan = Utils.findRequiredViewAsType(source, R.id.lv_projects_pay_plan, "field 'lvProjectsPayPlan'", ListView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", AbPullToRefreshView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", TextView.class);
    target.lltEmptyProject = Utils.findRequiredViewAsType(source, R.id.llt_empty_project, "field 'lltEmptyProject'", LinearLayout.class);
    target.cityAllTitle = Utils.findRequiredViewAsType(source, R.id.city_all_title, "field 'cityAllTitle'", LinearLayout.class);
    target.moduleHeadCheckLlt = Utils.findRequiredViewAsType(source, R.id.module_head_check_llt, "field 'moduleHeadCheckLlt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectRecordMoneyActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailTitle = null;
    target.lvProjectsPayPlan = null;
    target.pullToRefresh = null;
    target.letter = null;
    target.lltEmptyProject = null;
    target.cityAllTitle = null;
    target.moduleHeadCheckLlt = null;

    // Removing the listener stops the title view from holding a reference to the activity after
    // unbind.
    tvDetailTitleView.setOnClickListener(null);
    tvDetailTitleView = null;
  }
}
