/*
 * Declares the chat operations that report through OnGetChatRoomListener. One sends a message into
 * a room. The other resolves a room id for a peer and carries the message and its type along, so
 * they are ready for a later send.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.communicate.listener.OnGetChatRoomListener;

public interface ChatModel {

    void sendMessage(String token,String userId,String userNickName,
                     String chatRoomId,int messageType,String Message,
                     String serverSendTime,OnGetChatRoomListener onSendMessageListener);
    void getChatRoom(String token,String userId,int peersType,
                                String peerId,String Message,int messageType,OnGetChatRoomListener onGetChatRoomListener);

}
