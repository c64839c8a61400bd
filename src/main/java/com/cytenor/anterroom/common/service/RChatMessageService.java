/*
 * Builds the parameters for two chat-room requests and hands each, named by its method, to the
 * inherited execute along with the caller's callback. Both methods return nothing, so results
 * arrive only through that callback. One shared instance comes from getInstance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Chat rooms and the messages kept for them on the server.
 */
public class RChatMessageService extends RBaseService {

    private static RChatMessageService sInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RChatMessageService getInstance() {
        if (sInstance == null) {
            sInstance = new RChatMessageService();
        }
        return sInstance;
    }

    /**
     * Sends the caller's token and userId plus the peer's type and id. The keys go out as written,
     * so renaming one changes the request.
     */
    public void getChatRoom(String token, String userId, int peersType, String peerId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("peersType", peersType);
        json.put("peerId", peerId);
        execute("getChatRoom", json, callback);
    }

    /**
     * serverSendTime is supplied by the caller as a string, and this method adds no time of its
     * own. messageType is sent as the int given.
     */
    public void sendMessage(String token, String userId, String userNickName, String chatRoomId, int messageType, String message, String serverSendTime, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("userNickName", userNickName);
        json.put("chatRoomId", chatRoomId);
        json.put("messageType", messageType);
        json.put("message", message);
        json.put("serverSendTime", serverSendTime);
        execute("sendMessage", json, callback);
    }
}
