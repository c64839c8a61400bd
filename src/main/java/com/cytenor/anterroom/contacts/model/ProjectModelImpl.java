/*
 * Connects project screens to the remote project, project-group, chat-group and upload services,
 * and turns their JSON replies, parsed with Gson, into ProjectInfo, SubProjectInfo and MemberInfo
 * objects. Most methods pass the service an RServiceCallback with two success routes. In one,
 * onAsyncSuccess parses the reply into a {statusCode, payload} pair and onMainSuccess, written for
 * that payload, notifies the caller's listener. In the other, onServiceSuccess does both in one
 * step. Results are merged into the shared GlobalData cache, chiefly projectInfos, and written
 * through the Db*Model classes when isSupportLocalCache is set. Project creation is ordered:
 * createGroup makes the chat group before createProject sends the row.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.common.service.RProjectService;
import com.cytenor.anterroom.common.service.RTIMService;
import com.cytenor.anterroom.common.service.project.RPJUploadService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.ModifyProjectAttentionListener;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectMemberOfAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnCheckProjectDataListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnGetMangerUserOfProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectListener;
import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;
import com.cytenor.anterroom.rcommon.db.model.DbSubProjectModel;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own. Its changes land in GlobalData, in the info objects passed in, in
 * the local database or in the chat library, so two overlapping calls can edit the same cached
 * project.
 */
public class ProjectModelImpl extends BaseGroupModel implements ProjectModel {

