package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once a verify apply was sent.
 */
public interface SendVerifyApplyView extends BaseView {
    void onSendVerifyApplySuccess();
}
