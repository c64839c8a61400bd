/*
 * Presenter behind a project editing screen. It forwards create, modify, super-admin change, admin
 * member addition, data check, removal, background upload and designer member-save requests to
 * ProjectModelImpl, and routes each result to the matching ModifyProjectView method. Every request
 * except the background upload reads the token and user id from GlobalData when it is called. The
 * presenter registers itself as the listener for all of these requests, so one instance receives
 * every result. Project-info and single-group results do not update this view; they trigger the
 * global project change listener in GlobalHelper so other screens can refresh. Both a modify
 * result and the generic onSuccess show the same modify-success state.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectMemberOfAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnCheckProjectDataListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnModifyProjectSuperAdminListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectListener;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ModifyProjectPresenter extends BasePresenter implements OnModifyProjectListener,
        OnCreateProjectListener,OnModifyProjectSuperAdminListener,OnAddProjectMemberOfAdminListener,OnCheckProjectDataListener,OnRemoveProjectListener{

    private ModifyProjectView modifyProjectView;
    private ProjectModelImpl projectModel;

    public ModifyProjectPresenter(ModifyProjectView modifyProjectView) {
        super(modifyProjectView);
        this.modifyProjectView = modifyProjectView;
        projectModel = new ProjectModelImpl();
    }

    /**
     * The projectGroupIds object is sent as given, together with the group id.
     */
    public void saveProjectGroupMemberByDesigner(String projectGroupId, JSONObject projectGroupIds){
        projectModel.saveProjectGroupMemberByDesigner(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(), projectGroupId,projectGroupIds,this);
    }

    public void modifyProject(ProjectInfo projectInfo, JSONObject ProjectSpace){
        projectModel.modifyProject(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectInfo,ProjectSpace,this);
    }

    /**
     * Only the ProjectSpace object is passed to the model along with the credentials.
     */
    public void createProject(ArrayList<String> projectUserIds, String projectName, JSONObject ProjectSpace){
        projectModel.createProject(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),ProjectSpace,this);
    }

    /**
     * A rejected change comes back through onModifyProjectSuperAdminFail with a state code instead
     * of an error string.
     */
    public void modifyProjectSuperAdmin(String projectId, String superAdminId){
        projectModel.modifyProjectSuperAdmin(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,superAdminId,this);
    }

    public void addProjectMemberOfAdmin(String projectId,JSONObject Rows){
        projectModel.addProjectMemberOfAdmin(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,Rows,this);
    }

    public void checkProjectData(String projectId){
        projectModel.checkProjectData(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,this);
    }

    public void removeProject(String projectId){
        projectModel.removeProject(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,this);
    }

    /**
     * The upload receives the project and the local file path but no token or user id from this
     * presenter.
     */
    public void uploadProjectBackgroundImage(ProjectInfo projectInfo, String path){
        projectModel.uploadProjectBackgroundImage(projectInfo,path,this);
    }

    /**
     * A successful modify triggers the same view method as the generic onSuccess further down.
     */
    @Override
    public void onModifyProjectListener() {
        modifyProjectView.onModifyProjectSuccess();
    }

    @Override
    public void onCreateProjectListener() {
        modifyProjectView.onCreateProjectSuccess();
    }

    @Override
    public void onCreateProjectLibListener() {

    }

    /**
     * Both the project-info and single-group results broadcast through GlobalHelper rather than
     * calling this view, so any screen registered there refreshes.
     */
    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onGetSignleGroupSuccess(String groupId) {
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onModifyProjectSuperAdminListener() {
        modifyProjectView.onModifyProjectSuperAdminSuccess();
    }

    /**
     * The state code is passed to the view without interpretation.
     */
    @Override
    public void onModifyProjectSuperAdminFail(int superAdminState) {
        modifyProjectView.onModifyProjectSuperAdminFail(superAdminState);
    }

    /**
     * This path leads to the same view method as onModifyProjectListener, so the view cannot tell
     * which request succeeded.
     */
    @Override
    public void onSuccess() {
        modifyProjectView.onModifyProjectSuccess();
    }

    @Override
    public void addProjectMemberOfAdminSuccess() {
        modifyProjectView.onAddProjectMemberOfAdminSuccess();
    }

    /**
     * The project id is returned with the check result so the view can match it to the project it
     * asked about.
     */
    @Override
    public void checkProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String projectId) {
        modifyProjectView.onCheckProjectDataSuccess(checkProjectDataInfo, projectId);
    }

    @Override
    public void removeProjectSuccess() {
        // Removal success only notifies this view. No GlobalHelper broadcast is made here.
        modifyProjectView.onRemoveProjectSuccess();
    }
}
