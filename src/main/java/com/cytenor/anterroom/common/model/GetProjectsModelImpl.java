/*
 * Loads the signed-in user's projects, their groups and the groups' members from the remote
 * project services. Each JSON reply is parsed with Gson and stored in the shared GlobalData lists,
 * and also in the local database models when GlobalData.isSupportLocalCache is set. Each public
 * method starts one service request with an RServiceCallback: replies are parsed in
 * onServiceSuccess or in onAsyncSuccess, whose returned array carries data on to onMainSuccess,
 * which then notifies the listener. The project-list loaders fan out into
 * getProjectGroupsAndMembers, one call per project, and those calls share mOpenCounter to count
 * replies still pending. Most failure paths report onError followed by onFail.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.ClientProjectInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGetProjectsForClientListener;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.common.service.RProjectService;
import com.cytenor.anterroom.common.service.corporation.RCRProjectLibService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.project.listener.GetBrieflyProjectsListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;
import com.cytenor.anterroom.rcommon.db.model.DbSubProjectModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no project data of its own: results go into GlobalData, and the only instance state is the
 * pending-request counter, so every fan-out started through one instance shares that count.
 */
public class GetProjectsModelImpl implements GetProjectsModel {

    // Number of pending group/member requests; success is reported when it drops back to zero
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Fetches the user's project list, replaces GlobalData.projectInfos with it, and then, on the
     * onMainSuccess path, loads groups and members for each project.
     */
    @Override
    public void getProjects(final BaseListener onListener) {
        // SQL tail for the server query: pinned projects first, with a null Istop treated as 0,
        // then newest first. For example, a project with Istop 1 sorts above one with Istop null,
        // and two unpinned projects are ordered by CreateDate, latest first.
        String conditions=" order by IFNULL(pms.Istop,0) desc, pms.CreateDate desc ";
        try {
            // Reads the token and id from GlobalData's user, so a user must be set before this is
            // called.
            RProjectService.getInstance().getProjects(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    List<ProjectInfo> projectInfos = gson.fromJson(content, listType);
                    // Clearing and refilling the existing list, rather than assigning a new one,
                    // keeps any reference other code holds to projectInfos pointing at the fresh
                    // data.
                    GlobalData.getInstace().projectInfos.clear();
                    GlobalData.getInstace().projectInfos.addAll(projectInfos);
                    // The group and project listeners are fired only after the list has been
                    // replaced, so they read the new contents.
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    GlobalHelper.getInstance().executeProjectChangeListener();
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                    }
                    onListener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    // This path only replaces the shared list and fires no change listeners;
                    // onMainSuccess ignores the empty string returned as the second element.
                    List<ProjectInfo> projectInfos = gson.fromJson(content, listType);
                    GlobalData.getInstace().projectInfos.clear();
                    GlobalData.getInstace().projectInfos.addAll(projectInfos);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                    // Success is reported before the group requests below are even started, so the
                    // listener can hear onSuccess again when the last of those requests finishes.
                    onListener.onSuccess();
                    for (int i = 0; i < GlobalData.getInstace().projectInfos.size(); i++) {
                        // Starts one group request per project, all sharing the same listener and
                        // counter. With three projects, mOpenCounter rises by 3, and the final
                        // onSuccess from getProjectGroupsAndMembers fires when all three replies
                        // are in. The condition keeps group-member rows whose State is below 99
                        // and orders groups by ItemIndex.
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().projectInfos.get(i).getId(), "pgm.State<99 order by pg.ItemIndex", onListener);
                    }
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                    }

                }

                @Override
                public void onServiceError(String methodName, int statusCode, String content) {

                    // Failures report the server's message first and then the fail signal.
                    onListener.onError(content);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });

        }
        catch (JSONException e) {
            // Reached when starting the request throws, before any callback runs; the listener
            // gets the exception message and the fail signal.
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }
    /**
     * Fetches projects in a single request whose reply nests each project's groups. On the
     * onAsyncSuccess/onMainSuccess path, groups are taken from that nesting and no per-project
     * follow-up requests are made.
     */
    @Override
    public void getProjectsAndGroupsAndMembers(final BaseListener onListener){
        String conditions="order by IFNULL(pms.Istop,0) desc, pms.CreateDate desc";
        try {
            RProjectService.getInstance().getProjectsAndGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    List<ProjectInfo> projectInfos = gson.fromJson(content, listType);

                    GlobalData.getInstace().projectInfos.clear();
                    GlobalData.getInstace().projectInfos.addAll(projectInfos);

                    GlobalHelper.getInstance().executeGroupChangeListener();
                    GlobalHelper.getInstance().executeProjectChangeListener();

                    // On this path a group request is still started per project, in addition to
                    // the nested data, and each one counts in mOpenCounter.
                    for (int i = 0; i < GlobalData.getInstace().projectInfos.size(); i++) {
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().projectInfos.get(i).getId(), "pgm.State<99 order by pg.ItemIndex", onListener);
                    }

                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                    }

                    onListener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    List<ProjectInfo> projectInfos = gson.fromJson(content, listType);
                    // Reorders by ProjectInfo's own compareTo, which can differ from the server's
                    // ORDER BY in the conditions.
                    Collections.sort(projectInfos);
                    GlobalData.getInstace().projectInfos.clear();
                    GlobalData.getInstace().projectInfos.addAll(projectInfos);
                    for (ProjectInfo projectInfo:projectInfos){
                        // Marks each project as loaded from the brief combined reply, and appends
                        // the nested group rows to its subProjectInfos.
                        projectInfo.setBriefLoad(true);
                        if (projectInfo.getRProjectGroup() != null){
                            projectInfo.subProjectInfos.addAll(projectInfo.getRProjectGroup().getRows());
                        }
                    }
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    System.out.println(new Date().toString());
                    // Success is signalled before the cache write starts.
                    onListener.onSuccess();

                    if (GlobalData.getInstace().isSupportLocalCache) {
                        new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                    }
                }

                @Override
                public void onServiceError(String methodName, int statusCode, String content) {
                    onListener.onError(content);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }

    }
    /**
     * Fetches the members of one group or project by its id and stores them in its members field,
     * replacing any earlier list. onMainSuccess does nothing, so the listener is called only on
     * failure; success is visible only through the updated field.
     */
    @Override
    public void getProjectMembers(final GroupInfo projectInfo, String conditions, final OnListener onListener) {

        try {
            // The id comes from the argument before any callback runs, and the conditions string
            // is passed to the server unchanged.
            RProjectService.getInstance().getMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) throws JSONException, UnsupportedEncodingException {

                    if (projectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        projectInfo.members = gson.fromJson(content, listType);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    if (projectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        projectInfo.members = gson.fromJson(content, listType);
                    }
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                }

                @Override
                public void onServiceError(String methodName, int statusCode, String content) {
                    onListener.onError(content);
                    onListener.onFail();

                }

                @Override
                public void onFinish() {

                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Fetches a single project whose Id equals groupId, using the GlobalData user rather than the
     * token and userId arguments, then loads that project's groups and members.
     */
    @Override
    public void getProjectsByConditions(String token, String userId, String groupId, final OnListener onListener) {

        try {
            RProjectService.getInstance().getProjectsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "Id='" + groupId + "'", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    ArrayList<ProjectInfo> groupInfos = gson.fromJson(content, listType);
                    // An empty reply adds nothing and starts no group request. Only the first row
                    // is used when several come back.
                    if (groupInfos.size() > 0) {
                        ProjectInfo groupInfo = groupInfos.get(0);

                        // Adds the project only if GlobalData has no project with that id yet, so
                        // repeated calls for the same id do not add duplicates.
                        if (GlobalData.getInstace().getProject(groupId) == null) {
                            GlobalData.getInstace().projectInfos.add(groupInfo);
                        }
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), groupInfo.getId(), "pgm.State<99 order by pg.ItemIndex", onListener);

                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    ArrayList<ProjectInfo> groupInfos = gson.fromJson(content, listType);
                    if (groupInfos.size() > 0) {
                        ProjectInfo groupInfo = groupInfos.get(0);
                        if (GlobalData.getInstace().getProject(groupId) == null) {
                            GlobalData.getInstace().projectInfos.add(groupInfo);
                        }
                        // Returning the project here is what lets onMainSuccess tell a hit from a
                        // miss; the empty string on a miss fails the instanceof test below.
                        return new Object[]{statusCode, groupInfo};
                    }
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                    if (object instanceof ProjectInfo) {

                        ProjectInfo groupInfo = (ProjectInfo) object;
                        // The cache write covers the whole projectInfos list, not just the project
                        // added here.
                        if (GlobalData.getInstace().isSupportLocalCache) {
                            new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                        }

                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), groupInfo.getId(), "pgm.State<99 order by pg.ItemIndex", onListener);
                    }
                }

                @Override
                public void onServiceError(String methodName, int statusCode, String content) {
                    onListener.onError(content);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }

    /**
     * Fetches members for one group, sending the group's project id together with a caller-built
     * conditions string. getProjectGroups supplies a filter that selects this particular group.
     * The parsed list replaces subProjectInfo.members, and as with getProjectMembers,
     * onMainSuccess does not call the listener.
     */
    @Override
    public void getProjectGroupMembers(final SubProjectInfo subProjectInfo, String conditions, final OnListener onListener) {

        try {
            RProjectGroupService.getInstance().getProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), subProjectInfo.getProjectId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) {

                    if (subProjectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {}.getType();
                        subProjectInfo.members = gson.fromJson(content, listType);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    if (subProjectInfo != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>() {
                        }.getType();
                        subProjectInfo.members = gson.fromJson(content, listType);
                    }
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                }

                @Override
                public void onServiceError(String methodName, int statusCode, String content) {
                    onListener.onError(content);
                    onListener.onFail();

                }

                @Override
                public void onFinish() {

                }
            });
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Fetches all groups of one project, each with its members nested, and swaps them into the
     * matching GlobalData project. The counter is raised before the request and lowered on every
     * outcome, so callers that fan out over many projects receive one final onSuccess.
     */
    @Override
    public void getProjectGroupsAndMembers(String token, String userId, final String projectId, String conditions, final OnListener onListener) {

        try {
            // Incremented before the request starts, so a fast reply cannot bring the count to
            // zero while other calls in the same fan-out have not yet been counted.
            mOpenCounter.incrementAndGet();
            RProjectGroupService.getInstance().getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>() {
                    }.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(content, listType);
                    // An empty reply leaves the project's existing groups untouched instead of
                    // clearing them.
                    if (groupInfos.size() > 0) {
                        // Replies for a project id that GlobalData does not hold are dropped, but
                        // the counter is still lowered below.
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo != null) {
                            // Clear-then-add replaces the project's groups in place, keeping the
                            // same list object.
                            groupInfo.subProjectInfos.clear();
                            groupInfo.subProjectInfos.addAll(groupInfos);

                            for (SubProjectInfo subProjectInfo : groupInfos) {
                                if (subProjectInfo != null) {
                                    // Members come from the rows nested under each group in the
                                    // reply. Null entries, which Gson yields for JSON nulls, are
                                    // skipped.
                                    subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                                }
                            }

                            if (GlobalData.getInstace().isSupportLocalCache) {
                                // Caches the groups and then each group's members.
                                new DbSubProjectModel().insertAllInfos(groupInfos, onListener);
                                for (SubProjectInfo subProjectInfo : groupInfos) {
                                    new DbMemberModel().insertAllInfos(subProjectInfo.members, onListener);
                                }
                            }
                        }
                    }
                    // This path lowers the counter but reports success only when isNetCache is
                    // set, regardless of the remaining count.
                    mOpenCounter.decrementAndGet();
                    if (GlobalData.getInstace().isNetCache) {
                        onListener.onSuccess();
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>() {}.getType();
                    // Parsed list is passed on as the second element so that onMainSuccess can
                    // apply it.
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(content, listType);
                    return new Object[]{statusCode, groupInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                    // This unchecked cast depends on onAsyncSuccess returning the parsed list in
                    // that slot.
                    ArrayList<SubProjectInfo> groupInfos = (ArrayList<SubProjectInfo>) object;
                    if (groupInfos.size() > 0) {
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo != null) {
                            groupInfo.subProjectInfos.clear();
                            groupInfo.subProjectInfos.addAll(groupInfos);

                            for (SubProjectInfo subProjectInfo : groupInfos) {
                                if (subProjectInfo != null) {
                                    subProjectInfo.members = subProjectInfo.getRProjectGroupMember().getRows();
                                }
                            }

                            // Only the groups are written to the cache here; their members are
                            // left out.
                            if (GlobalData.getInstace().isSupportLocalCache) {
                                new DbSubProjectModel().insertAllInfos(groupInfos, onListener);
                            }
                        }
                    }
                    // The decrement and the zero test happen in one atomic step. With two calls
                    // pending, the first reply leaves 1 and stays silent; the second reaches 0 and
                    // reports onSuccess once.
                    if (mOpenCounter.decrementAndGet() == 0) {
                        onListener.onSuccess();
                    }
                }

                @Override
                public void onServiceError(String methodName, int statusCode, String content) {
                    // Errors also lower the counter, so a failed project does not keep the rest of
                    // the fan-out from reaching zero.
                    mOpenCounter.decrementAndGet();
                    onListener.onError(content);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Balances the increment above when starting the request throws, since no callback
            // will run to lower it.
            mOpenCounter.decrementAndGet();
            onListener.onError(e.getMessage());
        }
    }

    /**
     * Fetches the client-facing project list using the given token, userId and JSON conditions,
     * and stores it in GlobalData.clientProjectInfos. It then loads groups for each client project
     * using the GlobalData user's credentials. The listener must also serve as an OnListener,
     * since it is passed to getProjectGroupsAndMembers.
     */
    @Override
    public void getProjectsByConditionsOfMobile(String token, String userId, JSONObject conditions, final OnGetProjectsForClientListener onListener) {

        try {
            RCRProjectLibService.getInstance().getProjectsByConditionsOfMobile(token, userId, conditions,new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ClientProjectInfo>>() {
                    }.getType();
                    List<ClientProjectInfo> clientProjectInfos = gson.fromJson(content, listType);
                    GlobalData.getInstace().clientProjectInfos.clear();
                    GlobalData.getInstace().clientProjectInfos.addAll(clientProjectInfos);
                    // The same group and project change listeners fire here even though only the
                    // client list changed.
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    GlobalHelper.getInstance().executeProjectChangeListener();
                    for (int i = 0; i < GlobalData.getInstace().clientProjectInfos.size(); i++) {
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().clientProjectInfos.get(i).getId() , "pgm.State<99 order by pg.ItemIndex", onListener);
                    }
                    onListener.OnGetProjectsForClientOnSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ClientProjectInfo>>() {
                    }.getType();
                    List<ClientProjectInfo> clientProjectInfos = gson.fromJson(content, listType);
                    GlobalData.getInstace().clientProjectInfos.clear();
                    GlobalData.getInstace().clientProjectInfos.addAll(clientProjectInfos);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                    // Reports the list as loaded before the per-project group requests are
                    // started.
                    onListener.OnGetProjectsForClientOnSuccess();
                    for (int i = 0; i < GlobalData.getInstace().clientProjectInfos.size(); i++) {
                        getProjectGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().clientProjectInfos.get(i).getId(),"pgm.State<99 order by pg.ItemIndex", onListener);
                    }
                }

                @Override
                public void onServiceError(String methodName, int statusCode, String content) {
                    // This path reports only onError, with no onFail.
                    onListener.onError(content);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * Merges a brief project list into GlobalData without replacing what is already there, and
     * forwards onServiceStart and onFinish to the listener as onStart and onFinish.
     */
    @Override
    public void getBrieflyProjects(String token, String userId, String conditions, final GetBrieflyProjectsListener onListener){
        try {
            // The inner try handles JSONException, which is only printed; the outer try handles
            // UnsupportedEncodingException, which is reported to the listener.
            try {
                // Uses the GlobalData user rather than the token and userId arguments; the
                // caller's conditions string is sent unchanged.
                RProjectService.getInstance().getProjectsAndGroupsAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                    @Override
                    public void onServiceStart() {
                        onListener.onStart();
                    }

                    @Override
                    public void onServiceSuccess(String methodName, String content) throws JSONException, UnsupportedEncodingException {

                        onListener.onSuccess();
                    }

                    @Override
                    public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<ProjectInfo>>() {}.getType();
                        List<ProjectInfo> projectInfos = gson.fromJson(content, listType);
                        if (projectInfos != null && projectInfos.size() > 0){
                            for (ProjectInfo projectInfo:projectInfos){
                                // Projects are added only when their id is new. With [A, B] held
                                // and a reply of [B', C], the list becomes [A, B, C]: the reply's
                                // B' is dropped and the existing B is kept.
                                if (GlobalData.getInstace().getProject(projectInfo.getId()) == null){
                                    GlobalData.getInstace().projectInfos.add(projectInfo);
                                }
                            }
                            // Marking and attaching groups applies to every parsed project,
                            // including ones dropped above because their id was already held, so
                            // only newly added entries carry these changes into GlobalData.
                            for (ProjectInfo projectInfo:projectInfos){
                                projectInfo.setBriefLoad(true);
                                if (projectInfo.getRProjectGroup() != null){
                                    projectInfo.subProjectInfos.addAll(projectInfo.getRProjectGroup().getRows());
                                }
                            }
                        }
                        // Sorts the whole shared list after the merge, so new projects are placed
                        // among the existing ones and not simply appended.
                        GlobalData.getInstace().sortProjectInfos();
                        return new Object[]{statusCode, ""};
                    }

                    @Override
                    public void onMainSuccess(int statusCode, Object object) {
                        System.out.println(new Date().toString());
                        onListener.onSuccess();

                        if (GlobalData.getInstace().isSupportLocalCache) {
                            new DbProjectModel().insertAllInfos(GlobalData.getInstace().projectInfos, onListener);
                        }
                    }

                    @Override
                    public void onServiceError(String methodName, int statusCode, String content) {
                        onListener.onError(content);
                        onListener.onFail();
                    }

                    @Override
                    public void onFinish() {
                        onListener.onFinish();
                    }
                });
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }
    /**
     * Fetches a project's groups using the given token and userId, replaces the project's groups
     * in GlobalData, and starts one member request per group through getProjectGroupMembers.
     */
    @Override
    public void getProjectGroups(String token, String userId, String projectId, String conditions, final OnListener onListener) {
        try {
            RProjectGroupService.getInstance().getProjectGroups(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>() {
                    }.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(content, listType);
                    // An empty reply, or a project id not found in GlobalData, changes nothing and
                    // calls no listener.
                    if (groupInfos.size() > 0) {
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo != null) {
                            groupInfo.subProjectInfos.clear();
                            for (SubProjectInfo subProjectInfo : groupInfos) {
                                // Member filter for this group: ProjectGroupId must contain the
                                // group id as a substring, and State must not be 99. Rows are
                                // ordered by MemberType descending, then by display name, which is
                                // RemarkName unless that is empty or null, in which case it is
                                // NickName.
                                String conditions = "pgm.ProjectGroupId like '%" + subProjectInfo.getId() + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                                groupInfo.subProjectInfos.add(subProjectInfo);
                                // Member requests run independently and do not use mOpenCounter,
                                // so nothing waits for all of them.
                                getProjectGroupMembers(subProjectInfo, conditions, onListener);
                            }

                            // The groups are written to the sub-project table here without
                            // checking isSupportLocalCache.
                            new DbSubProjectModel().insertAllInfos(groupInfos, onListener);
                            if (GlobalData.getInstace().isNetCache) {
                                // When isNetCache is set, onSuccess fires before the member
                                // requests started above have replied.
                                onListener.onSuccess();
                            }
                        }
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SubProjectInfo>>() {}.getType();
                    ArrayList<SubProjectInfo> groupInfos = gson.fromJson(content, listType);
                    return new Object[]{statusCode, groupInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                    ArrayList<SubProjectInfo> groupInfos = (ArrayList<SubProjectInfo>) object;
                    if (groupInfos.size() > 0) {
                        ProjectInfo groupInfo = GlobalData.getInstace().getProject(projectId);
                        if (groupInfo != null) {
                            groupInfo.subProjectInfos.clear();
                            for (SubProjectInfo subProjectInfo : groupInfos) {
                                // Same per-group member filter as in onServiceSuccess above: a
                                // substring match on ProjectGroupId, State not 99, and ordering by
                                // member type and then display name.
                                String conditions = "pgm.ProjectGroupId like '%" + subProjectInfo.getId() + "%'  and pgm.State <> 99 order by pgm.MemberType desc,IF(pgm.RemarkName='' || ISNULL(pgm.RemarkName), u.NickName, pgm.RemarkName)";
                                groupInfo.subProjectInfos.add(subProjectInfo);
                                getProjectGroupMembers(subProjectInfo, conditions, onListener);
                            }

                            new DbSubProjectModel().insertAllInfos(groupInfos, onListener);
                            if (GlobalData.getInstace().isNetCache) {
                                // As on the other path, this success signal does not wait for the
                                // member requests.
                                onListener.onSuccess();
                            }
                        }
                    }
                }
                @Override
                public void onServiceError(String methodName, int statusCode, String content) {
                    onListener.onError(content);
                    onListener.onFail();
                }
                @Override
                public void onFinish() {

                }
            });
        }
        catch (UnsupportedEncodingException e) {
            // Reached only if starting the request throws; the listener gets the message and the
            // fail signal.
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }
}
