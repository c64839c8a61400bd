/*
 * Declares one operation that checks the notify configuration for a params object and a project
 * row, reporting through a BaseListener.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

import org.json.JSONObject;

public interface SendNotifyConfigModel {
    void checkNotifyConfig(String accessToken, String userID, JSONObject params, JSONObject projectRow, BaseListener listener);
}
