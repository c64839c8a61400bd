/*
 * Adds a user to the black list or removes one from it for the given user, reporting the result
 * through the matching listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnAddBlackContactListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteBlackContactListener;

import org.json.JSONObject;

public interface BlackContactsModel {
    void addBlackContact(String token, String userId, JSONObject blackContactInfo, OnAddBlackContactListener listener);

    void removeBlackContact(String token, String userId, String contactUserId, OnDeleteBlackContactListener listener);
}
