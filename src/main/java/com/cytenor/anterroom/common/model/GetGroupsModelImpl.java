/*
 * Loads the current user's groups and each group's members from the group service and keeps them
 * in the shared GlobalData lists, mirroring them to the local database when caching is enabled.
 * getGroups replaces the global group list, fires the group-change listener, then calls
 * getGroupMembers once per group. getGroupsByConditions fetches one group by id, appends it if it
 * is not yet known, then loads its members. Every request sends GlobalData's current user token
 * and id, so a user must be set there first. Callers hear back through the OnListener: onSuccess
 * on success, or onError followed by onFail on failure.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RGroupService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbGroupModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetGroupsModelImpl implements GetGroupsModel{
    @Override
    public void getGroups(final OnListener listener) {
        try {
            // The callback has two success routes. onServiceSuccess does all the work in one call.
            // Otherwise onAsyncSuccess parses and stores the list, and onMainSuccess then notifies
            // listeners and loads members. Both routes leave the same state behind.
            RGroupService.getInstance().getGroups(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String response) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds GroupInfo objects rather than plain maps.
                    Type listType = new TypeToken<ArrayList<GroupInfo>>() {}.getType();
                    List<GroupInfo> data = gson.fromJson(response, listType);
                    // Clearing and refilling keeps the same list object, so code that holds
                    // GlobalData.groupInfos sees the new groups. A response of two groups leaves
                    // exactly those two and drops any earlier entries.
                    GlobalData.getInstace().groupInfos.clear();
                    GlobalData.getInstace().groupInfos.addAll(data);
                    GlobalHelper.getInstance().executeGroupChangeListener();

                    // Issues one member request per group, keyed by group id. With three groups,
                    // getGroupMembers runs three times with this same listener, so the listener
                    // can also receive member-load callbacks.
                    for (int i = 0; i < GlobalData.getInstace().groupInfos.size(); i++)
                    {
                        getGroupMembers( GlobalData.getInstace().groupInfos.get(i).getId(), listener);
                    }

                    // Reported after the loop has issued every member request, and it does not
                    // depend on their callbacks.
                    listener.onSuccess();
                    // Group rows are written to the database only when local caching is on, and
                    // only after onSuccess has been sent.
                    if(GlobalData.getInstace().isSupportLocalCache)
                        new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos,listener);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<GroupInfo>>() {}.getType();
                    List<GroupInfo> data = gson.fromJson(content, listType);
                    GlobalData.getInstace().groupInfos.clear();
                    GlobalData.getInstace().groupInfos.addAll(data);

                    // The groups are already stored in GlobalData here, so the second element is
                    // just an empty string; onMainSuccess reads only GlobalData.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    // Repeats the tail of onServiceSuccess, working from the list that
                    // onAsyncSuccess already filled.
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    for (int i = 0; i < GlobalData.getInstace().groupInfos.size(); i++)
                    {
                        getGroupMembers( GlobalData.getInstace().groupInfos.get(i).getId(), listener);
                    }
                    listener.onSuccess();
                    if(GlobalData.getInstace().isSupportLocalCache)
                        new DbGroupModel().insertAllInfos(GlobalData.getInstace().groupInfos,listener);
                }

                @Override
                public void onServiceError(String api, int statusCode, String content) {
                    // On a service error both callbacks fire: first onError with the response
                    // body, then onFail.
                    listener.onError(content);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // An exception raised while the request is being set up reaches the listener the same
            // way as a service error.
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        }
    }

    /**
     * Loads one group's members into that group's members list inside GlobalData. The group must
     * already be in GlobalData.groupInfos, or the response is dropped.
     */
    @Override
    public void getGroupMembers(final String groupId, final OnListener listener) {
        // Sort members by remark name, falling back to nickname when it is empty
        String conditions = "order by IF(g.RemarkName='' || ISNULL(g.RemarkName), u.NickName, g.RemarkName) ";
        try {
            RGroupService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), groupId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String api, String response) throws JSONException, UnsupportedEncodingException {
                    // The group is looked up by id when the response arrives. If it is missing
                    // from the global list at that point, the whole response is ignored.
                    GroupInfo group = GlobalData.getInstace().getGroup(groupId);
                    if (group != null){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        List<MemberInfo> data = gson.fromJson(response, listType);
                        group.members.clear();
                        group.members.addAll(data);
                        if(GlobalData.getInstace().isSupportLocalCache) {
                            // An empty member list skips the database insert but still clears the
                            // in-memory members.
                            if (group.members.size() > 0)
                                new DbMemberModel().insertAllInfos(group.members, listener);
                            // onSuccess is sent only when both isSupportLocalCache and isNetCache
                            // are true. With local caching off, a successful load makes no
                            // listener call from this method.
                            if(GlobalData.getInstace().isNetCache)
                                listener.onSuccess();
                        }
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    GroupInfo group = GlobalData.getInstace().getGroup(groupId);
                    if (group != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        List<MemberInfo> data = gson.fromJson(content, listType);
                        group.members.clear();
                        group.members.addAll(data);
                    }

                    // group may be null here, and onMainSuccess checks for that after casting this
                    // second element back to GroupInfo.
                    return new Object[]{statusCode, group};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    GroupInfo group = (GroupInfo)data;
                    if (group == null)
                        return;
                    if(GlobalData.getInstace().isSupportLocalCache) {
                        if (group.members.size() > 0)
                            new DbMemberModel().insertAllInfos(group.members, listener);
                        if(GlobalData.getInstace().isNetCache)
                            listener.onSuccess();
                    }
                }

                @Override
                public void onServiceError(String api, int statusCode, String content) {
                    // The listener passed in by getGroups is shared across all member loads, so it
                    // can get onError and onFail after it has already had onSuccess.
                    listener.onError(content);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        }
    }

    /**
     * Fetches the single group whose Id equals groupId through the service's condition filter. It
     * adds the group to GlobalData if it is not yet there, then reloads that group's members.
     */
    @Override
    public void getGroupsByConditions(String token, String creatorId, final String groupId , final OnListener listener) {

        try {
            // groupId is embedded in a quoted condition. Escaping turns ab'c into Id='ab''c', so
            // the quote stays inside the literal.
            String condition = "Id='"+escapeSqlLiteral(groupId)+"'";
            RGroupService.getInstance().getGroupsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    condition, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String response) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<GroupInfo>>() {}.getType();
                    ArrayList<GroupInfo> data = gson.fromJson(response, listType);
                    // Only the first returned group is used. An empty result ends here with no
                    // listener call.
                    if(data.size() > 0){
                        GroupInfo groupInfo = data.get(0);
                        // A group already known by id is neither replaced nor re-cached, but its
                        // members are still reloaded below.
                        if(GlobalData.getInstace().getGroup(groupId) == null){
                            GlobalData.getInstace().groupInfos.add(groupInfo);
                            if(GlobalData.getInstace().isSupportLocalCache)
                                new DbGroupModel().insertAllInfos(data,listener);
                        }
                        getGroupMembers(groupId,listener);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<GroupInfo>>() {}.getType();
                    ArrayList<GroupInfo> data = gson.fromJson(content, listType);
                    // Parses only; nothing is stored until onMainSuccess receives this list as its
                    // data.
                    return new Object[]{statusCode,data};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    ArrayList<GroupInfo>groupInfos = (ArrayList<GroupInfo>)data;
                    if(groupInfos.size() > 0){
                        GroupInfo groupInfo = groupInfos.get(0);
                        if(GlobalData.getInstace().getGroup(groupId) == null){
                            GlobalData.getInstace().groupInfos.add(groupInfo);
                            if(GlobalData.getInstace().isSupportLocalCache)
                                new DbGroupModel().insertAllInfos(groupInfos,listener);
                        }
                        getGroupMembers(groupId,listener);
                    }
                }

                @Override
                public void onServiceError(String api, int statusCode, String content) {
                    listener.onError(content);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        }

    }

    /**
     * Makes a value fit inside a single-quoted SQL literal by doubling each backslash and each
     * single quote, so a\b'c becomes a\\b''c. A null value is returned as null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
