/*
 * Group-management requests: rename a group, add or remove members, create or delete a group,
 * reload one group's members, and reload a single group by id. Each public method takes its token
 * and user id as parameters or from the GlobalData user, then calls the RGroupService singleton
 * with an anonymous RServiceCallback. That callback forwards start, error and finish to the
 * caller's listener and mirrors a successful result into the shared GlobalData.groupInfos list.
 * When isSupportLocalCache is set, it also writes the result to the local database. Each callback
 * has two success routes: onServiceSuccess does everything in one step, while onAsyncSuccess
 * updates memory and returns a status-plus-payload array, and onMainSuccess then writes the
 * database and notifies the listener. getGroupsByConditions chains into getGroupMembers, so one
 * group reload ends with a member reload.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RGroupService;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.Listener.onModifyGroupNameListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbGroupModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupModelImpl extends BaseGroupModel implements GroupModel {
    /**
     * Log tag used by the error-level logging in addMembers and removeMember.
     */
    public static final String TAG = GroupModelImpl.class.getSimpleName();

    /**
     * Escapes a value for use inside a single-quoted SQL literal by doubling each backslash and
     * each single quote, so a'b\c becomes a''b\\c. A null value is returned as null, and string
     * concatenation then renders it as the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    /**
     * Sends the new Name together with the group's Id. On success it renames both the caller's
     * GroupInfo and the cached instance, because the two may be different objects.
     */
    @Override
    public void modifyGroupName(final GroupInfo groupInfo,
                                final String groupName,
                                final onModifyGroupNameListener listener) {
        // Both getters dereference GlobalData's user, so a user must be set before this is called.
        String token = GlobalData.getInstace().user.getToken();
        String userId = GlobalData.getInstace().user.getId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", groupName);
            jsonObject.put("Id", groupInfo.getId());
            RGroupService.getInstance().modifyGroup(token, userId, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String Method, String Params) throws JSONException, UnsupportedEncodingException {
                    // The cached copy is searched first among groups and then among projects. If
                    // neither holds the id, only the caller's object is renamed.
                    groupInfo.setName(groupName);
                    GroupInfo groupInfo1 = GlobalData.getInstace().getGroup(groupInfo.getId());
                    if(groupInfo1==null){
                        groupInfo1=GlobalData.getInstace().getProject(groupInfo.getId());
                    }
                    if(groupInfo1!=null){
                        groupInfo1.setName(groupName);
                    }
                    // The whole groupInfos list is written back to the database, not just the
                    // renamed entry.
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos, listener);
                    }
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // Only the in-memory rename happens here. The returned array carries no
                    // payload, since onMainSuccess needs nothing but the cache flag to persist the
                    // list.
                    groupInfo.setName(groupName);
                    GroupInfo groupInfo1 = GlobalData.getInstace().getGroup(groupInfo.getId());
                    if(groupInfo1==null){
                        groupInfo1=GlobalData.getInstace().getProject(groupInfo.getId());
                    }
                    if(groupInfo1!=null){
                        groupInfo1.setName(groupName);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos, listener);
                    }
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String Method, int code, String Params) {
                    // The server's error text in Params becomes the listener's error message.
                    listener.onError(Params);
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

    /**
     * The request body is forwarded to the service unchanged. tempMemberInfos are the caller's
     * member objects, which get filled with the fields the server assigns and are then appended to
     * the group.
     */
    @Override
    public void addMembers(String Token, String UserId,
                           final GroupInfo groupInfo,
                           JSONObject jsonArray,
                           final ArrayList<MemberInfo> tempMemberInfos,
                           final OnAddMemberListener listener) {
        try {
            RGroupService.getInstance().addMembers(Token, UserId, groupInfo.getId(), jsonArray, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String Method, String Params) throws JSONException, UnsupportedEncodingException {
                    // Logs the service method name and the raw response at error level.
                    Log.e(TAG, "onServiceSuccess: 后台方法：" + Method + "--" + Params);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                    // The response is parsed as a JSON array of MemberInfo records, one per member
                    // the server added.
                    ArrayList<MemberInfo> memberInfos = gson.fromJson(Params, type);
                    // Matching is by userId in a nested loop. Each local entry with a matching
                    // returned record takes that record's GroupId, MemberType, JoinDate,
                    // RemarkName and Id. Entries with no match keep their fields, and if two
                    // returned records share a userId, the later one wins.
                    for (MemberInfo memberInfo : memberInfos){
                        for (MemberInfo tempMemberInfo : tempMemberInfos){
                            if (memberInfo.getUserId().equals(tempMemberInfo.getUserId())){
                                tempMemberInfo.setGroupId(memberInfo.getGroupId());
                                tempMemberInfo.setMemberType(memberInfo.getMemberType());
                                tempMemberInfo.setJoinDate(memberInfo.getJoinDate());
                                tempMemberInfo.setRemarkName(memberInfo.getRemarkName());
                                tempMemberInfo.setId(memberInfo.getId());
                            }
                        }
                    }
                    // Every cached group with the same id gets the new members appended. If no
                    // cached group matches, neither the cache nor the caller's group changes, but
                    // onSuccess still fires.
                    for(GroupInfo tempInfo : GlobalData.getInstace().groupInfos){
                        if(tempInfo.getId().equals(groupInfo.getId())){
                            tempInfo.members.addAll(tempMemberInfos);
                            if(GlobalData.getInstace().isSupportLocalCache){
                                // The database insert sits inside the loop, so it runs once per
                                // matching cached group.
                                new DbMemberModel().insertAllInfos(tempMemberInfos, listener);
                            }
                            // If the caller passed the cached instance itself, it has just been
                            // extended and is skipped to avoid adding the members twice. If it
                            // passed a separate copy, the copy is extended too, so both views list
                            // the same members.
                            if (tempInfo!=groupInfo){
                                groupInfo.members.addAll(tempMemberInfos);
                            }
                        }
                    }
                    listener.onSuccess(groupInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The same userId merge as onServiceSuccess, done on the temporary list only.
                    // The shared group list is left for onMainSuccess.
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                    ArrayList<MemberInfo> memberInfos = gson.fromJson(content, type);
                    for (MemberInfo memberInfo : memberInfos){
                        for (MemberInfo tempMemberInfo : tempMemberInfos){
                            if (memberInfo.getUserId().equals(tempMemberInfo.getUserId())){
                                tempMemberInfo.setGroupId(memberInfo.getGroupId());
                                tempMemberInfo.setMemberType(memberInfo.getMemberType());
                                tempMemberInfo.setJoinDate(memberInfo.getJoinDate());
                                tempMemberInfo.setRemarkName(memberInfo.getRemarkName());
                                tempMemberInfo.setId(memberInfo.getId());
                            }
                        }
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    // In this route, appending to the cached group, the database insert and the
                    // listener call all happen here, after onAsyncSuccess has filled in the server
                    // fields.
                    for(GroupInfo tempInfo : GlobalData.getInstace().groupInfos){
                        if(tempInfo.getId().equals(groupInfo.getId())){
                            tempInfo.members.addAll(tempMemberInfos);
                            if(GlobalData.getInstace().isSupportLocalCache){
                                new DbMemberModel().insertAllInfos(tempMemberInfos, listener);
                            }
                            if (tempInfo!=groupInfo){
                                groupInfo.members.addAll(tempMemberInfos);
                            }
                        }
                    }
                    listener.onSuccess(groupInfo);
                }

                @Override
                public void onServiceError(String Method, int code, String Params) {
                    listener.onError(Params);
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

    /**
     * Posts the prepared group JSON and reads back an array of groups. The first group in the
     * array is the one handed to the listener, and every returned group is placed at the front of
     * the cached list.
     */
    @Override
    public void createGroup(String Token,
                            String UserId,
                            JSONObject jsonObject,
                            final ArrayList<MemberInfo> memberInfos,
                            final OnCreateGroupListener listener) {
        try {
            RGroupService.getInstance().createGroup(Token, UserId, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String Method, String Params) throws JSONException, UnsupportedEncodingException {
                    Type type = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                    Gson gson = new Gson();
                    final ArrayList<GroupInfo> groupInfos = gson.fromJson(Params, type);
                    // The response must hold at least one group, because get(0) on an empty list
                    // throws IndexOutOfBoundsException.
                    final GroupInfo groupInfo = groupInfos.get(0);
                    // Inserting at index 0 puts the new groups ahead of the existing ones, in the
                    // order the server returned them.
                    GlobalData.getInstace().groupInfos.addAll(0, groupInfos);
                    // In this route the listener is told of success before the database write
                    // starts.
                    listener.onSuccess(groupInfo);
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbGroupModel().insertAllInfos(groupInfos, listener);
                    }
                }
                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Type type = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                    Gson gson = new Gson();
                    final ArrayList<GroupInfo> groupInfos = gson.fromJson(content, type);
                    final GroupInfo groupInfo = groupInfos.get(0);
                    GlobalData.getInstace().groupInfos.addAll(0, groupInfos);
                    // The parsed list goes back as the payload because onMainSuccess casts its obj
                    // to this list type to find the first group.
                    return new Object[]{statusCode, groupInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    // Unchecked cast that relies on onAsyncSuccess having returned the parsed
                    // group list.
                    ArrayList<GroupInfo> groupInfos = (ArrayList<GroupInfo>) obj;
                    listener.onSuccess(groupInfos.get(0));
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbGroupModel().insertAllInfos(groupInfos, listener);
                    }
                }

                @Override
                public void onServiceError(String Method, int code, String Params) {
                    listener.onError(Params);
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

    /**
     * Builds a body of the form {"Rows":[{"Id":A},{"Id":B}]} from each member's Id, the membership
     * id filled in by addMembers, not the userId. Two members with ids A and B produce two Rows
     * entries.
     */
    @Override
    public void removeMember(String Token,
                             String UserId,
                             final GroupInfo groupInfo,
                             final ArrayList<MemberInfo> memberInfos,
                             final OnRemoveMemberListener listener) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (MemberInfo memberInfo : memberInfos){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", memberInfo.getId());
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Rows", jsonArray);
            RGroupService.getInstance().removeMembers(Token, UserId, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String Method, String Params) throws JSONException, UnsupportedEncodingException {
                    Log.e(TAG, "onServiceSuccess: 后台方法：" + Method + "--" + Params);
                    // The caller's list is pruned by MemberInfo equality. The cached group is
                    // pruned separately by userId, because its entries may be different objects
                    // that represent the same users.
                    groupInfo.members.removeAll(memberInfos);
                    List<MemberInfo> members = new ArrayList<>();
                    GroupInfo gi = GlobalData.getInstace().getGroup(groupInfo.getId());
                    if(gi!=null){
                        // Matches are gathered first and removed afterwards, because removing from
                        // gi.members while iterating it would throw
                        // ConcurrentModificationException.
                        for(MemberInfo mi : gi.members){
                            for (MemberInfo info : memberInfos){
                                if(mi.getUserId().equals(info.getUserId())){
                                    members.add(mi);
                                }
                            }
                        }
                        gi.members.removeAll(members);
                        if (GlobalData.getInstace().isSupportLocalCache){
                            // The group's member rows are deleted and the surviving members are
                            // re-inserted, so the database mirrors the pruned in-memory list
                            // exactly.
                            RDBAccessService.getInstance().getMemberInsideDao().deleteByGroupId(gi.getId());
                            new DbMemberModel().insertAllInfos(gi.members, listener);
                        }
                    }
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Log.e(TAG, "onServiceSuccess: 后台方法：" + statusCode + "--" + content);
                    // Same pruning as onServiceSuccess. The cached group is returned as the
                    // payload so onMainSuccess can rewrite its rows, and an empty string is
                    // returned when the group is not cached.
                    groupInfo.members.removeAll(memberInfos);
                    List<MemberInfo> members = new ArrayList<>();
                    GroupInfo gi = GlobalData.getInstace().getGroup(groupInfo.getId());
                    if(gi!=null){
                        for(MemberInfo mi : gi.members){
                            for (MemberInfo info : memberInfos){
                                if(mi.getUserId().equals(info.getUserId())){
                                    members.add(mi);
                                }
                            }
                        }
                        gi.members.removeAll(members);
                        return new Object[]{statusCode,gi};
                    }else {
                        return new Object[]{statusCode,""};
                    }
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    // The instanceof test separates the two payload shapes. With an empty-string
                    // payload, only the listener is notified.
                    if(obj instanceof GroupInfo){
                        GroupInfo gi = (GroupInfo) obj;
                        if (GlobalData.getInstace().isSupportLocalCache){
                            RDBAccessService.getInstance().getMemberInsideDao().deleteByGroupId(gi.getId());
                            new DbMemberModel().insertAllInfos(gi.members, listener);
                        }
                    }
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String Method, int code, String Params) {
                    listener.onError(Params);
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

    /**
     * Convenience overload that fills in the token and user id from the logged-in user.
     */
    @Override
    public void removeMember(GroupInfo groupInfo,
                             final ArrayList<MemberInfo> memberInfos,
                             final OnRemoveMemberListener listener) {
        String token = GlobalData.getInstace().user.getToken();
        String userId = GlobalData.getInstace().user.getId();
        removeMember(token, userId, groupInfo, memberInfos, listener);
    }

    /**
     * TXGroupId is only passed through to the service. On success, the first cached group whose id
     * equals GroupId is dropped from memory and, when caching is on, from the database.
     */
    @Override
    public void deleteGroup(String Token,
                            String UserId,final String GroupId,
                            String TXGroupId,
                            final OnDeleteGroupListener listener) {
        try {
            RGroupService.getInstance().deleteGroup(Token, UserId, GroupId, TXGroupId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String Method, String Params) throws JSONException, UnsupportedEncodingException {
                    GroupInfo groupInfo = null;
                    for (GroupInfo groupInfo1 : GlobalData.getInstace().groupInfos){
                        // GroupId.equals means a null GroupId would throw here. If no group
                        // matches, only the listener is notified.
                        if (GroupId.equals(groupInfo1.getId())){
                            groupInfo = groupInfo1;
                            // Only the first match is taken, so a duplicate entry with the same id
                            // would stay in the list.
                            break;
                        }
                    }
                    if (groupInfo != null){
                        // The removal happens after the loop ends, so the list is not changed
                        // while it is being iterated.
                        GlobalData.getInstace().groupInfos.remove(groupInfo);
                        if (GlobalData.getInstace().isSupportLocalCache){
                            RDBAccessService.getInstance().deleteGroupById(groupInfo.getId());
                        }
                    }
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // In this route both the list removal and the database delete happen here, and
                    // onMainSuccess only notifies the listener.
                    GroupInfo groupInfo = null;
                    for (GroupInfo groupInfo1 : GlobalData.getInstace().groupInfos){
                        if (GroupId.equals(groupInfo1.getId())){
                            groupInfo = groupInfo1;
                            break;
                        }
                    }
                    if (groupInfo != null){
                        GlobalData.getInstace().groupInfos.remove(groupInfo);
                        if (GlobalData.getInstace().isSupportLocalCache){
                            RDBAccessService.getInstance().deleteGroupById(groupInfo.getId());
                        }
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String Method, int code, String Params) {
                    listener.onError(Params);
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


    /**
     * Builds a body of {"Name": groupName, "TXGroupId": TXGroupId} and delegates to the full
     * createGroup. If put throws, the exception is printed and the request is still sent with
     * whatever fields were already added.
     */
    @Override
    public void createGroup(String groupName,
                            String TXGroupId,
                            ArrayList<MemberInfo> memberInfos,
                            OnCreateGroupListener listener) {
        String Token = GlobalData.getInstace().user.getToken();
        String UserId = GlobalData.getInstace().user.getId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", groupName);
            jsonObject.put("TXGroupId", TXGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        createGroup(Token, UserId, jsonObject, memberInfos, listener);
    }

    /**
     * Delegates to addMembers with the logged-in user's token and id.
     */
    @Override
    public void addMember(GroupInfo groupInfo,
                          JSONObject jsonArray,
                          final ArrayList<MemberInfo> tempMemberInfos,
                          final OnAddMemberListener listener) {
        String Token = GlobalData.getInstace().user.getToken();
        String UserId = GlobalData.getInstace().user.getId();
        addMembers(Token, UserId, groupInfo, jsonArray, tempMemberInfos, listener);
    }

    /**
     * Replaces a cached group's member list with the server's list, which is sorted by remark name
     * and falls back to the user's nickname when the remark is empty or null. A member with an
     * empty remark and nickname Z therefore sorts as Z. If the current user is no longer among the
     * members, the group is dropped from the cache.
     */
    @Override
    public void getGroupMembers(final String groupId,final OnGetSignleGroupListener onListener){
        //调用后台接口获取群信息
        String conditions = "order by IF(g.RemarkName='' || ISNULL(g.RemarkName), u.NickName, g.RemarkName) ";
        try {
            // The ordering string is sent as the service's condition argument alongside the group
            // id.
            RGroupService.getInstance().getMembers(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), groupId, conditions, new RServiceCallback() {
                        // Start and finish are not forwarded, so this listener only hears about
                        // success, error and failure.
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(String Method, String Params) throws JSONException, UnsupportedEncodingException {
                            // Everything here depends on the group already being cached. For an
                            // unknown id this route does nothing, and not even the listener is
                            // called.
                            GroupInfo tempGroupInfo = GlobalData.getInstace().getGroup(groupId);
                            if(tempGroupInfo!=null){
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                                // The parsed list replaces the old member list wholesale, so
                                // members removed on the server disappear locally.
                                tempGroupInfo.members = gson.fromJson(Params, type);
                                // Looks up the logged-in user's id among the refreshed members to
                                // decide whether the group should stay.
                                MemberInfo user = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), tempGroupInfo);
                                if(user==null){//自己跟群内没任何联系移除群信息
                                    GlobalData.getInstace().groupInfos.remove(tempGroupInfo);
                                    if(GlobalData.getInstace().isSupportLocalCache){
                                        RDBAccessService.getInstance().deleteGroupById(groupId);
                                    }
                                }else {
                                    if(GlobalData.getInstace().isSupportLocalCache){
                                        // Both the full group list and this group's members are
                                        // rewritten to the database.
                                        new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos, onListener);
                                        new DbMemberModel().insertAllInfos(tempGroupInfo.members, onListener);
                                    }
                                }
                                // Success is reported whether the group was kept or dropped.
                                onListener.onGetSignleGroupSuccess(groupId);
                            }
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            // The same refresh and membership check as onServiceSuccess. The group
                            // is returned as the payload only when the user is still a member, and
                            // a dropped or uncached group returns an empty string.
                            GroupInfo tempGroupInfo = GlobalData.getInstace().getGroup(groupId);
                            if(tempGroupInfo!=null){
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                                tempGroupInfo.members = gson.fromJson(content, type);
                                MemberInfo user = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), tempGroupInfo);
                                if(user==null){//自己跟群内没任何联系移除群信息
                                    GlobalData.getInstace().groupInfos.remove(tempGroupInfo);
                                    if(GlobalData.getInstace().isSupportLocalCache){
                                        RDBAccessService.getInstance().deleteGroupById(groupId);
                                    }
                                }else {
                                    // Returning here skips the database write, which onMainSuccess
                                    // performs when it sees a GroupInfo payload.
                                    return new Object[]{statusCode, tempGroupInfo};
                                }
                            }
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object obj) {
                            if(obj instanceof GroupInfo){
                                // The group is looked up again by id rather than taken from obj.
                                // If it was removed from the cache in the meantime,
                                // tempGroupInfo.members throws a NullPointerException when caching
                                // is on.
                                GroupInfo tempGroupInfo = GlobalData.getInstace().getGroup(groupId);
                                if(GlobalData.getInstace().isSupportLocalCache){
                                    new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos, onListener);
                                    new DbMemberModel().insertAllInfos(tempGroupInfo.members, onListener);
                                }
                            }
                            // This route reports success for every payload, including an uncached
                            // or dropped group, whereas onServiceSuccess stays silent for an
                            // uncached one.
                            onListener.onGetSignleGroupSuccess(groupId);
                        }

                        @Override
                        public void onServiceError(String Method, int code, String Params) {
                            // Both error callbacks fire, onError first and then onFail, before the
                            // id is recorded in updateGroupIds.
                            onListener.onError(Params);
                            onListener.onFail();
                            GlobalData.getInstace().updateGroupIds.add(groupId);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } catch (JSONException e) {
            // Unlike the other methods, exceptions raised while sending the request are reported
            // to the listener through onError followed by onFail.
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }

    /**
     * Asks the server for the group whose Id equals the escaped groupId, so ab'c is sent as
     * Id='ab''c'. The fresh record replaces or prepends the cached one, then getGroupMembers
     * reloads its members. The listener is reached only through that chained call.
     */
    @Override
    public void getGroupsByConditions(String token, String uId, final String groupId, final OnGetSignleGroupListener onListener){
        //调用后台接口获取群信息
        // backslashes and quotes in the id are escaped so it stays inside the SQL string literal
        String escapedGroupId = escapeSqlLiteral(groupId);
        try {
            RGroupService.getInstance().getGroupsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "Id='" +escapedGroupId+ "'",new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                        }

                        // An empty result array leaves the cache untouched and triggers no
                        // listener callback.
                        @Override
                        public void onServiceSuccess(String Method, String Params) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                            ArrayList<GroupInfo> groupInfos = gson.fromJson(Params, type);
                            if(groupInfos.size()>0){
                                GroupInfo tempGroupInfo = groupInfos.get(0);
                                GroupInfo localGroupInfo = GlobalData.getInstace().getGroup(groupId);
                                if(localGroupInfo==null){
                                    // A group not yet cached is inserted at the front of the list.
                                    GlobalData.getInstace().groupInfos.add(0, tempGroupInfo);
                                }else {
                                    // The index is read before the removal so the fresh object
                                    // takes the old slot. A group cached at position 3 is removed,
                                    // which shifts later entries up, and add(3) puts the new
                                    // record back at position 3.
                                    int index = GlobalData.getInstace().groupInfos.indexOf(localGroupInfo);
                                    GlobalData.getInstace().groupInfos.remove(localGroupInfo);
                                    GlobalData.getInstace().groupInfos.add(index, tempGroupInfo);
                                }
                                // The member reload runs only after the group record is in the
                                // cache, because getGroupMembers works only on cached groups.
                                getGroupMembers(groupId, onListener);
                            }
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<GroupInfo>>(){}.getType();
                            ArrayList<GroupInfo> groupInfos = gson.fromJson(content, type);
                            if(groupInfos.size()>0){
                                GroupInfo tempGroupInfo = groupInfos.get(0);
                                GroupInfo localGroupInfo = GlobalData.getInstace().getGroup(groupId);
                                if(localGroupInfo==null){
                                    GlobalData.getInstace().groupInfos.add(0, tempGroupInfo);
                                }else {
                                    int index = GlobalData.getInstace().groupInfos.indexOf(localGroupInfo);
                                    GlobalData.getInstace().groupInfos.remove(localGroupInfo);
                                    GlobalData.getInstace().groupInfos.add(index, tempGroupInfo);
                                }
                                // The fresh group is returned so onMainSuccess knows a record was
                                // found and can chain the member reload.
                                return new Object[]{statusCode, tempGroupInfo};
                            }
                            return new Object[]{statusCode,""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object obj) {
                            if(obj instanceof GroupInfo){
                                // An empty-string payload means the server found no group, so no
                                // member reload runs and the listener is not called.
                                getGroupMembers(groupId, onListener);
                            }
                        }

                        @Override
                        public void onServiceError(String Method, int code, String Params) {
                            // The failure is only recorded by id. This listener is not notified,
                            // unlike getGroupMembers, which calls onError and onFail.
                            GlobalData.getInstace().updateGroupIds.add(groupId);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } catch (JSONException e) {
            // Exceptions here are printed only, and the listener gets no callback.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
