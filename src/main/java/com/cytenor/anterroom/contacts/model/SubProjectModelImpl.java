/*
 * Sends sub-project member additions and removals to RProjectGroupService and, when a request
 * succeeds, applies the same change to the SubProjectInfo passed in and to the copy GlobalData
 * returns for the same group id. removeMember and addMember read the current user's token and id
 * from GlobalData, cast the group to SubProjectInfo and delegate. removeProjectGroupMembers sends
 * one request per member and starts the next request from that request's success callback.
 * RemoveProjectGroupMembers sends every id in a single request. Each callback has two success
 * paths: onServiceSuccess edits the lists and notifies the listener, while onAsyncSuccess edits
 * the lists and onMainSuccess then continues or notifies.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.tencent.open.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubProjectModelImpl extends BaseGroupModel implements SubProjectModel {

    @Override
    public void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> memberInfos, OnRemoveMemberListener listener) {
        // The cast requires groupInfo to be a SubProjectInfo, or a ClassCastException is thrown.
        // The memberInfos list is consumed: each removal takes its head, so the caller's list is
        // empty once the chain finishes.
        removeProjectGroupMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(), (SubProjectInfo) groupInfo,memberInfos,listener);
    }

    @Override
    protected void deleteGroup(String token, String userId, String txGroupId, String removerUserName,OnDeleteGroupListener listener) {

    }

    @Override
    public void createGroup(String groupName, String TXGroupId, ArrayList<MemberInfo> memberInfos, OnCreateGroupListener listener) {

    }

    @Override
    public void addMember(GroupInfo groupInfo,JSONObject entities,ArrayList<MemberInfo> memberInfos, OnAddMemberListener listener) {
        addProjectGroupMembers(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),(SubProjectInfo) groupInfo,entities, memberInfos,listener);
    }

    /**
     * The members list must be non-empty on entry, because remove(0) on an empty list throws
     * IndexOutOfBoundsException. Each call shortens the list by one, and the recursion stops when
     * the list is empty.
     */
    @Override
    public void removeProjectGroupMembers(final String token, final String userId, final SubProjectInfo subProjectInfo, final ArrayList<MemberInfo> members, final OnRemoveMemberListener listener) {
        // Members are removed one at a time; the rest are handled by the recursive call on success
        MemberInfo memberInfo = members.remove(0);
        // The user id is captured before the request is sent so the callbacks can find the same
        // person in both cached member lists after the head entry has been removed.
        final String memberUserId = memberInfo.getUserId();
        try {
            // Builds a one-row payload {"Rows":[{"Id":<member id>}]}. It sends getId(), while the
            // local lookups below match on getUserId().
            JSONObject entities = new JSONObject();
            JSONArray Row = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id",memberInfo.getId());
            Row.put(jsonObject);
            entities.put("Rows",Row);
            RProjectGroupService.getInstance().removeProjectGroupMembers(token, userId, entities,new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    MemberInfo memberToRemove = null;
                    MemberInfo cachedMemberToRemove = null;
                    // The scan keeps the last entry whose user id matches, so if a user is listed
                    // twice only that last entry is removed.
                    for (MemberInfo memberInfo : subProjectInfo.members){
                        if (memberInfo.getUserId().equals(memberUserId)){
                            memberToRemove = memberInfo;
                        }
                    }
                    if (memberToRemove != null){
                        subProjectInfo.members.remove(memberToRemove);
                    }
                    // GlobalData may return the same object as subProjectInfo. In that case the
                    // matching entry is already gone and this second scan finds nothing more to
                    // remove, unless a duplicate was present.
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    if (subProjectInfo2 != null){
                        for (MemberInfo memberInfo : subProjectInfo2.members){
                            if (memberInfo.getUserId().equals(memberUserId)){
                                cachedMemberToRemove = memberInfo;
                            }
                        }
                    }
                    if (cachedMemberToRemove != null){
                        subProjectInfo2.members.remove(cachedMemberToRemove);
                    }
                    // The next member is requested only after this one succeeds, so the listener's
                    // onSuccess fires once, after the last removal.
                    if (members.size() > 0){
                        removeProjectGroupMembers(token, userId, subProjectInfo, members, listener);
                    }else {
                        listener.onSuccess();
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Repeats the list edits of onServiceSuccess for the other success path. It
                    // returns the status code and an empty string; onMainSuccess here ignores the
                    // content.
                    MemberInfo memberToRemove = null;
                    MemberInfo cachedMemberToRemove = null;
                    for (MemberInfo memberInfo : subProjectInfo.members){
                        if (memberInfo.getUserId().equals(memberUserId)){
                            memberToRemove = memberInfo;
                        }
                    }
                    if (memberToRemove != null){
                        subProjectInfo.members.remove(memberToRemove);
                    }
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    if (subProjectInfo2 != null){
                        for (MemberInfo memberInfo : subProjectInfo2.members){
                            if (memberInfo.getUserId().equals(memberUserId)){
                                cachedMemberToRemove = memberInfo;
                            }
                        }
                    }
                    if (cachedMemberToRemove != null){
                        subProjectInfo2.members.remove(cachedMemberToRemove);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This is the continuation point for the onAsyncSuccess path: it recurses
                    // while members remain, otherwise it reports success.
                    if (members.size() > 0){
                        removeProjectGroupMembers(token, userId, subProjectInfo, members, listener);
                    }else {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // An error ends the chain. Members removed earlier stay removed locally, and
                    // the failed member and any later ones are not retried.
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // If building the payload or calling the service throws, the listener gets neither
            // onSuccess nor onError.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entities payload is sent exactly as given. memberInfos only feeds the local list
     * updates, so the two must describe the same members.
     */
    @Override
    public void addProjectGroupMembers(String token, String userId, final SubProjectInfo subProjectInfo,JSONObject entities,final ArrayList<MemberInfo> memberInfos, final OnAddMemberListener listener) {
        try {
            RProjectGroupService.getInstance().addProjectGroupMembers(token, userId, subProjectInfo.getProjectId(), subProjectInfo.getId(), entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    // The identity check stops the members from being appended twice when
                    // GlobalData holds the very object that is updated below.
                    if (subProjectInfo2 != null && subProjectInfo2 != subProjectInfo){
                        subProjectInfo2.members.addAll(memberInfos);
                    }
                    // If the last entry has an empty id, it is kept at the end, with the new
                    // members inserted before it. For example, [A, B, X] with X's id empty plus
                    // [C] becomes [A, B, C, X]. The members list must be non-empty, or get(size-1)
                    // throws.
                    if (Util.isEmpty(subProjectInfo.members.get(subProjectInfo.members.size()-1).getId())){
                        MemberInfo memberInfo = subProjectInfo.members.remove(subProjectInfo.members.size()-1);
                        subProjectInfo.members.addAll(memberInfos);
                        subProjectInfo.members.add(memberInfo);
                    }else {
                        subProjectInfo.members.addAll(memberInfos);
                    }
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    if (subProjectInfo2 != null && subProjectInfo2 != subProjectInfo){
                        subProjectInfo2.members.addAll(memberInfos);
                    }
                    if (Util.isEmpty(subProjectInfo.members.get(subProjectInfo.members.size()-1).getId())){
                        MemberInfo memberInfo = subProjectInfo.members.remove(subProjectInfo.members.size()-1);
                        subProjectInfo.members.addAll(memberInfos);
                        subProjectInfo.members.add(memberInfo);
                    }else {
                        subProjectInfo.members.addAll(memberInfos);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The onAsyncSuccess path has already updated both lists, so this only reports
                    // success.
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // On error neither list is changed, because the edits happen only in the
                    // success callbacks.
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only UnsupportedEncodingException is caught here. If it occurs, the listener is
            // never called.
            e.printStackTrace();
        }
    }

    /**
     * Removes the whole list with one request and forwards onStart and onFinish to the listener,
     * unlike the one-at-a-time removeProjectGroupMembers. The given list is not modified.
     */
    @Override
    public void RemoveProjectGroupMembers(final SubProjectInfo subProjectInfo,final ArrayList<MemberInfo> memberInfoArrayList , final OnRemoveMemberListener listener) {
        try {
            JSONObject entities = new JSONObject();
            JSONArray Row = new JSONArray();
            // Each member adds one {"Id":...} row. Two members produce
            // {"Rows":[{"Id":a},{"Id":b}]}, and an empty list sends an empty Rows array.
            for (int i = 0; i < memberInfoArrayList.size(); i++){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id",memberInfoArrayList.get(i).getId());
                Row.put(jsonObject);
            }
            entities.put("Rows",Row);
            RProjectGroupService.getInstance().removeProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), entities,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // removeAll drops every entry equal to one in the request list, so duplicates
                    // are removed too.
                    subProjectInfo.members.removeAll(memberInfoArrayList);
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    // The identity check skips the second removeAll when GlobalData returns this
                    // same object.
                    if (subProjectInfo2 != null && subProjectInfo2 != subProjectInfo){
                        subProjectInfo2.members.removeAll(memberInfoArrayList);
                    }
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    subProjectInfo.members.removeAll(memberInfoArrayList);
                    SubProjectInfo subProjectInfo2 = GlobalData.getInstace().getProjectGroup(subProjectInfo.getId());
                    if (subProjectInfo2 != null && subProjectInfo2 != subProjectInfo){
                        subProjectInfo2.members.removeAll(memberInfoArrayList);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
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
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
