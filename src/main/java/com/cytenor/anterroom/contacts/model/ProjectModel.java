/*
 * Declares the project operations the contacts code can request: creating, reading, modifying and
 * removing projects, their sub-project groups and members, admin settings and attention flags.
 * Every method returns void and takes a listener as its last parameter, so results and errors
 * arrive through that listener rather than through a return value. Most methods also take a token
 * and user id along with the id or ProjectInfo of the target project.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.ModifyProjectAttentionListener;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectMemberOfAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnCheckProjectDataListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnGetMangerUserOfProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectListener;
import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The interface fixes only which listener type each operation reports to; which callbacks fire,
 * and when, is left to implementations.
 */
public interface ProjectModel {
    void createProject(String token, String userId, JSONObject project, OnCreateProjectListener listener);
    /**
     * Two overloads share this name: this one takes only a project group id and reports to
     * OnGetSignleGroupListener, while the next takes a whole ProjectInfo and reports to
     * OnGetProjectInfoListenter.
     */
    void getProjectMembers(String projectGroupId, OnGetSignleGroupListener listener);
    void getProjectMembers(ProjectInfo projectInfo, OnGetProjectInfoListenter listener);
    void getProjectGroupsAndMembers(String token, String userId, ProjectInfo projectInfo, String filter, OnGetProjectInfoListenter listener);//获取项目里的子项目群内的用户
    void getProjectGroups(String token, String userId, String projectId, String filter, OnGetSignleGroupListener listener);//获取项目下的子项目群
    void getProjectGroupMembers(SubProjectInfo subProjectInfo, String projectId, OnGetSignleGroupListener listener);//获取子项目群内的用户

    void addMembers(String token, String userId, GroupInfo groupInfo, JSONObject members, ArrayList<MemberInfo> memberInfoList, OnAddMemberListener listener);
    void removeMember(String token, String userId, GroupInfo groupInfo, ArrayList<MemberInfo> memberInfoList, OnRemoveMemberListener listener);
    /**
     * These two overloads differ only in the listener type, so passing a bare null listener would
     * not compile without a cast choosing one of them.
     */
    void getProjectsByConditions(String token, String userId, String companyId, OnGetSignleGroupListener listener);
    void getProjectsByConditions(String token, String userId, String companyId, OnGetProjectInfoListenter listener);
    void removeProject(String token, String userId, String projectId, OnRemoveProjectListener listener);

    /**
     * Unlike most methods here, this takes no token or user id; the project is identified through
     * the ProjectInfo, together with the new image URL.
     */
    void uploadProjectBackgroundImage(ProjectInfo projectInfo, String backgroundImgUrl, BaseListener baseListener);
    void setProjectAttention(String token, String userId, String projectId, int attentionType, ModifyProjectAttentionListener listener);
    void modifyProject(String token, String userId, ProjectInfo projectInfo, JSONObject project, OnModifyProjectListener listener);
    void getMyProjectInfoById(String token, String userId, String projectId, OnGetProjectInfoListenter listener);
    void getManagerUserOfProject(String token, String userId, String projectId, String companyId, OnGetMangerUserOfProjectListener listener);
    void modifyProjectSuperAdmin(String token, String userId, String projectId, String newSuperAdmin, OnModifyProjectSuperAdminListener listener);
    /**
     * Settings here, and member additions in the next method, are passed as raw JSONObject
     * payloads, so the compiler does not check their fields.
     */
    void modifyProjectMemberSetting(String token, String userId, String projectId, JSONObject data, OnModifyProjectMemberListener listener) ;
    void addProjectMemberOfAdmin(String token, String userId, String projectId, JSONObject data, OnAddProjectMemberOfAdminListener listener);
    void checkProjectData(String token, String userId, String projectId, OnCheckProjectDataListener listener);

}
