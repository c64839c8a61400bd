/*
 * Receives chat results: a chat room id returned with the message it was fetched for, or a new
 * message id.
 */
package com.cytenor.anterroom.communicate.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetChatRoomListener extends BaseListener{
    void onSuccess(String chatRoomId, String Message, int messageType);
    void onGetMessageIdSuccess(String messageId);
}
