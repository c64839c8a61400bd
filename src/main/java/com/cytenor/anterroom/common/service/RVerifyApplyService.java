/*
 * Reads, sends and answers applications. Each of the five methods puts the caller's token and
 * userId, then its own fields, into an RJsonParams and passes it, under the method's own name, to
 * the inherited execute with the callback. Nothing is kept between calls, and results come back
 * only through the callback. The two project variants differ in shape: one sends parallel strings
 * of ids and names, the other a single entities object for one project group.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friend, group and project applications (verify applies) and their answers.
 */
public class RVerifyApplyService extends RBaseService {

    private static RVerifyApplyService sInstance;

    /**
     * Created on the first call; the same object is returned afterwards.
     */
    public static RVerifyApplyService getInstance() {
        if (sInstance == null) {
            sInstance = new RVerifyApplyService();
        }
        return sInstance;
    }

    /**
     * conditions is a caller-built string passed through as is.
     */
    public void getVerifyApply(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getVerifyApply", json, callback);
    }

    /**
     * Each side is named twice, senderPeerId with senderPeerTXId and receivePeerId with
     * receivePeerTXId, and the caller supplies both pairs. applyType is sent as the int given.
     */
    public void sendVerifyApply(String token, String userId, int applyType, String senderPeerId, String senderPeerTXId, String receivePeerId, String receivePeerTXId, String message, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("applyType", applyType);
        json.put("senderPeerId", senderPeerId);
        json.put("senderPeerTXId", senderPeerTXId);
        json.put("receivePeerId", receivePeerId);
        json.put("receivePeerTXId", receivePeerTXId);
        json.put("message", message);
        execute("sendVerifyApply", json, callback);
    }

    /**
     * state is the int answer for the apply named by verifyApplyId; this method does not check its
     * range.
     */
    public void receiveVerifyApply(String token, String userId, String verifyApplyId, int state, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("verifyApplyId", verifyApplyId);
        json.put("state", state);
        execute("receiveVerifyApply", json, callback);
    }

    /**
     * projectGroupIds, projectGroupTXGroupIds, projectGroupNames, userIds and userTXUserIds are
     * each one string, not a list. Any joining of several entries is done by the caller.
     */
    public void sendProjectVerifyApply(String token, String userId, String projectId, String txGroupId, String projectGroupIds, String projectGroupTXGroupIds, String projectGroupNames, String userIds, String userTXUserIds, String note, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("txGroupId", txGroupId);
        json.put("projectGroupIds", projectGroupIds);
        json.put("projectGroupTXGroupIds", projectGroupTXGroupIds);
        json.put("projectGroupNames", projectGroupNames);
        json.put("userIds", userIds);
        json.put("userTXUserIds", userTXUserIds);
        json.put("note", note);
        execute("sendProjectVerifyApply", json, callback);
    }

    /**
     * Targets one project group, given by projectGroupId, projectGroupTXGroupId and
     * projectGroupName. The applyEntities object is sent under the key entities, not
     * applyEntities.
     */
    public void sendProjectVerifyApplyofAddressList(String token, String userId, String projectId, String projectGroupId, String projectGroupTXGroupId, String projectGroupName, JSONObject applyEntities, String note, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("projectGroupId", projectGroupId);
        json.put("projectGroupTXGroupId", projectGroupTXGroupId);
        json.put("projectGroupName", projectGroupName);
        json.put("entities", applyEntities);
        json.put("note", note);
        execute("sendProjectVerifyApplyofAddressList", json, callback);
    }
}
