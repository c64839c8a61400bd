/*
 * Wraps project-level operations on projects, their members, settings and assignees as named
 * actions sent through the inherited execute method. Each method builds a new RJsonParams holding
 * token and userId followed by its own arguments, then passes the action name, the params and the
 * callback to execute. Several action names differ from the Java method names, so the string
 * passed to execute, not the method name, decides which action is requested. A single shared
 * instance is created lazily by getInstance, and results can only come back through the callback
 * because every method returns void.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RProjectService  extends RBaseService {
    /**
     * Holds the one shared instance; it is set on the first getInstance call and never reset in
     * this class.
     */
    private static RProjectService sInstance;

    /**
     * The first call creates the instance, and each later call returns that same object.
     */
    public static RProjectService getInstance() {
        if (sInstance == null)
            sInstance = new RProjectService();
        return sInstance;
    }

    /**
     * The members to add travel as one entities object next to the projectId they belong to.
     */
    public void addMembers(String token, String userId, String projectId,
                           JSONObject entities,
                           RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId",projectId);
        json.put("entities",entities);

        execute("addMembers", json, callback);
    }

    /**
     * The action name has a "_1" suffix, so the request goes to createProject_1 rather than to an
     * action named after this method. The whole project definition travels as the single suite
     * object.
     */
    public void createProject(String token, String userId, JSONObject suite,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("suite", suite);
        execute("createProject_1", json, callback);
    }

    /**
     * Sends the same three keys as removeProject; the two differ only in the action name given to
     * execute.
     */
    public void deleteProject(String token, String userId, String projectId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        execute("deleteProject", json, callback);
    }

    /**
     * Sent under the action name getProjectMembers, not getMembers.
     */
    public void getMembers(String token, String userId, String projectId,String conditions,
                           RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId",projectId);
        json.put("conditions",conditions);
        execute("getProjectMembers", json, callback);
    }

    /**
     * Although named getProjects, it sends the action getMyProjectInfo and carries one projectId
     * string rather than a list.
     */
    public void getProjects(String token,String userId,String projectId,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId",projectId);
        execute("getMyProjectInfo", json, callback);
    }

    /**
     * Sent as getBrieflyProjects; no projectId is included, so conditions is the only
     * request-specific value.
     */
    public void getProjectsAndGroupsAndMembers(String token,String userId,String conditions,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions",conditions);
        execute("getBrieflyProjects", json, callback);
    }

    public void getProjectsByConditions(String token, String userId,String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getProjectsByConditions", json, callback);
    }

    /**
     * Unlike modifyProjectMemberSetting, no projectId is sent; token, userId and row are the whole
     * request.
     */
    public void modifyMember(String token, String userId, JSONObject row,
                             RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row",row);
        execute("modifyMember", json, callback);
    }

    public void modifyProject(String token, String userId, JSONObject row,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row",row);
        execute("modifyProject", json, callback);
    }

    /**
     * Sent as removeProjectMembers, and it mirrors addMembers in its keys: projectId plus an
     * entities object.
     */
    public void removeMember(String token, String userId, String projectId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId",projectId);
        json.put("entities",entities);
        execute("removeProjectMembers", json, callback);
    }

    /**
     * The only call in this class that sends a companyId, which goes alongside the projectId being
     * submitted.
     */
    public void submitProject(String token, String userId, String projectId,String companyId,RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("companyId",companyId);
        execute("submitProject", json, callback);
    }

    /**
     * attention is put as an int rather than a string, and no range of values is checked here.
     */
    public void setProjectAttention(String token, String userId, String projectId, int attention, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("attention", attention);
        execute("setProjectAttention", json, callback);
    }

    /**
     * The new super admin is named by the superAdminId string and is kept separate from the
     * caller's own userId.
     */
    public void modifyProjectSuperAdmin(String token, String userId, String projectId, String superAdminId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("superAdminId", superAdminId);
        execute("modifyProjectSuperAdmin", json, callback);
    }

    /**
     * Carries the setting changes as a row object, scoped by the projectId key, which modifyMember
     * does not send.
     */
    public void modifyProjectMemberSetting(String token,String userId,String projectId,JSONObject row,
                                           RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("row",row);
        execute("modifyProjectMemberSetting",jsonParams,callback);
    }

    /**
     * Takes the same four arguments as getMembers, but requests a different action.
     */
    public void getManagerUserOfProject(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("conditions",conditions);
        execute("getManagerUserOfProject",jsonParams,callback);

    }

    /**
     * Builds the same keys as addMembers (projectId and entities); only the action name
     * addProjectMemberOfAdmin differs.
     */
    public void addProjectMemberOfAdmin(String token, String userId, String projectId, JSONObject entities, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("entities",entities);
        execute("addProjectMemberOfAdmin",jsonParams,callback);
    }

    public void removeProject(String token, String userId, String projectId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        execute("removeProject",jsonParams,callback);
    }

    /**
     * Sends only the project identity, with no row or conditions, so the request carries no data
     * beyond which project to check.
     */
    public void checkProjectData(String token, String userId, String projectId, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectId",projectId);
        execute("checkProjectData",jsonParams,callback);
    }

    /**
     * projectIds is a single string sent under a plural key, and this method passes it through as
     * given without splitting or checking it.
     */
    public void modifyProjectBusinessAssigner(String token, String userId ,String projectIds,String assignerUserId,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams=new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId",userId);
        jsonParams.put("projectIds",projectIds);
        jsonParams.put("assignerUserId",assignerUserId);
        execute("modifyProjectBusinessAssigner",jsonParams,callback);
    }
}
