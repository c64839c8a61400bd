/*
 * Creates, lists and updates propose memos for a project and forwards memo lists to a
 * GetProjectProposeMemoInfosView. Each of the three requests takes the current user's token and id
 * from GlobalData at call time and passes the presenter as its callback. Only one callback is
 * implemented, so lists returned for any request reach the view through the same
 * onGetProjectProposeMemoInfosView method.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetProjectProposeMemoInfosListener;
import com.cytenor.anterroom.enterprise.model.ProjectProposeMemoModel;
import com.cytenor.anterroom.enterprise.model.ProjectProposeMemoModelImpl;
import com.cytenor.anterroom.enterprise.view.GetProjectProposeMemoInfosView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

import org.json.JSONObject;

public class ProjectProposeMemoPresenter extends BasePresenter implements GetProjectProposeMemoInfosListener{

    private GetProjectProposeMemoInfosView getProjectProposeMemoInfosView;
    private ProjectProposeMemoModel projectProposeMemoModel;
    public ProjectProposeMemoPresenter(GetProjectProposeMemoInfosView baseView) {
        super(baseView);
        getProjectProposeMemoInfosView = baseView;
        projectProposeMemoModel = new ProjectProposeMemoModelImpl();
    }
    /**
     * sourceType and sourceId are passed along with the memo body as given, and jsonObject is
     * handed straight to the model without checks.
     */
    public void createProjectProposeMemo(String projectId, int sourceType, String sourceId, JSONObject jsonObject){
        projectProposeMemoModel.createProjectProposeMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, sourceType, sourceId, jsonObject, this);
    }
    public void getProjectProposeMemos(String projectId, String conditions){
        projectProposeMemoModel.getProjectProposeMemos(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, conditions, this);
    }

    /**
     * Unlike createProjectProposeMemo, it takes no source type or id, and the memo content travels
     * in jsonObject.
     */
    public void updateProjectProposeMemo(String projectId, JSONObject jsonObject){
        projectProposeMemoModel.updateProjectProposeMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, jsonObject, this);
    }

    @Override
    public void onGetProjectProposeMemoInfosListener(List<ProjectProposeMemoInfo> projectProposeMemoInfos) {
        getProjectProposeMemoInfosView.onGetProjectProposeMemoInfosView(projectProposeMemoInfos);
    }
}
