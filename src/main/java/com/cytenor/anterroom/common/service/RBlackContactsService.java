/*
 * Sends the black-list calls to the server through the inherited execute method. Each public
 * method builds an RJsonParams with the token and user id, adds its own third field, and names the
 * remote method, and the reply arrives at the given RServiceCallback. getInstance creates one
 * shared instance on first use.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Black list of the current user: the contacts whose messages are refused.
 */
public class RBlackContactsService extends RBaseService {

    private static RBlackContactsService sInstance;

    public static RBlackContactsService getInstance() {
        // Created on the first call and then kept in the static field, so later calls return the
        // same object.
        if (sInstance == null) {
            sInstance = new RBlackContactsService();
        }
        return sInstance;
    }

    /**
     * Declares JSONException and UnsupportedEncodingException instead of handling them, so every
     * caller must catch both.
     */
    public void getBlackContacts(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        // The string given to execute names the remote method. The three methods differ only in
        // that name and in their third field.
        execute("getBlackContacts", json, callback);
    }

    public void addBlackContact(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("addBlackContact", json, callback);
    }

    public void removeBlackContact(String token, String userId, String contactUserId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("contactUserId", contactUserId);
        execute("removeBlackContact", json, callback);
    }
}
