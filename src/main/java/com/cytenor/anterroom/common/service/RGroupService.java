/*
 * Handles group and member requests of the current user. Each of the eight methods puts the
 * caller's token and userId, then its own fields, into an RJsonParams and passes it, under its own
 * method name, to the inherited execute with the callback. Nothing is returned or cached; results
 * come back through the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat groups of the current user and their members.
 */
public class RGroupService extends RBaseService {

    private static RGroupService sInstance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static RGroupService getInstance() {
        if (sInstance == null) {
            sInstance = new RGroupService();
        }
        return sInstance;
    }

    /**
     * Sends only token and userId, with no conditions, unlike getGroupsByConditions.
     */
    public void getGroups(String token, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        execute("getGroups", json, callback);
    }

    /**
     * conditions is forwarded as the caller built it.
     */
    public void getGroupsByConditions(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getGroupsByConditions", json, callback);
    }

    /**
     * Sends groupId and a conditions string together in one request.
     */
    public void getMembers(String token, String userId, String groupId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("conditions", conditions);
        execute("getMembers", json, callback);
    }

    /**
     * createGroup and modifyGroup build identical parameters (token, userId, row); only the method
     * name passed to execute differs.
     */
    public void createGroup(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("createGroup", json, callback);
    }

    /**
     * row is forwarded whole; the caller decides which fields it holds.
     */
    public void modifyGroup(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("modifyGroup", json, callback);
    }

    /**
     * Sends groupId and txGroupId side by side; neither is derived from the other here.
     */
    public void deleteGroup(String token, String userId, String groupId, String txGroupId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("txGroupId", txGroupId);
        execute("deleteGroup", json, callback);
    }

    /**
     * entities is a single JSONObject, placed whole under the key entities together with the
     * target groupId.
     */
    public void addMembers(String token, String userId, String groupId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("groupId", groupId);
        json.put("entities", entities);
        execute("addMembers", json, callback);
    }

    /**
     * Unlike addMembers, sends no groupId: only token, userId and the entities object.
     */
    public void removeMembers(String token, String userId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("entities", entities);
        execute("removeMembers", json, callback);
    }
}
