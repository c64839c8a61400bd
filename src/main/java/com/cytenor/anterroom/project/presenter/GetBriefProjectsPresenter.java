/*
 * Fetches brief project records matching a conditions string through GetProjectsModelImpl from the
 * common model package, and hands the resulting ProjectInfo list to GetBriefProjectsView. The
 * presenter acts as the listener, and progress and error display come from BasePresenter.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.model.GetProjectsModel;
import com.cytenor.anterroom.common.model.GetProjectsModelImpl;
import com.cytenor.anterroom.project.listener.GetBrieflyProjectsListener;
import com.cytenor.anterroom.project.view.GetBriefProjectsView;

import java.util.ArrayList;

public class GetBriefProjectsPresenter extends BasePresenter implements GetBrieflyProjectsListener {
    private GetBriefProjectsView getBriefProjectsView;
    private GetProjectsModel projectsModel;

    public GetBriefProjectsPresenter(GetBriefProjectsView getBriefProjectsView)
    {
        super(getBriefProjectsView);
        this.getBriefProjectsView = getBriefProjectsView;
        this.projectsModel = new GetProjectsModelImpl();
    }

    public void getBrieflyProjects(String conditions)
    {
        projectsModel.getBrieflyProjects(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),conditions, this);
    }

    /**
     * The listener callback and the view method have different names: getBrieflyProjectsSuccess
     * forwards to getBriefProjectsOnSuccess.
     */
    @Override
    public void getBrieflyProjectsSuccess(ArrayList<ProjectInfo> projectInfos) {
        getBriefProjectsView.getBriefProjectsOnSuccess(projectInfos);
    }
}
