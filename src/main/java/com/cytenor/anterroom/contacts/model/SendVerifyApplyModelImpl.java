/*
 * Sends verification applications for friends, groups and projects through RVerifyApplyService and
 * reports the outcome to a listener. The friend and group variants send the logged-in user from
 * GlobalData as the sender. sendVerifyApply takes the sender from its caller but still takes the
 * token from GlobalData, and the two project variants receive the token and user id as parameters.
 * Each request gets its own anonymous RServiceCallback whose onAsyncSuccess discards the response
 * body, so a listener learns only that the call succeeded, and both success hooks call onSuccess.
 * Only sendVerifyApply also calls onFail and reports exceptions raised while starting a request,
 * and only the address-list variant refreshes the project after success.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.service.RVerifyApplyService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.SendVerifyApplyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every value it sends comes from the arguments or is read from GlobalData at call
 * time.
 */
public class SendVerifyApplyModelImpl implements SendVerifyApplyModel {
    @Override
    public void sendFriendVerifyApply(String friendId, String txFriendId, String message, final SendVerifyApplyListener listener) {
        try {
            // The apply type is fixed at 1 here, whereas sendGroupVerifyApply takes it from its
            // caller; the current user's id is passed twice, as the requesting user and as the
            // sender peer, with its TX user id as the sender's TX id.
            RVerifyApplyService.getInstance().sendVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    1,
                    GlobalData.getInstace().user.getId(),
                    GlobalData.getInstace().user.getTXUserId(),
                    friendId,
                    txFriendId,
                    message, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {
                            // Calls the same onSuccess as onMainSuccess, so the listener cannot
                            // tell which hook reported the success.
                            listener.onSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            // Returns an empty payload in place of the response, since
                            // onMainSuccess ignores bean and the listener's onSuccess carries no
                            // data.
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object bean) {
                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String result, int statusCode, String reason) {
                            // Only the reason is forwarded; the raw result and status code are
                            // dropped.
                            listener.onError(reason);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendGroupVerifyApply(String groupId, String txGroupId, int applyType, String message, final SendVerifyApplyListener listener) {
        try {
            // Follows the same flow as the friend application, except that the caller picks the
            // apply type and the receiver is a group with its TX group id.
            RVerifyApplyService.getInstance().sendVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    applyType,
                    GlobalData.getInstace().user.getId(),
                    GlobalData.getInstace().user.getTXUserId(),
                    groupId,
                    txGroupId,
                    message, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {
                            listener.onSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object bean) {
                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String result, int statusCode, String reason) {
                            listener.onError(reason);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendVerifyApply(int applyType, String senderPeerId, String senderPeerTXId, String receivePeerId, String receivePeerTXId, String message, final SendVerifyApplyListener listener) {
        try {
            // The token and requesting user id still come from GlobalData, but the sender peer is
            // whatever the caller passes, so the requesting user and the sender need not be the
            // same.
            RVerifyApplyService.getInstance().sendVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    applyType,
                    senderPeerId,
                    senderPeerTXId,
                    receivePeerId,
                    receivePeerTXId,
                    message, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {
                            listener.onSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object bean) {
                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String result, int statusCode, String reason) {
                            // Failure is reported in two steps, in this order: onError with the
                            // reason, then onFail.
                            listener.onError(reason);
                            listener.onFail();
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            // In this method only, start-up failures also reach the listener, as onError with the
            // exception message followed by onFail; this method sends no onFinish for them.
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        }
    }
    @Override
    public void sendProjectVerifyApply(String token,String userId,String projectId,String txGroupId, String projectGroupIds, String projectGroupTXGroupIds,String projectGroupNames,String userIds,String userTXUserIds, String note,BaseListener baseListener){
        try {
            // The token and user id come from the caller rather than GlobalData; the group ids, TX
            // group ids, names, user ids and TX user ids are each passed as a single string.
            RVerifyApplyService.getInstance().sendProjectVerifyApply(
                    token,
                    userId,
                    projectId,
                    txGroupId,
                    projectGroupIds,
                    projectGroupTXGroupIds,
                    projectGroupNames,
                    userIds,
                    userTXUserIds,
                    note,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            baseListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {
                            baseListener.onSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object bean) {
                            baseListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String result, int statusCode, String reason) {
                            // Here an error produces only onError; this BaseListener never
                            // receives onFail.
                            baseListener.onError(reason);
                        }

                        @Override
                        public void onFinish() {
                            baseListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendProjectVerifyApplyofAddressList(String token, final String userId, final String projectId, final String projectGroupId, String projectGroupTXGroupId, String projectGroupName, JSONObject applyEntities, String note, final BaseListener baseListener) {
        try {
            // projectId is final because the callback reads it after the request completes, to
            // refresh that project.
            RVerifyApplyService.getInstance().sendProjectVerifyApplyofAddressList(
                    token,
                    userId,
                    projectId,
                    projectGroupId,
                    projectGroupTXGroupId,
                    projectGroupName,
                    applyEntities,
                    note,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            baseListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {
                            // Notifies the listener first, and then asks RMessageService to update
                            // the single project the application targeted; onMainSuccess does the
                            // same in the same order.
                            baseListener.onSuccess();
                            RMessageService.getInstance().updateSingleProject(projectId);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object bean) {
                            baseListener.onSuccess();
                            RMessageService.getInstance().updateSingleProject(projectId);
                        }

                        @Override
                        public void onServiceError(String result, int statusCode, String reason) {
                            baseListener.onError(reason);
                        }

                        @Override
                        public void onFinish() {
                            baseListener.onFinish();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
