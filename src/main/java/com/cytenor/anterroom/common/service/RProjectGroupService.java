/*
 * Builds request parameters for project-group operations and hands each set, with a
 * caller-supplied callback, to the inherited execute method under a fixed action name. Every
 * method creates a fresh RJsonParams, puts token and userId first and then its own arguments under
 * fixed keys, so no parameter state is shared between calls. The only shared state is the single
 * instance held in sInstance, which callers reach through getInstance. The methods return nothing,
 * so any result must come back through the callback.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RProjectGroupService extends RBaseService {
    /**
     * Created on the first getInstance call and reused after that; the class has no other fields,
     * so the instance carries no per-request state.
     */
    private static RProjectGroupService sInstance;

    /**
     * Lazy accessor: the first call finds sInstance null and creates it, and each later call
     * returns that same object, so all callers share one service.
     */
    public static RProjectGroupService getInstance() {
        if (sInstance == null)
            sInstance = new RProjectGroupService();
        return sInstance;
    }

    /**
     * The conditions string is put unchanged under the "conditions" key; nothing here checks its
     * format.
     */
    public void getProjectGroups(String token, String userId,
                                 String projectId,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId",projectId);
        json.put("conditions",conditions);
        execute("getProjectGroups", json, callback);
    }

    public void modifyProjectGroup(String token, String userId, String projectId, JSONObject row,
                                   RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId",projectId);
        json.put("row",row);
        execute("modifyProjectGroup", json, callback);
    }

    /**
     * The useId argument is stored under the "userId" key, so the key sent matches the other
     * methods whatever the Java name. Unlike addProjectGroupMembers, no projectId or
     * projectGroupId is sent, so entities is the only request-specific value.
     */
    public void removeProjectGroupMembers(String token,String useId,JSONObject entities,
                                          RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",useId);
        jsonParams.put("entities",entities);
        execute("removeProjectGroupMembers",jsonParams,callback);
    }

    /**
     * Sends both projectId and projectGroupId alongside the members object, so the target group is
     * named by its own key rather than left to the contents of members.
     */
    public void addProjectGroupMembers(String token, String userId, String projectId, String projectGroupId,JSONObject members,
                                       RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("projectGroupId",projectGroupId);
        json.put("members",members);
        execute("addProjectGroupMembers", json, callback);
    }
    /**获取工作分组成员列表**/
    public void getProjectGroupMembers(String token, String userId, String projectId,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId",projectId);
        json.put("conditions",conditions);
        execute("getProjectGroupMembers", json, callback);
    }

    /**
     * Only token, userId and row are sent, with no projectId, so anything the action needs beyond
     * the caller has to travel inside row.
     */
    public void modifyProjectGroupMember(String token,String userId,JSONObject row,RServiceCallback callback)
            throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("row",row);
        execute("modifyProjectGroupMember",jsonParams,callback);
    }

    public void saveProjectGroupMemberByDesigner(String token,String userId,String projectId,JSONObject entities,RServiceCallback callback)
        throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("entities",entities);
        execute("saveProjectGroupMemberByDesigner",jsonParams,callback);
    }

    public void addProjectGroup(String token, String userId, String projectId, JSONObject row,RServiceCallback callback)
            throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("row",row);
        execute("addProjectGroup",jsonParams,callback);
    }

    /**
     * Unlike modifyProjectGroup, which passes the group as a row object, this call names the group
     * by the projectGroupId string.
     */
    public void removeProjectGroup(String token,String userId,String projectId,String projectGroupId,RServiceCallback callback)
            throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("projectGroupId",projectGroupId);
        execute("removeProjectGroup",jsonParams,callback);
    }

    public void getProjectGroupsAndMembers(String token,String userId,String projectId,String conditions,RServiceCallback callback)
            throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("conditions",conditions);
        execute("getProjectGroupsAndMembers",jsonParams,callback);
    }

    /**
     * Builds exactly the same four keys as getProjectGroupsAndMembers; only the action name
     * differs, so the caller picks the behaviour by choosing which method to call.
     */
    public void getProjectGroupsAndMembersOfAdmin(String token,String userId,String projectId,String conditions,RServiceCallback callback)
            throws UnsupportedEncodingException{
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("conditions",conditions);
        execute("getProjectGroupsAndMembersOfAdmin",jsonParams,callback);
    }
}
