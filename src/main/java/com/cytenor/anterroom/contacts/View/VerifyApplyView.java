package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once a verify apply was answered.
 */
public interface VerifyApplyView extends BaseView {
    void onAcceptVerifyApplySuccess();
}
