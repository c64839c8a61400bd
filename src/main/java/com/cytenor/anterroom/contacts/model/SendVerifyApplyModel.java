/*
 * Sends join requests of the three kinds; each takes both the app's ids and the chat service's ids
 * of the target.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.SendVerifyApplyListener;

import org.json.JSONObject;

/**
 * Friend, group and project join requests ("verify applies").
 */
public interface SendVerifyApplyModel {
    void sendFriendVerifyApply(String friendId, String txFriendId, String message, SendVerifyApplyListener listener);

    void sendGroupVerifyApply(String groupId, String txGroupId, int applyType, String message, SendVerifyApplyListener listener);

    /**
     * General form: sender and receiver are each given by app id and chat id, the kind by
     * applyType.
     */
    void sendVerifyApply(int applyType, String senderPeerId, String senderPeerTXId, String receivePeerId, String receivePeerTXId, String message, SendVerifyApplyListener listener);

    /**
     * Several groups and users are passed in single strings here.
     */
    void sendProjectVerifyApply(String token, String userId, String projectId, String txGroupId, String projectGroupIds, String projectGroupTXGroupIds,
                                String projectGroupNames, String userIds, String userTXUserIds, String note, BaseListener baseListener);

    /**
     * Same kind of request for one project group, with the applicants given as a JSON object.
     */
    void sendProjectVerifyApplyofAddressList(String token, String userId, String projectId, String projectGroupId, String projectGroupTXGroupId,
                                             String projectGroupName, JSONObject applyEntities, String note, BaseListener baseListener);
}
