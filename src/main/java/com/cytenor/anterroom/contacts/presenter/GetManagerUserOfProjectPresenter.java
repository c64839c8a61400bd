/*
 * Asks a ProjectModelImpl for project manager users, supplying the token and id of the GlobalData
 * user and this presenter as listener. It forwards the returned list to the view's
 * onGetManagerUserOfProjectSuccess.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetMangerUserOfProjectListener;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModel;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Loads the managing users of the user's projects (all of them, or those matching a condition),
 * for the manager filter of the project list.
 */
public class GetManagerUserOfProjectPresenter extends BasePresenter implements OnGetMangerUserOfProjectListener {
    private ProjectView projectView;
    private ProjectModel projectModel;

    public GetManagerUserOfProjectPresenter(ProjectView projectView) {
        super(projectView);
        this.projectView = projectView;
        this.projectModel = new ProjectModelImpl();
    }

    public void getManagerUserOfProject(String conditions) {
        // The third argument is always an empty string; only conditions varies between calls.
        // GlobalData's user is read each time, so it must be set first.
        projectModel.getManagerUserOfProject(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                "", conditions, this);
    }

    @Override
    public void getMangerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos) {
        // The list is forwarded without copying or filtering.
        projectView.onGetManagerUserOfProjectSuccess(projectManagerUserInfos);
    }
}
