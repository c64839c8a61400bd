/*
 * Declares the project-loading operations: full project lists, projects filtered by id or by a
 * JSON parameter object, a project's groups with or without their members, the members of a group
 * or sub-group, and a brief project list filtered by a condition string. Every method returns void
 * and delivers its result to a listener argument.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.listener.OnGetProjectsForClientListener;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.project.listener.GetBrieflyProjectsListener;

import org.json.JSONObject;

public interface GetProjectsModel {
    void getProjects(BaseListener baseListener);
    void getProjectsAndGroupsAndMembers(BaseListener baseListener);
    void getProjectsByConditions(String token, String id, String projectId, OnListener listener);
    /**
     * paramJson carries the filter as a JSON object instead of a project id, and results go to a
     * client-specific listener type.
     */
    void getProjectsByConditionsOfMobile(String token, String id, JSONObject paramJson, OnGetProjectsForClientListener listener);
    void getProjectGroups(String token, String id, String projectId, String subProjectId, OnListener listener);
    void getProjectGroupsAndMembers(String token, String id, String projectId, String subProjectId, OnListener listener);
    void getProjectMembers(GroupInfo groupInfo, String memberId, OnListener listener);
    void getProjectGroupMembers(SubProjectInfo subGroup, String memberId, OnListener listener);
    void getBrieflyProjects(String token, String id, String conditions, GetBrieflyProjectsListener listener);
}
