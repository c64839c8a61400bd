/*
 * Connects ExternalContactInfoActivity's view fields to the views found under a root view, and
 * sends clicks on four of them to the activity's single onViewClicked method. The constructor
 * looks up each required view by id and casts it to the field's type. For the clickable views it
 * also keeps a reference in one of the view fields, so unbind can later detach their listeners.
 * unbind clears the activity's fields and those listeners, and it can succeed only once per
 * binding.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;

public class ExternalContactInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, and a null value is how a repeated unbind
     * is detected.
     */
    private ExternalContactInfoActivity target;

    /**
     * These four hold exactly the views that received click listeners, so unbind can clear each
     * listener without searching the layout again.
     */
    private View view2131755274;
    private View view2131755850;
    private View view2131755232;
    private View view2131755855;

    @UiThread
    public ExternalContactInfoActivity_ViewBinding(ExternalContactInfoActivity target) {
        // With only the activity given, the window's decor view is the search root, so every id is
        // looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExternalContactInfoActivity_ViewBinding(final ExternalContactInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout, and the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
        target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
        view2131755274 = view;
        // Each listener calls the same target.onViewClicked, so the activity has to tell the four
        // views apart by the id of the view it receives; the debouncing base filters rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // No click handler is needed for the head image, so the lookup and cast happen in one call
        // and no reference is kept for unbind.
        target.mExternalHeadImage = Utils.findRequiredViewAsType(source, R.id.mExternal_head_image, "field 'mExternalHeadImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.mExternal_phone_image, "field 'mExternalPhoneImage' and method 'onViewClicked'");
        target.mExternalPhoneImage = Utils.castView(view, R.id.mExternal_phone_image, "field 'mExternalPhoneImage'", ImageView.class);
        view2131755850 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mExternalNicknameText = Utils.findRequiredViewAsType(source, R.id.mExternal_nickname_text, "field 'mExternalNicknameText'", TextView.class);
        target.mEmployeeCompanyText = Utils.findRequiredViewAsType(source, R.id.mEmployee_company_text, "field 'mEmployeeCompanyText'", TextView.class);
        target.mProfessionText = Utils.findRequiredViewAsType(source, R.id.mProfession_text, "field 'mProfessionText'", TextView.class);
        target.mProfessionAddressText = Utils.findRequiredViewAsType(source, R.id.mProfession_address_text, "field 'mProfessionAddressText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'btnSendMsg' and method 'onViewClicked'");
        // The send-message control is typed as a TextView, so the layout only has to supply a
        // TextView or a subclass of it for the cast to pass.
        target.btnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'btnSendMsg'", TextView.class);
        view2131755232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mProfession_address, "field 'mProfessionAddress' and method 'onViewClicked'");
        // The whole address row is the click target, not just its text.
        target.mProfessionAddress = Utils.castView(view, R.id.mProfession_address, "field 'mProfessionAddress'", RelativeLayout.class);
        view2131755855 = view;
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
        // The target is copied to a local and the field is cleared first, so a second unbind fails
        // on the check below instead of clearing fields twice.
        ExternalContactInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields stops them from pointing at views of a layout that is
        // being released.
        target.btnMore = null;
        target.mExternalHeadImage = null;
        target.mExternalPhoneImage = null;
        target.mExternalNicknameText = null;
        target.mEmployeeCompanyText = null;
        target.mProfessionText = null;
        target.mProfessionAddressText = null;
        target.btnSendMsg = null;
        target.mProfessionAddress = null;

        // Each listener is removed before its reference is dropped; the anonymous listeners
        // capture target, so a view left with a listener would still reach the activity.
        view2131755274.setOnClickListener(null);
        view2131755274 = null;
        view2131755850.setOnClickListener(null);
        view2131755850 = null;
        view2131755232.setOnClickListener(null);
        view2131755232 = null;
        view2131755855.setOnClickListener(null);
        view2131755855 = null;
    }
}
