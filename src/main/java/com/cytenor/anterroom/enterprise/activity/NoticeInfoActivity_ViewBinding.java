/*
 * Connects NoticeInfoActivity's view fields to the views under a root view, and sends clicks on
 * two of them to the activity's onViewClicked. Required views are looked up by id and cast to the
 * field types. The two clickable views are kept in view fields so unbind can detach their
 * listeners. unbind clears everything once and throws if it is called again.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class NoticeInfoActivity_ViewBinding implements Unbinder {
    private NoticeInfoActivity target;

    /**
     * Only these two views get listeners, so only these are kept for unbind.
     */
    private View view2131756094;
    private View view2131755210;

    @UiThread
    public NoticeInfoActivity_ViewBinding(NoticeInfoActivity target) {
        // The decor view as root means ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeInfoActivity_ViewBinding(final NoticeInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // the view has the wrong type.
        target.tvMemoTitle = Utils.findRequiredViewAsType(source, R.id.tv_memo_title, "field 'tvMemoTitle'", TextView.class);
        target.tvMemoNoBrowses = Utils.findRequiredViewAsType(source, R.id.tv_memo_no_browses, "field 'tvMemoNoBrowses'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlt_edit_memo_no_browselist, "field 'rltEditMemoNoBrowselist' and method 'onViewClicked'");
        target.rltEditMemoNoBrowselist = Utils.castView(view, R.id.rlt_edit_memo_no_browselist, "field 'rltEditMemoNoBrowselist'", RelativeLayout.class);
        view2131756094 = view;
        // Both listeners call the same target.onViewClicked, which picks the action by the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_memo_info_image, "field 'editMemoInfoImage' and method 'onViewClicked'");
        target.editMemoInfoImage = Utils.castView(view, R.id.edit_memo_info_image, "field 'editMemoInfoImage'", ImageView.class);
        view2131755210 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The release-range text has no click handler, so no reference is kept for it.
        target.select_department_text = Utils.findRequiredViewAsType(source, R.id.select_department_text, "field 'select_department_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeInfoActivity target = this.target;
        // The field is cleared before any further work, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMemoTitle = null;
        target.tvMemoNoBrowses = null;
        target.rltEditMemoNoBrowselist = null;
        target.editMemoInfoImage = null;
        target.select_department_text = null;

        // Listeners are removed first, because each one captures target and would otherwise keep a
        // path to the activity.
        view2131756094.setOnClickListener(null);
        view2131756094 = null;
        view2131755210.setOnClickListener(null);
        view2131755210 = null;
    }
}
