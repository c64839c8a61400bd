/*
 * Connects PlanProjectFragment's list, pull-to-refresh, tab, empty-state and button fields to
 * views in its layout, and sends clicks on both buttons to onViewClicked. The button views are
 * also kept here so that unbind can remove their click listeners after it sets the fragment's
 * fields to null.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;

public class PlanProjectFragment_ViewBinding implements Unbinder {
    private PlanProjectFragment target;

    /**
     * Kept only so that unbind can detach the click listeners, since the fragment's own fields are
     * already null by then.
     */
    private View btnNoPlanView;
    private View btnAlreadyPlanView;

    @UiThread
    public PlanProjectFragment_ViewBinding(final PlanProjectFragment target, View source) {
        this.target = target;

        target.lvPlanProjects = Utils.findRequiredViewAsType(source, R.id.lv_plan_projects, "field 'lvPlanProjects'", ListView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", AbPullToRefreshView.class);
        target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", TextView.class);
        // The lookup and the cast are separate steps because the same view gets both a field and a
        // click listener.
        View view = Utils.findRequiredView(source, R.id.btn_no_plan, "field 'btnNoPlan' and method 'onViewClicked'");
        target.btnNoPlan = Utils.castView(view, R.id.btn_no_plan, "field 'btnNoPlan'", Button.class);
        btnNoPlanView = view;
        // Both buttons call the same onViewClicked, so that method has to tell them apart by the
        // view passed in; DebouncingOnClickListener ignores clicks that come too soon after
        // another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_already_plan, "field 'btnAlreadyPlan' and method 'onViewClicked'");
        target.btnAlreadyPlan = Utils.castView(view, R.id.btn_already_plan, "field 'btnAlreadyPlan'", Button.class);
        btnAlreadyPlanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lltProjectTab = Utils.findRequiredViewAsType(source, R.id.llt_project_tab, "field 'lltProjectTab'", LinearLayout.class);
        target.noProjectMemoText = Utils.findRequiredViewAsType(source, R.id.no_project_memo_text, "field 'noProjectMemoText'", TextView.class);
        target.lltEmptyProject = Utils.findRequiredViewAsType(source, R.id.llt_empty_project, "field 'lltEmptyProject'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlanProjectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvPlanProjects = null;
        target.pullToRefresh = null;
        target.letter = null;
        target.btnNoPlan = null;
        target.btnAlreadyPlan = null;
        target.lltProjectTab = null;
        target.noProjectMemoText = null;
        target.lltEmptyProject = null;

        // Removing the listeners stops the views from keeping a reference to the fragment after
        // unbind.
        btnNoPlanView.setOnClickListener(null);
        btnNoPlanView = null;
        btnAlreadyPlanView.setOnClickListener(null);
        btnAlreadyPlanView = null;
    }
}
