/*
 * Requests the projects in a flow, projects matching conditions, and library change info for one
 * project, and reports project lists to an OnGetProjectOfFlowView. Conditions travel as a
 * JSONObject rather than a string. Each request takes the current user's token and id from
 * GlobalData and passes the presenter as the callback. Whichever request produced it, a returned
 * project list reaches the view through the single onGetProjectOfFlowListener callback, so the
 * view cannot tell the requests apart by callback.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.view.OnGetProjectOfFlowView;
import com.cytenor.anterroom.enterprise.listener.OnGetProjectOfFlowListener;
import com.cytenor.anterroom.enterprise.model.ProjectOfFlowModel;
import com.cytenor.anterroom.enterprise.model.ProjectOfFlowModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

import org.json.JSONObject;

public class ProjectOfFlowPresenter extends BasePresenter implements OnGetProjectOfFlowListener{
    private OnGetProjectOfFlowView onGetProjectOfFlowView;
    private ProjectOfFlowModel projectOfFlowModel;

    public ProjectOfFlowPresenter(OnGetProjectOfFlowView baseView) {
        super(baseView);
        this.onGetProjectOfFlowView = baseView;
        projectOfFlowModel = new ProjectOfFlowModelImpl();
    }

    public void getProjectOfFlow(String companyId, JSONObject conditions){

        projectOfFlowModel.getProjectOfFlow(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                companyId, conditions, this);
    }

    public void getProjectsByConditions(String companyId, JSONObject conditions){

        projectOfFlowModel.getProjectsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                companyId, conditions, this);
    }

    /**
     * Needs only a project id; no company id or conditions are sent.
     */
    public void getProjectLibChangeInfo(String projectId){

        projectOfFlowModel.getProjectLibChangeInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, this);
    }

    @Override
    public void onGetProjectOfFlowListener(List<ProjectInfo> projectInfos) {

        onGetProjectOfFlowView.onGetProjectOfFlowSuccess(projectInfos);
    }
}
