/*
 * Wraps the remote calls for message applications in a chat room. They cover querying, sending to
 * one peer or many, replying, closing an apply, closing a chatAV record and sending an apply
 * notice. Each method fills RJsonParams with token, userId and its own fields, then passes the
 * operation name and the caller's callback to the inherited execute. Results reach the caller only
 * through that callback. One lazily created instance is shared through getInstance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RMessageApplyService extends RBaseService {

    private static RMessageApplyService sInstance;

    public static RMessageApplyService getInstance() {
        if (sInstance == null) {
            sInstance = new RMessageApplyService();
        }

        return sInstance;
    }

    /**
     * The conditions string is sent unparsed.
     */
    public void getMessageApply(String token,String userId,String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        execute("getMessageApply", jsonParams, callback);
    }

    /**
     * The single-recipient send names the peer by both receivePeerId and receivePeerTXId,
     * alongside the sender's txUserId.
     */
    public void sendMessageApply(String token,String userId,String txUserId,String receivePeerId, String receivePeerTXId, String chatRoomId,int applyType, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("txUserId", txUserId);
        jsonParams.put("receivePeerId", receivePeerId);
        jsonParams.put("receivePeerTXId", receivePeerTXId);
        jsonParams.put("chatRoomId", chatRoomId);
        jsonParams.put("applyType", applyType);
        execute("sendMessageApply", jsonParams, callback);
    }

    /**
     * In the multi-recipient variant, per-recipient data travels inside entities instead of the
     * receivePeer fields, while txUserId, chatRoomId and applyType apply to the whole batch.
     */
    public void sendMessageApplies(String token, String userId, String txUserId, String chatRoomId,int applyType,JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("txUserId", txUserId);
        jsonParams.put("chatRoomId", chatRoomId);
        jsonParams.put("applyType", applyType);
        jsonParams.put("entities", entities);
        execute("sendMessageApplies", jsonParams, callback);
    }

    /**
     * replyState is sent under the key "state".
     */
    public void receiveMessageApply(String token,String userId,String applyId, int replyState, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("applyId", applyId);
        jsonParams.put("state", replyState);
        execute("receiveMessageApply", jsonParams, callback);
    }

    /**
     * Only applyId identifies the apply to close.
     */
    public void closeMessageApply(String token, String userId, String applyId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("applyId", applyId);
        execute("closeMessageApply", jsonParams, callback);

    }

    /**
     * Identifies its target by chatAVId rather than by an apply id.
     */
    public void closeChatAV(String token,String userId,String chatAVId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("chatAVId", chatAVId);
        execute("closeChatAV", jsonParams, callback);
    }


    /**
     * chatRoomId is an int here, while the send methods take it as a String. state is sent under
     * the key "applyType", not "state".
     */
    public void sendMessageApplyNotice(String token,String userId,int chatRoomId, int state, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("chatRoomId", chatRoomId);
        jsonParams.put("applyType", state);
        execute("sendMessageApplyNotice", jsonParams, callback);
    }
}
