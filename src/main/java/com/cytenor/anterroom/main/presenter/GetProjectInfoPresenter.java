/*
 * Sends project lookups, by search conditions or by project id, to ProjectModel and relays each
 * delivered ProjectInfo to MainView. Both requests share this presenter as their listener, so the
 * view cannot tell which request a result answers. Errors are shown as toasts; start, finish,
 * success and fail are ignored.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.model.ProjectModel;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;
import com.cytenor.anterroom.main.view.MainView;

public class GetProjectInfoPresenter implements OnGetProjectInfoListenter {

    private MainView mainView;
    private ProjectModel projectModel;

    public GetProjectInfoPresenter(MainView mainView) {
        this.mainView = mainView;
        this.projectModel = new ProjectModelImpl();
    }

    public void getProjectsByConditions(String token, String userId, String conditions){
        projectModel.getProjectsByConditions(token, userId, conditions, this);
    }

    public void getMyProjectInfoById(String token,String userId,String projectId){
        projectModel.getMyProjectInfoById(token,userId,projectId,this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {
        mainView.onGetProjectInfoSuccess(projectInfo);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String error) {
        // Unlike the company lookup, the error text here is shown to the user.
        mainView.showToast(error);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFinish() {

    }
}
