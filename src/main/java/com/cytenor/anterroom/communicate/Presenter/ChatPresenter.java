/*
 * Connects a chat view to a ChatModelImpl created in the constructor. getChatRoom and sendMessage
 * forward to the model and pass this presenter as the listener, so the model's results come back
 * through the listener methods here. Only two results reach the view: a room with its initial
 * message, and a message id. The start, finish, generic success, error and fail callbacks are
 * empty, so failures are never shown to the view.
 */
package com.cytenor.anterroom.communicate.Presenter;

import com.cytenor.anterroom.communicate.listener.OnGetChatRoomListener;
import com.cytenor.anterroom.communicate.model.ChatModel;
import com.cytenor.anterroom.communicate.model.ChatModelImpl;
import com.cytenor.anterroom.communicate.view.ChatView;

public class ChatPresenter implements OnGetChatRoomListener {
  private ChatView chatView;
  private ChatModel chatModel;
  public ChatPresenter(ChatView chatView){
    this.chatModel = new ChatModelImpl();
    this.chatView = chatView;
  }

  public void getChatRoom(String token, String userId, int peerType, String peerId, String message, int messageType){
    // Passing this as the listener sends the model's reply to onSuccess(roomId, message,
    // messageType) or onGetMessageIdSuccess, which hand it on to chatView.
    chatModel.getChatRoom(token, userId, peerType, peerId, message, messageType, this);
  }

  public void sendMessage(String token, String userId, String userNickName, String chatRoomId, int messageType, String message, String sendTime){
    chatModel.sendMessage(token, userId, userNickName, chatRoomId, messageType, message, sendTime, this);
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onFinish() {

  }

  @Override
  public void onSuccess(String roomId, String message, int messageType) {
    chatView.onGetChatRoomSuccess(roomId, message, messageType);
  }

  @Override
  public void onSuccess() {

  }

  /**
   * Errors and failures stop here and are not passed to chatView, so the view gets no signal when
   * a request fails.
   */
  @Override
  public void onError(String error) {

  }

  @Override
  public void onFail() {

  }

  @Override
  public void onGetMessageIdSuccess(String messageId) {
    chatView.onGetMessageIdSuccess(messageId);
  }
}
