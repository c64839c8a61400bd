/*
 * Callback for SetInvitationStateModel.setInvitationState that passes a project id back on
 * success.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnSetInvitationListener extends BaseListener {
    void SetInvitationSuccess(String projectId);
}
