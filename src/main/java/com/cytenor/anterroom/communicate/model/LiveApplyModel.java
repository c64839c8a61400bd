/*
 * Declares the operations on live applies between peers, from sending and answering an apply to
 * closing the live session it opened. Every method returns void and reports through
 * OnLiveApplyListener or BaseListener.
 */
package com.cytenor.anterroom.communicate.model;

import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import org.json.JSONObject;

public interface LiveApplyModel {

    void sendLiveApply(String receivePeerId, String receivePeerTXId,final String chatRoomId,
                                  int applyType, OnLiveApplyListener onLiveApplyListener);
    void closeLiveApply(String MessageApplyId,OnLiveApplyListener onLiveApplyListener);
    void processLiveApply(String recMessageApplyId, int state,OnLiveApplyListener onLiveApplyListener);
    void getLiveApply(String MessageApplyId,OnLiveApplyListener onLiveApplyListener);
    void sendMessageApplies(String token,String UserId,String forChatAVId,
                            String forTXGroupId,int applyFromType,JSONObject Entities,BaseListener commonListener);
    void closeLive(String chatAVId,OnLiveApplyListener onLiveApplyListener);
    void sendMessageApplyNotice(int chatRoomId,int applyType,BaseListener baseListener);

}
