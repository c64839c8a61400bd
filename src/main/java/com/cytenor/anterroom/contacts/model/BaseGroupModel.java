/*
 * Wraps four group operations on RTIMService and, once each service call succeeds, hands over to
 * an abstract hook that a subclass supplies. Inviting leads to addMember, creating leads to the
 * four-argument createGroup, and deleting members or quitting leads to removeMember. Every wrapper
 * passes start, error and finish events straight to its listener. Success may arrive through
 * onServiceSuccess or through onAsyncSuccess plus onMainSuccess, and both routes call the same
 * hook. Each hook also receives the listener, so it can report the outcome of its own work.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.service.RTIMService;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGroupModel {
    /**
     * Only the id list members goes to the service. entities and memberInfos are carried untouched
     * to addMember after the invite succeeds.
     */
    public void inviteGroupMember(final GroupInfo groupInfo, final JSONObject entities, final ArrayList<String> members, final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener) {

        RTIMService.getInstance().inviteGroupMember(groupInfo.getTXGroupId(), members, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                addMember(groupInfo, entities, memberInfos, listener);
            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                // The raw result is returned unparsed, and onMainSuccess ignores it.
                return new Object[]{statusCode, result};
            }

            @Override
            public void onMainSuccess(int statusCode, Object content) {
                addMember(groupInfo, entities, memberInfos, listener);
            }

            @Override
            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                listener.onError(errorInfo);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    /**
     * On both success routes the raw service reply becomes the txId argument of the hook, so the
     * hook depends on that reply string.
     */
    public void createGroup(final ArrayList<String> members, final String groupName, final ArrayList<MemberInfo> memberInfos, final OnCreateGroupListener listener) {
        RTIMService.getInstance().createGroup(members, groupName, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                createGroup(groupName, result, memberInfos, listener);
            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                return new Object[]{statusCode, result};
            }

            @Override
            public void onMainSuccess(int statusCode, Object content) {
                // The cast to String matches the raw result that onAsyncSuccess returns.
                createGroup(groupName, (String) content, memberInfos, listener);
            }

            @Override
            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                listener.onError(errorInfo);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    public void deleteGroupMember(final GroupInfo groupInfo, final ArrayList<MemberInfo> members, final OnRemoveMemberListener listener) {
        // Maps members to their TX user ids in list order. An empty list gives an empty id list.
        ArrayList<String> memberStrings = new ArrayList<String>();
        for (MemberInfo memberInfo : members) {
            memberStrings.add(memberInfo.getTXUserId());
        }
        RTIMService.getInstance().deleteGroupMember(groupInfo.getTXGroupId(), memberStrings, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // The hook gets the original MemberInfo list, not the mapped ids.
                removeMember(groupInfo, members, listener);
            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                return new Object[]{statusCode, result};
            }

            @Override
            public void onMainSuccess(int statusCode, Object content) {
                removeMember(groupInfo, members, listener);
            }

            @Override
            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                listener.onError(errorInfo);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    /**
     * Only the group id goes to the service. memberInfo is passed to removeMember after success,
     * so quitting reuses the hook used for deleting members.
     */
    public void quitGroup(final GroupInfo groupInfo, final ArrayList<MemberInfo> memberInfo, final OnRemoveMemberListener listener) {
        RTIMService.getInstance().quitGroup(groupInfo.getTXGroupId(), new RServiceCallback() {
            @Override
            public void onServiceStart() {
                listener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                removeMember(groupInfo, memberInfo, listener);
            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                return new Object[]{statusCode, result};
            }

            @Override
            public void onMainSuccess(int statusCode, Object content) {
                removeMember(groupInfo, memberInfo, listener);
            }

            @Override
            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                listener.onError(errorInfo);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }
    /**
     * Follow-up hooks run after the RTIMService call succeeds. Each one receives the caller's
     * listener and is responsible for any further success reporting.
     */
    public abstract void createGroup(String groupName, String txId, ArrayList<MemberInfo> memberInfos, OnCreateGroupListener listener);

    public abstract void addMember(GroupInfo groupInfo, JSONObject entities, ArrayList<MemberInfo> memberInfo, OnAddMemberListener listener);

    public abstract void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> memberInfo, OnRemoveMemberListener listener);

    /**
     * Protected and never called by this class, so subclasses decide when it runs.
     */
    protected abstract void deleteGroup(String userId, String token, String groupId, String tengXunGroupId, OnDeleteGroupListener listener);
}
