/*
 * Loads project data and forwards the results to a GetProjectsView. One presenter instance is the
 * listener for three callback interfaces, so the remote model and the local database model both
 * report back through the same methods. getProjects chooses between remote and local in the same
 * way as the other presenters. getlocalProjects always reads the database, and
 * getProjectsAndGroupsAndMembers always goes to the remote model. onStart and onFinish bracket a
 * request with the view's progress dialog.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnGetProjectsForClientListener;
import com.cytenor.anterroom.common.model.GetProjectsModel;
import com.cytenor.anterroom.common.model.GetProjectsModelImpl;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.project.listener.GetBrieflyProjectsListener;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetProjectsPresenter implements BaseListener , OnGetProjectsForClientListener,GetBrieflyProjectsListener {

    private GetProjectsView projectsView;
    private GetProjectsModel projectsModel;
    private DbProjectModel dbProjectModel;

    public GetProjectsPresenter(GetProjectsView getProjectsView){
        this.projectsModel = new GetProjectsModelImpl();
        this.projectsView = getProjectsView;
        this.dbProjectModel = new DbProjectModel();
    }


    public void getProjects(){
        // With caching off the remote model is always used. With caching on, the remote model is
        // used when a network is available, and otherwise the projects come from dbProjectModel.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            projectsModel.getProjects(this);
        }else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
                projectsModel.getProjects(this);
            }else {
                dbProjectModel.loadAllInfos(this);
            }
        }
    }

    /**
     * There is no cache or network check here, so the combined request always goes through
     * projectsModel.
     */
    public void getProjectsAndGroupsAndMembers(){
        projectsModel.getProjectsAndGroupsAndMembers(this);
    }

    public void getProjectsForClient(JSONObject params){
    }

    @Override
    public void onSuccess()
    {
        if (projectsView!=null)
        projectsView.getProjectsOnSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        if (projectsView!=null)
        projectsView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        if (projectsView!=null)
        projectsView.onFile();
    }

    /**
     * Reads the cached projects from the database whatever the network state. It reports through
     * the same onSuccess, onError and onFail callbacks as a remote load.
     */
    public void getlocalProjects(){
        dbProjectModel.loadAllInfos(this);
    }

    @Override
    public void onStart() {
        // Unlike the result callbacks, onStart and onFinish call the view without a null check, so
        // the view passed to the constructor must be non-null when they fire.
        projectsView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        projectsView.hideProgressDialog();
    }

    @Override
    public void OnGetProjectsForClientOnSuccess() {
        // Client-project results go to their own view callback, separate from
        // getProjectsOnSuccess.
        if (projectsView!=null)
            projectsView.getProjectsForClientOnSuccess();
    }

    @Override
    public void getBrieflyProjectsSuccess(ArrayList<ProjectInfo> projectInfos) {

    }
}
