/*
 * Wraps the chat message service in listener callbacks. getChatRoom asks the service for the room
 * shared with a peer. It hands back the room id together with the caller's message and type, so
 * the caller can follow up with sendMessage. sendMessage posts the message and reports the id the
 * server assigned. Each response is a JSON array, and the "Id" field of its first object is read;
 * an empty array yields an empty string instead. Service errors reach the listener's onError.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.common.service.RChatMessageService;
import com.cytenor.anterroom.communicate.listener.OnGetChatRoomListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatModelImpl implements ChatModel {

    @Override
    public void  getChatRoom(String token, String userId, int peersType, String peerId,
                            final String Message, final int messageType, final OnGetChatRoomListener onGetChatRoomListener){
        try {
            // The callback offers two success routes. onServiceSuccess parses the reply and
            // notifies the listener directly. onAsyncSuccess parses it into a {statusCode, value}
            // pair, and onMainSuccess expects that value as its content and forwards it. Both
            // routes must stay in step.
            RChatMessageService.getInstance().getChatRoom(token, userId, peersType, peerId, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Example: [{"Id":"17"}] gives chatRoomId "17", and [] gives "" so the
                    // listener still fires. If the first object has no "Id", getString throws
                    // JSONException, which leaves this callback without any listener call.
                    JSONArray dateJsonArray = new JSONArray(result);
                    if(dateJsonArray.length() > 0){
                        JSONObject dateJsonAobject = dateJsonArray.getJSONObject(0);
                        String chatRoomId = dateJsonAobject.getString("Id");
                        onGetChatRoomListener.onSuccess(chatRoomId,Message,messageType);
                    } else {
                        onGetChatRoomListener.onSuccess("",Message,messageType);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    JSONArray dateJsonArray = new JSONArray(result);
                    if(dateJsonArray.length() > 0){
                        JSONObject dateJsonAobject = dateJsonArray.getJSONObject(0);
                        String chatRoom = dateJsonAobject.getString("Id");
                        // The room id goes in the second slot. onMainSuccess casts its content
                        // straight to String, so this slot must always hold a String, including
                        // the "" fallback below.
                        return new Object[]{statusCode,chatRoom};
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    onGetChatRoomListener.onSuccess((String)content,Message,messageType);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only errorInfo is forwarded; serviceMethod and errorCode are dropped.
                    onGetChatRoomListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Exceptions thrown while starting the request are only printed. In that case the
            // listener receives neither a success nor an error callback.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(String token, String userId, String userNickName,
                            String chatRoomId, int messageType, String Message,
                            String serverSendTime, final OnGetChatRoomListener onGetChatRoomListener) {
        try {
            // Unlike getChatRoom, success here goes to onGetMessageIdSuccess, not onSuccess.
            RChatMessageService.getInstance().sendMessage(token, userId, userNickName, chatRoomId,
                    messageType, Message, serverSendTime, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // messageId starts as "" so an empty array still reports something.
                            // Example: [] gives "" and [{"Id":"305"}] gives "305".
                            JSONArray dateJsonArray = new JSONArray(result);
                            String messageId = "";
                            if (dateJsonArray.length() > 0) {
                                JSONObject dateJsonAobject = dateJsonArray.getJSONObject(0);
                                messageId = dateJsonAobject.getString("Id");
                            }
                            onGetChatRoomListener.onGetMessageIdSuccess(messageId);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            JSONArray dateJsonArray = new JSONArray(result);
                            String messageId = "";
                            if(dateJsonArray.length() > 0){
                                JSONObject dateJsonAobject = dateJsonArray.getJSONObject(0);
                                messageId = dateJsonAobject.getString("Id");
                            }
                            // statusCode comes first and the message id second; onMainSuccess
                            // casts the second to String.
                            return new Object[]{statusCode, messageId};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onGetChatRoomListener.onGetMessageIdSuccess((String) content);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onGetChatRoomListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            // As in getChatRoom, start-up exceptions are printed and the listener is not told.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
