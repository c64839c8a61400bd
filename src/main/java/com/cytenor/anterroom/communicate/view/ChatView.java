/*
 * Callbacks for a chat view: chat room details (record id, sub id, room type) and a message id.
 */
package com.cytenor.anterroom.communicate.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface ChatView extends BaseView {
    void  onGetChatRoomSuccess(String trRecordId,String subTrid,int chatroomType);

    void onGetMessageIdSuccess(String messageId);
}
