package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once a company join request was sent.
 */
public interface CRVerifyApplyView extends BaseView {
    void sendVerifyAppleSuccess();
}
