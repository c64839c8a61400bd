/*
 * Reads, edits and removes the current user's contacts. Each method puts the caller's token and
 * userId, then its own fields, into an RJsonParams and passes it, named by the method, to the
 * inherited execute. Results come back only through the callback, and no contact data is kept
 * here.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contacts (friends) of the current user.
 */
public class RContactsService extends RBaseService {

    private static RContactsService sInstance;

    public static RContactsService getInstance() {
        if (sInstance == null) {
            sInstance = new RContactsService();
        }
        return sInstance;
    }

    /**
     * conditions is a caller-built string forwarded unchanged.
     */
    public void getContacts(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getContacts", json, callback);
    }

    /**
     * row is a JSONObject placed whole under the key row; the caller builds its fields.
     */
    public void modifyContact(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("modifyContact", json, callback);
    }

    /**
     * Identifies the contact by contactId alone.
     */
    public void removeContact(String token, String userId, String contactId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("contactId", contactId);
        execute("removeContact", json, callback);
    }
}
