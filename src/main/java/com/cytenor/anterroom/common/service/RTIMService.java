package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;

/**
 * The IM SDK's group and logout calls, reported through RServiceCallback the way the remote
 * services report: onServiceStart, then onServiceSuccess(method, result) or
 * onServiceError(method, code, description), then onFinish. The result of createGroup is the new
 * IM group id; the other calls give an empty result.
 */
public class RTIMService {

    /**
     * IM group type of the groups this app creates: members are invited by members.
     */
    private static final String GROUP_TYPE = "Private";

    private static RTIMService sInstance;

    public static RTIMService getInstance() {
        if (sInstance == null) {
            sInstance = new RTIMService();
        }
        return sInstance;
    }

    public void createGroup(ArrayList<String> members, String groupName, final RServiceCallback callback) {
        callback.onServiceStart();
        TIMGroupManager.getInstance().createGroup(GROUP_TYPE, members, groupName, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                error("createGroup", code, desc, callback);
            }

            @Override
            public void onSuccess(String groupId) {
                success("createGroup", groupId, callback);
            }
        });
    }

    public void inviteGroupMember(String groupId, ArrayList<String> members, RServiceCallback callback) {
        callback.onServiceStart();
        TIMGroupManager.getInstance().inviteGroupMember(groupId, members, reporter("inviteGroupMember", callback));
    }

    public void deleteGroupMember(String groupId, ArrayList<String> members, RServiceCallback callback) {
        callback.onServiceStart();
        TIMGroupManager.getInstance().deleteGroupMember(groupId, members, reporter("deleteGroupMember", callback));
    }

    public void quitGroup(String groupId, RServiceCallback callback) {
        callback.onServiceStart();
        TIMGroupManager.getInstance().quitGroup(groupId, reporter("quitGroup", callback));
    }

    /**
     * Logs the current user out of the IM SDK.
     */
    public void logout(RServiceCallback callback) {
        callback.onServiceStart();
        TIMManager.getInstance().logout();
        success("logout", "", callback);
    }

    private TIMCallBack reporter(final String method, final RServiceCallback callback) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                error(method, code, desc, callback);
            }

            @Override
            public void onSuccess() {
                success(method, "", callback);
            }
        };
    }

    private void success(String method, String result, RServiceCallback callback) {
        try {
            callback.onServiceSuccess(method, result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onServiceError(method, -1, e.getMessage());
        }
        callback.onFinish();
    }

    private void error(String method, int code, String desc, RServiceCallback callback) {
        callback.onServiceError(method, code, desc);
        callback.onFinish();
    }
}