    /**
     * Sends the entities JSON unchanged to RProjectGroupService.saveProjectGroupMemberByDesigner
     * and touches no cached data; the reply text is not read. It never calls listener.onStart.
     * Because the callback's own onFinish is empty, listener.onFinish comes only from the success
     * and error handlers. Only UnsupportedEncodingException is caught, and it is just logged, so
     * the listener hears nothing in that case.
     */
    public void saveProjectGroupMemberByDesigner(final String token, final String userId, final String projectId, final JSONObject entities, final BaseListener listener) {
        try {
            RProjectGroupService.getInstance().saveProjectGroupMemberByDesigner(token, userId, projectId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                // This route reports onSuccess without onFinish, while the onMainSuccess route
                // reports both, so a listener waiting for onFinish only gets it from that route or
                // from an error.
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply is not parsed; an empty payload is enough because onMainSuccess
                    // only has to signal success.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
                    listener.onFinish();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the attention value as given to RProjectService.setProjectAttention and maps the
     * callback one to one onto the listener: start, success, error and finish. No cached
     * ProjectInfo is touched here. Checked exceptions from the call are logged and not reported to
     * the listener.
     */
    @Override
    public void setProjectAttention(final String token,final String userId, final String projectId, final int attention, final ModifyProjectAttentionListener listener) {
        try {
            RProjectService.getInstance().setProjectAttention(token, userId, projectId, attention, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Status code with an empty payload; the reply body is dropped.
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
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds members to the group identified by groupInfo's id, then fills in the passed MemberInfo
     * objects from the server reply and appends them to the cached members. The entities JSON is
     * what the server receives, while memberInfos is used only for the local update. Entries in
     * memberInfos whose userId is absent from the reply are still appended, just without the
     * server fields. On success the listener gets the caller's own groupInfo back.
     */
    @Override
    public void addMembers(final String token, final String userId, final GroupInfo groupInfo, JSONObject entities, ArrayList<MemberInfo> memberInfos,OnAddMemberListener listener) {
        try {
            // This is a final alias of the caller's list, not a copy, so the anonymous callback
            // can reach it. The setters applied below therefore change the caller's own MemberInfo
            // objects.
            final ArrayList<MemberInfo> rmemberInfos = memberInfos;
            RProjectService.getInstance().addMembers(token, userId, groupInfo.getId(), entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type rowsType = new TypeToken<ArrayList<MemberInfo>>() {
                    }.getType();
                    // The reply is read as a JSON array of MemberInfo rows.
                    ArrayList<MemberInfo> memberInfos = gson.fromJson(result, rowsType);
                    // Matching is by userId, and every reply row is checked against every passed
                    // member. Example: passed members for users U1 and U2, with reply rows for U1
                    // and U2 carrying ids m10 and m11. Afterwards the U1 object has id m10 and the
                    // U2 object has id m11, each with group id, member type and join date from its
                    // own row.
                    for (MemberInfo memberInfo : memberInfos) {
                        for (MemberInfo m : rmemberInfos){
                            if (memberInfo.getUserId().equals(m.getUserId())) {
                                m.setGroupId(memberInfo.getGroupId());
                                m.setMemberType(memberInfo.getMemberType());
                                m.setJoinDate(memberInfo.getJoinDate());
                                m.setId(memberInfo.getId());
                            }
                        }
                    }
                    // The cached project is found by comparing its id with groupInfo's id. The
                    // whole passed list, matched or not, is appended to its members.
                    for (GroupInfo vgroupInfo : GlobalData.getInstace().projectInfos) {
                        if (vgroupInfo.getId().equals(groupInfo.getId())) {
                            vgroupInfo.members.addAll(rmemberInfos);
                            // When the caller passed the cached object itself, the line above has
                            // already updated it, and this identity check keeps the same members
                            // from being appended twice. If no cached project matches, groupInfo
                            // is left unchanged.
                            if (vgroupInfo != groupInfo) {
                                groupInfo.members.addAll(rmemberInfos);
                            }
                        }
                    }
                    listener.onSuccess(groupInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Same merge as onServiceSuccess, done here so onMainSuccess only has to
                    // report. The payload stays empty because the listener receives the caller's
                    // groupInfo directly.
                    Gson gson = new Gson();
                    Type rowsType = new TypeToken<ArrayList<MemberInfo>>() {
                    }.getType();
                    ArrayList<MemberInfo> memberInfos = gson.fromJson(result, rowsType);
                    for (MemberInfo memberInfo : memberInfos) {
                        for (MemberInfo m : rmemberInfos){
                            if (memberInfo.getUserId().equals(m.getUserId())) {
                                m.setGroupId(memberInfo.getGroupId());
                                m.setMemberType(memberInfo.getMemberType());
                                m.setJoinDate(memberInfo.getJoinDate());
                                m.setId(memberInfo.getId());
                            }
                        }
                    }
                    for (GroupInfo vgroupInfo : GlobalData.getInstace().projectInfos) {
                        if (vgroupInfo.getId().equals(groupInfo.getId())) {
                            vgroupInfo.members.addAll(rmemberInfos);
                            if (vgroupInfo != groupInfo) {
                                groupInfo.members.addAll(rmemberInfos);
                            }
                        }
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess(groupInfo);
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
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds projects matching the caller's condition text. When at least one comes back, it loads
     * the first one's groups and members through the five-argument getProjectGroupsAndMembers,
     * which reports the filled project to the same listener. The search uses the token and userId
     * passed in, while the follow-up load takes them from GlobalData.user. Any matches after the
     * first are dropped.
     */
    @Override
    public void getProjectsByConditions(String token, String userId, String conditions, OnGetProjectInfoListenter listenter) {
        try {
            RProjectService.getInstance().getProjectsByConditions(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listenter.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type rowsType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    ArrayList<ProjectInfo> projectInfos = gson.fromJson(result, rowsType);
                    // An empty list is reported as an error carrying the localized
                    // no_this_project_info text, not as a success with no project.
                    if (projectInfos.size() > 0) {
                        // The follow-up condition keeps rows with pgm.State below 99 and orders
                        // the groups by pg.ItemIndex.
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfos.get(0), "pgm.State<99 order by pg.ItemIndex", listenter);
                    } else {
                        listenter.onError(MyApplication.getInstance().getString(R.string.no_this_project_info));
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type rowsType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    ArrayList<ProjectInfo> projectInfos = gson.fromJson(result, rowsType);
                    if (projectInfos.size() > 0) {
                        // A found project travels as the payload. Otherwise the code becomes -1
                        // and the payload becomes the error text, which onMainSuccess does not
                        // pass on, because it only acts on a ProjectInfo payload.
                        return new Object[]{statusCode,projectInfos.get(0)};
                    } else {
                        return new Object[]{-1,MyApplication.getInstance().getString(R.string.no_this_project_info)};
                    }
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This instanceof test is what separates a found project from the not-found
                    // message built in onAsyncSuccess.
                    if (content instanceof ProjectInfo) {
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), (ProjectInfo) content, "pgm.State<99 order by pg.ItemIndex", listenter);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listenter.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listenter.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one project by id and reports the first match, or null when the server returns none.
     * The token and userId arguments are not used; the request takes both from GlobalData.user.
     * Nothing is cached or stored locally. Because onServiceSuccess is empty, only onMainSuccess
     * passes the result to the listener.
     */
    @Override
    public void getMyProjectInfoById(String token, String userId, String projectId, final OnGetProjectInfoListenter onListener) {
        try {
            RProjectService.getInstance().getProjects(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                    ArrayList<ProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // Gson yields null for an empty reply, so both null and an empty list become
                    // the empty-string marker that onMainSuccess checks for.
                    if (groupInfos != null && groupInfos.size() > 0)
                        return new Object[]{statusCode,groupInfos};
                    else
                        return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The empty-string marker becomes a null project for the listener. Any other
                    // payload is the list built in onAsyncSuccess, and its first element is
                    // reported.
                    if (!content.equals("")) {
                        ArrayList<ProjectInfo> groupInfos = (ArrayList<ProjectInfo>) content;
                        onListener.onGetProjectInfoSuccess(groupInfos.get(0));
                    }else {
                        onListener.onGetProjectInfoSuccess(null);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the given members from a group on the server, then from the local objects. The
     * request body lists only user ids: for two members U1 and U2 it is
     * {"Rows":[{"UserId":"U1"},{"UserId":"U2"}]}. On success the members are removed from the
     * passed groupInfo and from the cached project whose id equals groupInfo's id. An empty member
     * list still sends a request, with an empty Rows array.
     */
    @Override
    public void removeMember(String token, String userId, final GroupInfo groupInfo, final ArrayList<MemberInfo> memberInfos, OnRemoveMemberListener listener) {
        try {
            // JSONObject.put can throw JSONException, which is why the body is built inside the
            // try block. A failure here is logged, and no request or listener call follows.
            JSONArray jsonArray = new JSONArray();
            for (MemberInfo memberInfo : memberInfos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserId", memberInfo.getUserId());
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Rows", jsonArray);
            RProjectService.getInstance().removeMember(token, userId, groupInfo.getId(), jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // removeAll relies on MemberInfo.equals to drop the passed entries from the
                    // caller's group object.
                    groupInfo.members.removeAll(memberInfos);
                    // The cached project can hold different MemberInfo objects for the same users,
                    // so its entries are matched by userId and collected first.
                    ArrayList<MemberInfo> globalMembers = new ArrayList<>();
                    ProjectInfo tempProjectInfo = null;
                    // Only the first cached project with this id is used; the loop stops at the
                    // match.
                    for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos){
                        if (projectInfo.getId().equals(groupInfo.getId())){
                            tempProjectInfo = projectInfo;
                            break;
                        }
                    }
                    if (tempProjectInfo != null) {
                        for (MemberInfo memberInfo : tempProjectInfo.members) {
                            for (MemberInfo memberInfo1 : memberInfos) {
                                if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                                    globalMembers.add(memberInfo);
                                    break;
                                }
                            }
                        }
                        // Removing after the scan, not inside the for-each loop, avoids changing
                        // the list while it is being iterated, which would throw
                        // ConcurrentModificationException. If no cached project matched, only
                        // groupInfo has changed.
                        tempProjectInfo.members.removeAll(globalMembers);
                    }
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Same two-step removal as onServiceSuccess, so onMainSuccess only needs to
                    // report success.
                    groupInfo.members.removeAll(memberInfos);
                    ArrayList<MemberInfo> globalMembers = new ArrayList<>();
                    ProjectInfo tempProjectInfo = null;
                    for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos){
                        if (projectInfo.getId().equals(groupInfo.getId())){
                            tempProjectInfo = projectInfo;
                            break;
                        }
                    }
                    if (tempProjectInfo != null) {
                        for (MemberInfo memberInfo : tempProjectInfo.members) {
                            for (MemberInfo memberInfo1 : memberInfos) {
                                if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                                    globalMembers.add(memberInfo);
                                    break;
                                }
                            }
                        }
                        tempProjectInfo.members.removeAll(globalMembers);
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
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the members of a whole project, keeping rows whose pgm.State is not 99, and replaces
     * projectInfo.members with the reply instead of merging. The listener gets the same
     * projectInfo object back. Unlike the OnGetSignleGroupListener overload, it does not check
     * whether the current user is still a member and does not change the cached project list.
     */
    @Override
    public void getProjectMembers(final ProjectInfo projectInfo, final OnGetProjectInfoListenter onListener) {
        try {
            RProjectService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), "pgm.State <>99 ", new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if (projectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        projectInfo.members = gson.fromJson(result, listType);
                        onListener.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    if (projectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        projectInfo.members = gson.fromJson(result, listType);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (projectInfo != null) {
                        onListener.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Failures while sending the request are logged and also reported through onError with
            // the exception message.
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Reloads the members of the cached project with this id and decides from the result whether
     * the current user still belongs to it. If GlobalData.user is not among the new members, the
     * project is removed from projectInfos and no success is reported. Otherwise the listener gets
     * the project id. The listener's onStart and onFinish are never called here; errors give
     * onError followed by onFail.
     */
    @Override
    public void getProjectMembers(final String projectId, final OnGetSignleGroupListener onListener) {
        final String conditions = " pgm.State <> 99 ";
        try {
            RProjectService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The members are written into the cached object found by id, not into a
                    // passed one, so every holder of that cached project sees the update. On this
                    // route an uncached project is skipped.
                    final ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                    if (projectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        projectInfo.members = gson.fromJson(result, listType);
                        // Losing membership drops the project from the cache. For example, if the
                        // reply lists users A and B and the current user is C, the project
                        // disappears locally and the listener is not told.
                        if (GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), projectInfo) == null) {
                            GlobalData.getInstace().projectInfos.remove(projectInfo);
                        } else
                            onListener.onGetSignleGroupSuccess(projectId);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    final ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                    if (projectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        projectInfo.members = gson.fromJson(result, listType);

                        if (GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), projectInfo) == null) {
                            GlobalData.getInstace().projectInfos.remove(projectInfo);
                        }
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The project is looked up again because onAsyncSuccess may have removed it.
                    // Success is reported only when the current user is found among its members,
                    // the same rule that decided the removal.
                    ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                    if (GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), projectInfo) != null) {
                        onListener.onGetSignleGroupSuccess(projectId);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Refreshes one project by id, then loads its groups through the admin or the normal loader.
     * When the server no longer returns the project, it is deleted locally together with its group
     * chats. The token and userId arguments are unused; both come from GlobalData.user.
     * onServiceSuccess is empty, so all work happens in onAsyncSuccess and onMainSuccess.
     */
    @Override
    public void getProjectsByConditions(final String token,final String userId, final String projectId, final OnGetSignleGroupListener onListener) {
        try {
            RProjectService.getInstance().getProjects(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                    ArrayList<ProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // As in getMyProjectInfoById, a null or empty reply becomes the empty-string
                    // marker, which onMainSuccess treats as the project being gone.
                    if (groupInfos != null && groupInfos.size() > 0)
                        return new Object[]{statusCode,groupInfos};
                    else
                        return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (!content.equals("")) {
                        ArrayList<ProjectInfo> groupInfos = (ArrayList<ProjectInfo>) content;
                        // With local caching on, the fetched project rows are written through
                        // DbProjectModel before the group load starts.
                        if (GlobalData.getInstace().isSupportLocalCache)
                            new DbProjectModel().insertAllInfos(groupInfos, onListener);
                        // The user's member type on the first returned project picks the loader. A
                        // type at or above Constant.MEMBERTYPE_DEPARTMENT uses the admin loader,
                        // whose condition only orders the groups. A lower type uses the normal
                        // loader, which also filters on pgm.State below 99.
                        if (groupInfos.get(0).getMemberType() >= Constant.MEMBERTYPE_DEPARTMENT){
                            getProjectGroupsAndMembersOfAdmin(groupInfos.get(0), "order by pg.ItemIndex", onListener);
                        }else {
                            getProjectGroupsAndMembers(groupInfos.get(0), "pgm.State<99 order by pg.ItemIndex", onListener);
                        }
                    } else {
                            // The project no longer exists on the server: drop it and its group chats locally
                            ProjectInfo oldProject = GlobalData.getInstace().getProject(projectId);
                            // When the project was not cached there is nothing to clean up, and
                            // the listener still receives the id.
                            if (oldProject != null) {
                                // The project leaves the cache before the listener runs, so the
                                // listener already sees the list without it.
                                GlobalData.getInstace().projectInfos.remove(oldProject);
                                onListener.onGetSignleGroupSuccess(projectId);
                                // For each subgroup of the removed project, the code first
                                // notifies the group-info and contact listeners. It then deletes
                                // the chat conversation and its local messages by the subgroup's
                                // TX group id. Conversation listeners are notified once per
                                // subgroup.
                                for (SubProjectInfo subProjectInfo:oldProject.subProjectInfos){
                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(subProjectInfo.getId());
                                    GlobalHelper.getInstance().executeDeleteContactListener(subProjectInfo.getTXGroupId(), Constant.GROUP_TYPE.GROUP_TYPE_PROJECT);
                                    TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, subProjectInfo.getTXGroupId());
                                    GlobalHelper.getInstance().executeConversationChangeListener();
                                }
                                // With local caching on, RDBAccessService is also asked to delete
                                // the project by id, so the local store follows the in-memory
                                // removal.
                                if (GlobalData.getInstace().isSupportLocalCache)
                                    RDBAccessService.getInstance().deleteProjectById(projectId);
                            }else
                                onListener.onGetSignleGroupSuccess(projectId);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // An error calls no listener method. The project id is added to
                    // GlobalData.updateProjectIds instead, and the listener only hears onFinish
                    // from the callback below.
                    GlobalData.getInstace().updateProjectIds.add(projectId);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience form that takes the token and user id from GlobalData.user and delegates to the
     * full removeMember.
     */
    @Override
    public void removeMember(final GroupInfo groupInfo, final ArrayList<MemberInfo> members, OnRemoveMemberListener listener) {
        String token = GlobalData.getInstace().user.getToken();
        String userId = GlobalData.getInstace().user.getId();
        removeMember(token, userId, groupInfo, members, listener);
    }

    @Override
    protected void deleteGroup(String token, String id, String groupId, String txGroupId, OnDeleteGroupListener listener) {

    }

    @Override
    public void createGroup(final String groupName, final String TXGroupId, final ArrayList<MemberInfo> memberInfos, OnCreateGroupListener listener) {

    }

    /**
     * Creates a project in two ordered steps. RTIMService first creates the chat group for the
     * given members. The returned group id is then stored in row under "TXGroupId", and
     * createProject sends the row. The order matters because the row must carry that id before
     * createProject runs. The caller's row object is changed in place, and one listener receives
     * the events of both steps.
     */
    public void createGroup(ArrayList<String> members, String groupName, final JSONObject row, final OnCreateProjectListener onCreateProjectListener) {

        // The chat group gets the project name passed through RUtils.getSubString with 8, not the
        // name exactly as given.
        String txGroupName = RUtils.getSubString(groupName,8);

        RTIMService.getInstance().createGroup(members, txGroupName, new RServiceCallback() {
            @Override
            public void onServiceStart() {
                onCreateProjectListener.onStart();
            }

            @Override
            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                // The service's reply text is taken as the new chat group id. createProject's own
                // callback also calls onStart and onFinish on the same listener, so the caller can
                // see those events twice.
                row.put("TXGroupId",result);
                createProject(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),row,onCreateProjectListener);
            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                // The reply is passed through untouched so onMainSuccess can store it as the group
                // id.
                return new Object[]{statusCode,result};
            }

            @Override
            public void onMainSuccess(int statusCode, Object content) {
                try {
                    // A JSONException here is only logged, and createProject still runs, possibly
                    // without "TXGroupId" in the row.
                    row.put("TXGroupId",content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                createProject(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),row,onCreateProjectListener);
            }

            @Override
            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                // If the chat group cannot be created, createProject is not called.
                onCreateProjectListener.onError(errorInfo);
            }

            @Override
            public void onFinish() {
                onCreateProjectListener.onFinish();
            }
        });
    }

    /**
     * Convenience form of addMembers that uses the token and user id from GlobalData.user.
     */
    @Override
    public void addMember(GroupInfo groupInfo, JSONObject entities, ArrayList<MemberInfo> memberInfos,OnAddMemberListener listener) {

        String Token = GlobalData.getInstace().user.getToken();
        String UserId = GlobalData.getInstace().user.getId();
        addMembers(Token, UserId, groupInfo, entities, memberInfos, listener);
    }

    /**
     * Reloads one subgroup's members with the caller's conditions and reports the whole parent
     * projectInfo; modifyProjectSuperAdmin uses it after changing the manager. The request is
     * keyed by subProjectInfo.getProjectId(), and the reply replaces subProjectInfo.members. With
     * local caching on, the members are written through DbMemberModel. onStart and onFinish are
     * not called on the listener; errors give onError then onFail.
     */
    public void getProjectGroupMembers(final ProjectInfo projectInfo, final SubProjectInfo subProjectInfo, final String conditions, final OnGetProjectInfoListenter onListener) {
        try {
            RProjectGroupService.getInstance().getProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), subProjectInfo.getProjectId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if (subProjectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        subProjectInfo.members = gson.fromJson(result, listType);
                        if (GlobalData.getInstace().isSupportLocalCache)
                            new DbMemberModel().insertAllInfos(subProjectInfo.members,onListener);
                        onListener.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    if (subProjectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        subProjectInfo.members = gson.fromJson(result, listType);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (subProjectInfo != null) {
                        if (GlobalData.getInstace().isSupportLocalCache)
                            new DbMemberModel().insertAllInfos(subProjectInfo.members,onListener);
                        onListener.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Does the same member reload for one subgroup, but reports to an OnGetSignleGroupListener. It
     * calls onGetSignleGroupSuccess twice, first with the parent project id and then with the
     * subgroup id. getProjectGroups calls it once for each subgroup it loads. onStart and onFinish
     * are not called on the listener; errors give onError then onFail.
     */
    @Override
    public void getProjectGroupMembers(final SubProjectInfo subProjectInfo, final String conditions, final OnGetSignleGroupListener onListener) {
        try {
            RProjectGroupService.getInstance().getProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), subProjectInfo.getProjectId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result){
                    if (subProjectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        subProjectInfo.members = gson.fromJson(result, listType);
                        onListener.onGetSignleGroupSuccess(subProjectInfo.getProjectId());
                        onListener.onGetSignleGroupSuccess(subProjectInfo.getId());
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    if (subProjectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        subProjectInfo.members = gson.fromJson(result, listType);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {

                    if (subProjectInfo != null) {
                        onListener.onGetSignleGroupSuccess(subProjectInfo.getProjectId());
                        onListener.onGetSignleGroupSuccess(subProjectInfo.getId());
                        // On this route the members are written through DbMemberModel after both
                        // success calls, without a check of isSupportLocalCache; the
                        // onServiceSuccess route writes nothing.
                        new DbMemberModel().insertAllInfos(subProjectInfo.members,onListener);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Sends the changed fields in row to RProjectService.modifyProject. The passed projectInfo is
     * not updated here, and the reply is not read. Whether or not row carries a "Name" key, both
     * branches make the same onModifyProjectListener call.
     */
    @Override
    public void modifyProject(String token, String userId, final ProjectInfo projectInfo, final JSONObject row, final OnModifyProjectListener onMdifyProjectListener) {
        try {
            RProjectService.getInstance().modifyProject(token, userId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onMdifyProjectListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if (row.has("Name")) {
                        row.getString("Name");
                        onMdifyProjectListener.onModifyProjectListener();
                    } else {
                        onMdifyProjectListener.onModifyProjectListener();
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // On this route onFinish comes before onModifyProjectListener. The callback's
                    // own onFinish is empty, so the error handler calls onFinish itself.
                    onMdifyProjectListener.onFinish();
                    if (row.has("Name")) {
                        try {
                            row.getString("Name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onMdifyProjectListener.onModifyProjectListener();
                    } else {
                        onMdifyProjectListener.onModifyProjectListener();
                    }

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onMdifyProjectListener.onError(errorInfo);
                    onMdifyProjectListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the new project row to RProjectService.createProject. The reply is read as a list of
     * projects whose first entry is the created one. Its id is passed to
     * RMessageService.updateSingleProject before the listener hears onCreateProjectListener.
     * onServiceSuccess is empty, so only onMainSuccess reports the result. Checked exceptions from
     * the call are only logged.
     */
    @Override
    public void createProject(String token, String userId, JSONObject row, final OnCreateProjectListener onCreateProjectListener) {

        try {
            RProjectService.getInstance().createProject(token, userId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onCreateProjectListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>(){}.getType();
                    ArrayList<ProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // The first row is taken as the created project; the listener itself receives
                    // no project object.
                    return new Object[]{statusCode,groupInfos.get(0)};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ProjectInfo projectInfo = (ProjectInfo) content;
                    // Nothing is added to GlobalData.projectInfos here; the new project is only
                    // passed on by id to RMessageService.updateSingleProject.
                    RMessageService.getInstance().updateSingleProject(projectInfo.getId());
                    onCreateProjectListener.onCreateProjectListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onCreateProjectListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onCreateProjectListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a project's groups and their members in one request and replaces projectInfo's
     * subgroup list with the reply. projectInfo then takes the place of any cached copy in
     * GlobalData.projectInfos, and the list is re-sorted. Next, onMainSuccess stores the subgroups
     * locally when caching is on and reports the project id. On error the listener gets onError
     * and onFail, and the id is added to updateProjectIds.
     */
    public void getProjectGroupsAndMembers(final ProjectInfo projectInfo, final String conditions, final OnGetSignleGroupListener onListener) {

        try {
            RProjectGroupService.getInstance().getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result){

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // Clearing before adding makes the subgroup list match the reply exactly;
                    // subgroups missing from the reply are dropped locally.
                    projectInfo.subProjectInfos.clear();
                    projectInfo.subProjectInfos.addAll(groupInfos);
                    for (SubProjectInfo subProjectInfo : groupInfos) {
                        if (subProjectInfo != null) {
                            // Members arrive nested in each subgroup row and are copied from
                            // getRProjectGroupMember().getRows() into the members field.
                            subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                        }
                    }

                    // Replace the cached project at the same position, or put it first if it is new
                    ProjectInfo oldProject = GlobalData.getInstace().getProject(projectInfo.getId());
                    // Example: the cache holds [P1, P2, P3] and a fresh P2 object arrives. The
                    // index is 1, removal gives [P1, P3], and insertion gives [P1, P2new, P3]. A
                    // project not yet cached goes in at index 0. sortProjectInfos then runs, so
                    // the final order is whatever it produces.
                    if (oldProject == null) {
                        GlobalData.getInstace().projectInfos.add(0, projectInfo);
                    } else {
                        int index = GlobalData.getInstace().projectInfos.indexOf(oldProject);
                        GlobalData.getInstace().projectInfos.remove(oldProject);
                        GlobalData.getInstace().projectInfos.add(index, projectInfo);
                    }
                    GlobalData.getInstace().sortProjectInfos();


                    return new Object[]{statusCode, projectInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (content instanceof ProjectInfo) {
                        // The project is read back from the cache, where onAsyncSuccess has just
                        // placed this same object, so its subgroups are what gets stored.
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectInfo.getId());
                        if (GlobalData.getInstace().isSupportLocalCache)
                            new DbSubProjectModel().insertAllInfos(groupInfo.subProjectInfos,onListener);
                        onListener.onGetSignleGroupSuccess(projectInfo.getId());
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                    // The project id is added to updateProjectIds after the listener has been told
                    // of the failure.
                    GlobalData.getInstace().updateProjectIds.add(projectInfo.getId());
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Follows the same flow as the three-argument getProjectGroupsAndMembers, except that the
     * groups come from RProjectGroupService.getProjectGroupsAndMembersOfAdmin. The single-project
     * getProjectsByConditions picks it when the user's member type is at or above
     * Constant.MEMBERTYPE_DEPARTMENT. The reply replaces the subgroup list, projectInfo takes the
     * cached copy's place, and on error the id is added to updateProjectIds.
     */
    public void getProjectGroupsAndMembersOfAdmin(final ProjectInfo projectInfo, final String conditions, final OnGetSignleGroupListener onListener) {
        try {
            RProjectGroupService.getInstance().getProjectGroupsAndMembersOfAdmin(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result){

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    projectInfo.subProjectInfos.clear();
                    projectInfo.subProjectInfos.addAll(groupInfos);
                    for (SubProjectInfo subProjectInfo : groupInfos) {
                        if (subProjectInfo != null) {
                            subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                        }
                    }

                    // Replace the cached project at the same position, or put it first if it is new
                    ProjectInfo oldProject = GlobalData.getInstace().getProject(projectInfo.getId());
                    // Placement follows the normal loader: replace in place, or insert at index 0
                    // for a new project, then sort.
                    if (oldProject == null) {
                        GlobalData.getInstace().projectInfos.add(0, projectInfo);
                    } else {
                        int index = GlobalData.getInstace().projectInfos.indexOf(oldProject);
                        GlobalData.getInstace().projectInfos.remove(oldProject);
                        GlobalData.getInstace().projectInfos.add(index, projectInfo);
                    }
                    GlobalData.getInstace().sortProjectInfos();


                    return new Object[]{statusCode, projectInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (content instanceof ProjectInfo) {
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectInfo.getId());
                        if (GlobalData.getInstace().isSupportLocalCache)
                            new DbSubProjectModel().insertAllInfos(groupInfo.subProjectInfos,onListener);
                        onListener.onGetSignleGroupSuccess(projectInfo.getId());
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                    GlobalData.getInstace().updateProjectIds.add(projectInfo.getId());
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Loads groups with members for projectInfo and reports it to an OnGetProjectInfoListenter
     * without putting it into GlobalData.projectInfos. The token and userId arguments are not
     * used; the request takes both from GlobalData.user. The first getProjectsByConditions calls
     * it after its search. onStart and onFinish are never called on the listener; errors give
     * onError then onFail.
     */
    @Override
    public void getProjectGroupsAndMembers(String token, String userId, final ProjectInfo projectInfo, String conditions, final OnGetProjectInfoListenter listenter) {
        try {
            RProjectGroupService.getInstance().getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    // An empty reply leaves the existing subgroups in place and reports no
                    // success, so the listener hears nothing on this route.
                    if (groupInfos.size() > 0) {
                        projectInfo.subProjectInfos.clear();
                        projectInfo.subProjectInfos.addAll(groupInfos);
                        for (SubProjectInfo subProjectInfo : groupInfos) {
                            if (subProjectInfo != null) {
                                subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                            }
                        }
                        if (projectInfo != null)
                            listenter.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    if (groupInfos.size() > 0) {
                        projectInfo.subProjectInfos.clear();
                        projectInfo.subProjectInfos.addAll(groupInfos);
                        for (SubProjectInfo subProjectInfo : groupInfos) {
                            if (subProjectInfo != null) {
                                subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                            }
                        }
                        if (projectInfo != null)
                            return new Object[]{statusCode,projectInfo};
                    }

                    // The empty payload covers the no-groups case, and onMainSuccess ignores it.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (content instanceof ProjectInfo) {
                        // With caching on, the subgroups are written through DbSubProjectModel
                        // before success is reported.
                        if (GlobalData.getInstace().isSupportLocalCache)
                            new DbSubProjectModel().insertAllInfos(projectInfo.subProjectInfos,listenter);
                        listenter.onGetProjectInfoSuccess(projectInfo);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listenter.onError(errorInfo);
                    listenter.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listenter.onError(e.getMessage());
        }
    }

    /**
     * Sends member-level settings for a project. It then copies only the isTop flag from the first
     * returned project onto the cached project with the same id and re-sorts the cache. The
     * project must already be cached, because the lookup result is dereferenced directly. With
     * caching on, the whole project list, not just this project, is written through
     * DbProjectModel.
     */
    @Override
    public void modifyProjectMemberSetting(String token, String userId,final String projectId, JSONObject row, final OnModifyProjectMemberListener listener) {
        try {
            RProjectService.getInstance().modifyProjectMemberSetting(token, userId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectInfo> projectInfos = gson.fromJson(result,new TypeToken<ArrayList<ProjectInfo>>(){}.getType());
                    ProjectInfo info = GlobalData.getInstace().getProject(projectId);
                    // Only isTop is taken from the reply; all other fields of the returned row are
                    // ignored.
                    info.setIsTop(projectInfos.get(0).getIsTop());
                    // Re-sorting right after the flag changes keeps the cached list ordered by
                    // sortProjectInfos before the listener reads it.
                    GlobalData.getInstace().sortProjectInfos();
                    listener.modifyProjectMemberSuccess(info);
                    if (GlobalData.getInstace().isSupportLocalCache)
                        new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos,listener);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectInfo> projectInfos = gson.fromJson(result,new TypeToken<ArrayList<ProjectInfo>>(){}.getType());
                    ProjectInfo info = GlobalData.getInstace().getProject(projectId);
                    info.setIsTop(projectInfos.get(0).getIsTop());
                    GlobalData.getInstace().sortProjectInfos();
                    // The payload is the cached project itself, so the listener and the cache
                    // share one object.
                    return new Object[]{statusCode,info};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.modifyProjectMemberSuccess((ProjectInfo) content);
                    if (GlobalData.getInstace().isSupportLocalCache)
                        new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos,listener);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the image at filePath under the project's id. When the reply lists at least one
     * ProjectFileInfo, the first one's file path becomes the project's background image. Success
     * is reported even when the reply holds no file info, and the old background then stays. Only
     * the passed projectInfo is changed; there is no cache lookup or local storage here. Errors
     * give onError then onFail.
     */
    @Override
    public void uploadProjectBackgroundImage(final ProjectInfo projectInfo, String filePath, final BaseListener listener) {


        try {
            RPJUploadService.getInstance().uploadProjectBackgroundImage(projectInfo.getId(), filePath, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectFileInfo> projectFileInfos = gson.fromJson(result,new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType());
                    if (projectFileInfos != null && projectFileInfos.size() > 0) {
                        ProjectFileInfo projectFileInfo = projectFileInfos.get(0);
                        // This local filePath shadows the method parameter: it holds the path from
                        // the server reply, not the path of the uploaded file.
                        String filePath = projectFileInfo.getFilePath();
                        projectInfo.setBackgroundImage(filePath);
                    }
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectFileInfo> projectFileInfos = gson.fromJson(result,new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType());
                    if (projectFileInfos != null && projectFileInfos.size() > 0) {
                        ProjectFileInfo projectFileInfo = projectFileInfos.get(0);
                        String filePath = projectFileInfo.getFilePath();
                        projectInfo.setBackgroundImage(filePath);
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
                    listener.onFail();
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

    /**
     * Loads the managers of a project with the given conditions. The entry for the current user is
     * relabelled with the localized "me" string before the list is passed on. If Gson returns null
     * for an empty reply, the null list is passed through as is. onFinish is never called on this
     * listener, and errors only give onError.
     */
    @Override
    public void getManagerUserOfProject(String token, String userId, String projectId, String conditions, final OnGetMangerUserOfProjectListener listener) {
        try {
            RProjectService.getInstance().getManagerUserOfProject(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectManagerUserInfo> projectManagerUserInfos = gson.fromJson(result,new TypeToken<ArrayList<ProjectManagerUserInfo>>(){}.getType());
                    if (projectManagerUserInfos != null) {
                        for (ProjectManagerUserInfo projectManagerUserInfo : projectManagerUserInfos) {
                            // Matching is by manager user id against GlobalData.user. For example,
                            // when user B reads a list of A and B, A's nickname is unchanged and
                            // B's is replaced by the "me" text.
                            if (projectManagerUserInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
                                projectManagerUserInfo.setNickName(MyApplication.getInstance().getString(R.string.me));
                            }
                        }
                    }
                    listener.getMangerUserOfProjectSuccess(projectManagerUserInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectManagerUserInfo> projectManagerUserInfos = gson.fromJson(result,new TypeToken<ArrayList<ProjectManagerUserInfo>>(){}.getType());
                    if (projectManagerUserInfos != null) {
                        for (ProjectManagerUserInfo projectManagerUserInfo : projectManagerUserInfos) {
                            if (projectManagerUserInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
                                projectManagerUserInfo.setNickName(MyApplication.getInstance().getString(R.string.me));
                            }
                        }
                    }
                    return new Object[]{statusCode,projectManagerUserInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<ProjectManagerUserInfo> projectManagerUserInfos = (ArrayList<ProjectManagerUserInfo>) content;
                    listener.getMangerUserOfProjectSuccess(projectManagerUserInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends entities to add project members as an administrator; the reply is passed along but
     * never read. On success onFinish is called before addProjectMemberOfAdminSuccess. Errors call
     * onError then onFinish, because the callback's own onFinish is empty. onServiceSuccess is
     * empty, so only onMainSuccess reports success.
     */
    @Override
    public void addProjectMemberOfAdmin(String token, String userId, String projectId, JSONObject entities, final OnAddProjectMemberOfAdminListener listener) {
        try {
            RProjectService.getInstance().addProjectMemberOfAdmin(token, userId, projectId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onFinish();
                    listener.addProjectMemberOfAdminSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {
                   
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a single CheckProjectDataInfo object for the project, not a list, and hands it to
     * the listener together with the project id. Nothing is cached. onServiceSuccess is empty, so
     * only onMainSuccess passes the result on.
     */
    @Override
    public void checkProjectData(String token, String userId, final String projectId, final OnCheckProjectDataListener listener) {

        try {
            RProjectService.getInstance().checkProjectData(token, userId, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The TypeToken names a plain class here, so the result is the same as passing
                    // CheckProjectDataInfo.class.
                    CheckProjectDataInfo checkProjectDataInfo = gson.fromJson(result,new TypeToken<CheckProjectDataInfo>(){}.getType());
                    return new Object[]{statusCode,checkProjectDataInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    CheckProjectDataInfo checkProjectDataInfo = (CheckProjectDataInfo) content;
                    listener.checkProjectDataSuccess(checkProjectDataInfo,projectId);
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
        }
    }

    /**
     * Asks the server to remove the project and then drops it from GlobalData.projectInfos; a
     * project that is not cached is skipped. No local database rows or chat conversations are
     * removed here, unlike in the project-gone branch of the single-project
     * getProjectsByConditions.
     */
    @Override
    public void removeProject(String token, String userId, final String projectId, final OnRemoveProjectListener listener) {
        try {
            RProjectService.getInstance().removeProject(token, userId, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The removal happens before onMainSuccess tells the listener, so the listener
                    // sees the list without the project.
                    ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                    if (projectInfo != null){
                        GlobalData.getInstace().projectInfos.remove(projectInfo);
                    }
                    return new Object[]{statusCode,result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.removeProjectSuccess();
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
        }
    }

    /**
     * Loads a project's groups without their members and replaces the subgroup list of the cached
     * project with the same id. It then requests each subgroup's members through the
     * OnGetSignleGroupListener overload of getProjectGroupMembers. The listener is told the
     * project id once those requests are issued. Member results come through the requests' own
     * callbacks on the same listener, each adding two more success calls. An empty reply or an
     * uncached project changes nothing.
     */
    @Override
    public void getProjectGroups(String token, String userId, final String projectId, String conditions, final OnGetSignleGroupListener onListener) {

        try {
            RProjectGroupService.getInstance().getProjectGroups(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    if (groupInfos.size() > 0) {
                        final ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);

                        if (groupInfo != null) {
                            groupInfo.subProjectInfos.clear();
                            groupInfo.subProjectInfos.addAll(groupInfos);
                            for (final SubProjectInfo subProjectInfo : groupInfos) {
                                // This per-subgroup condition shadows the method's conditions
                                // parameter. It selects rows whose pgm.ProjectGroupId contains the
                                // subgroup id as a substring and skips pgm.State 99. It sorts by
                                // member type descending, then by remark name, or by nickname when
                                // the remark name is empty or null.
                                final String conditions = "pgm.ProjectGroupId like '%" + subProjectInfo.getId() + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                                getProjectGroupMembers(subProjectInfo,conditions, onListener);
                            }
                            // This success call comes after the loop that starts the member
                            // requests, so it can reach the listener before any of them reports.
                            onListener.onGetSignleGroupSuccess(projectId);
                        }

                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>(){}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(result,listType);
                    if (groupInfos.size() > 0) {
                        final ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo != null) {
                            groupInfo.subProjectInfos.clear();
                            groupInfo.subProjectInfos.addAll(groupInfos);

                            // Only the subgroup list is swapped here; onMainSuccess then starts
                            // the member requests from the cached project's subgroups.
                            return new Object[]{statusCode,groupInfo};
                        }
                    }

                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (content instanceof ProjectInfo) {
                        final ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo != null) {
                            for (final SubProjectInfo subProjectInfo : groupInfo.subProjectInfos) {
                                final String conditions = "pgm.ProjectGroupId like '%" + subProjectInfo.getId() + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                                getProjectGroupMembers(subProjectInfo, conditions, onListener);
                            }
                            onListener.onGetSignleGroupSuccess(projectId);
                        }
                    }
                }

                // Errors give onError, onFail and onFinish together, because the callback's own
                // onFinish is empty.
                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onFail();
                    onListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes superAdminId the project's manager on the server and sets it as the manager user id of
     * the cached project. The two success routes differ. onServiceSuccess reloads every subgroup's
     * members through the OnGetProjectInfoListenter overload of getProjectGroupMembers, passing
     * this listener. onMainSuccess calls RMessageService.updateSingleProject instead. Both write
     * the project list through DbProjectModel when caching is on, then report success. Errors give
     * onError and onModifyProjectSuperAdminFail with the server's error code.
     */
    @Override
    public void modifyProjectSuperAdmin(String token, String userId, final String projectId, final String superAdminId, final OnModifyProjectSuperAdminListener onListener) {
        try {
            RProjectService.getInstance().modifyProjectSuperAdmin(token, userId, projectId, superAdminId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    final ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);

                    if (groupInfo != null) {
                        groupInfo.setManagerUserId(superAdminId);
                        for (final SubProjectInfo subProjectInfo : groupInfo.subProjectInfos) {
                            final String conditions = "pgm.ProjectGroupId like '%" + subProjectInfo.getId() + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                            // Each subgroup's members are requested again with the same condition
                            // used in getProjectGroups, and the results reach this listener as
                            // onGetProjectInfoSuccess calls.
                            getProjectGroupMembers(groupInfo,subProjectInfo,conditions, onListener);
                        }
                        if (GlobalData.getInstace().isSupportLocalCache)
                            new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);

                        onListener.onModifyProjectSuperAdminListener();
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    final ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                    if (groupInfo != null)
                        groupInfo.setManagerUserId(superAdminId);
                    // The payload is the cached project, or null when it is not cached.
                    // onMainSuccess only acts on a ProjectInfo payload, so an uncached project
                    // gets no success call on this route.
                    return new Object[]{statusCode,groupInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    if (content != null && content instanceof ProjectInfo) {
                        final ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo != null) {
                            RMessageService.getInstance().updateSingleProject(projectId);
                            if (GlobalData.getInstace().isSupportLocalCache)
                                new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                            onListener.onModifyProjectSuperAdminListener();
                        }
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                    onListener.onModifyProjectSuperAdminFail(errorCode);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
