/*
 * Connects the activity's layout views to its fields and routes clicks on the button and the three
 * rows to onViewClicked. The constructor looks up each id in the source view through
 * Utils.findRequiredView, which fails when a required view is absent. It keeps the four clickable
 * views so unbind can detach their listeners. unbind clears every bound field and listener and
 * works once per binding.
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

public class EditPlanNodeDateActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as already released.
     */
    private EditPlanNodeDateActivity target;

    /**
     * Held apart from the target's fields so unbind can still remove the listeners after those
     * fields are set to null.
     */
    private View btnMoreView;
    private View rltProjectPlanDayView;
    private View rltProjectPlanStartDateView;
    private View rltProjectPlanEndDateView;

    /**
     * Uses the window's decor view as the search root, so every bound id must exist in the
     * activity's content view.
     */
    @UiThread
    public EditPlanNodeDateActivity_ViewBinding(EditPlanNodeDateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditPlanNodeDateActivity_ViewBinding(final EditPlanNodeDateActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
        target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
        btnMoreView = view;
        // DebouncingOnClickListener passes a click on only when no other debounced click is
        // pending, which guards against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only text views are bound by type and get no click listener.
        target.textProjectPlanDayNum = Utils.findRequiredViewAsType(source, R.id.text_project_plan_day_num, "field 'textProjectPlanDayNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlt_project_plan_day, "field 'rltProjectPlanDay' and method 'onViewClicked'");
        target.rltProjectPlanDay = Utils.castView(view, R.id.rlt_project_plan_day, "field 'rltProjectPlanDay'", RelativeLayout.class);
        rltProjectPlanDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textPlanStartDateValue = Utils.findRequiredViewAsType(source, R.id.text_plan_start_date_value, "field 'textPlanStartDateValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlt_project_plan_start_date, "field 'rltProjectPlanStartDate' and method 'onViewClicked'");
        target.rltProjectPlanStartDate = Utils.castView(view, R.id.rlt_project_plan_start_date, "field 'rltProjectPlanStartDate'", RelativeLayout.class);
        rltProjectPlanStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textPlanEndDateValue = Utils.findRequiredViewAsType(source, R.id.text_plan_end_date_value, "field 'textPlanEndDateValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlt_project_plan_end_date, "field 'rltProjectPlanEndDate' and method 'onViewClicked'");
        target.rltProjectPlanEndDate = Utils.castView(view, R.id.rlt_project_plan_end_date, "field 'rltProjectPlanEndDate'", RelativeLayout.class);
        rltProjectPlanEndDateView = view;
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
        EditPlanNodeDateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnMore = null;
        target.textProjectPlanDayNum = null;
        target.rltProjectPlanDay = null;
        target.textPlanStartDateValue = null;
        target.rltProjectPlanStartDate = null;
        target.textPlanEndDateValue = null;
        target.rltProjectPlanEndDate = null;

        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
        rltProjectPlanDayView.setOnClickListener(null);
        rltProjectPlanDayView = null;
        rltProjectPlanStartDateView.setOnClickListener(null);
        rltProjectPlanStartDateView = null;
        rltProjectPlanEndDateView.setOnClickListener(null);
        rltProjectPlanEndDateView = null;
    }
}
