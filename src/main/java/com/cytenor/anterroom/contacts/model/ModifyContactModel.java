/*
 * Changes a contact's data, sent as JSON, for the given user.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.ModifyContactListener;

import org.json.JSONObject;

public interface ModifyContactModel {
    void modifyContact(String token, String userID, JSONObject contactData, ModifyContactListener listener);
}
