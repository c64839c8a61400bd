package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once an invitation was created.
 */
public interface InviteUserView extends BaseView {
    void onInviteSuccess();
}
