/*
 * Finds the activity's node-name text view and node row by id, stores them in its fields, and
 * routes clicks on the row to onViewClicked through a debouncing listener. unbind clears those
 * fields and the listener, and a second call throws.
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

public class EditFKNoticeActivity_ViewBinding implements Unbinder {
    private EditFKNoticeActivity target;

    private View rltMemoProjectNoteView;

    @UiThread
    public EditFKNoticeActivity_ViewBinding(EditFKNoticeActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditFKNoticeActivity_ViewBinding(final EditFKNoticeActivity target, View source) {
        this.target = target;

        target.tvSelectedProjectNode = Utils.findRequiredViewAsType(source, R.id.tv_selected_project_node, "field 'tvSelectedProjectNode'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rlt_memo_project_note, "field 'rltMemoProjectNote' and method 'onViewClicked'");
        target.rltMemoProjectNote = Utils.castView(view, R.id.rlt_memo_project_note, "field 'rltMemoProjectNote'", RelativeLayout.class);
        rltMemoProjectNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditFKNoticeActivity target = this.target;
        // The target is nulled on the first call, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSelectedProjectNode = null;
        target.rltMemoProjectNote = null;

        rltMemoProjectNoteView.setOnClickListener(null);
        rltMemoProjectNoteView = null;
    }
}
