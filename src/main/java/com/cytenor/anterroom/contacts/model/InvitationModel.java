/*
 * Creates an invitation from JSON data for the given user.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

import org.json.JSONObject;

public interface InvitationModel {
    void createInvitation(String token, String userID, JSONObject invitationInfo, BaseListener listener);
}
