/*
 * Contract for setting the state of one invitation; on success the listener gets a project id
 * back.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnSetInvitationListener;

public interface SetInvitationStateModel {
    void setInvitationState(String token, String userId, String invitationId, int state, String projectId, OnSetInvitationListener listener);
}
