/*
 * Asks ProjectRateModelImpl for a phase's evaluations, adding the signed-in user's token and id
 * from GlobalData. It forwards the model's list, modify and create answers to ProjectRateView. The
 * presenter is the model's listener, so these three callbacks are the only way results reach the
 * view.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.ProjectRateListener;
import com.cytenor.anterroom.project.model.ProjectRateModel;
import com.cytenor.anterroom.project.model.ProjectRateModelImpl;
import com.cytenor.anterroom.project.view.ProjectRateView;

import java.util.List;

/**
 * Evaluations (rates) of project phases, handed to the phase tree.
 */
public class ProjectRatePresenter extends BasePresenter implements ProjectRateListener {
    private ProjectRateView projectRateView;
    private ProjectRateModel projectRateModel;

    public ProjectRatePresenter(ProjectRateView view) {
        super(view);
        this.projectRateView = view;
        this.projectRateModel = new ProjectRateModelImpl();
    }

    /**
     * The evaluations of one phase of a project; they are also kept in the phase's projectRateInfos.
     */
    public void getPhaseRateList(String projectId, ProjectPhaseInfo phaseInfo) {
        // Calls getProjectRateListOfNoResult rather than getList, so no orderby is sent; the phase
        // object travels with the request.
        projectRateModel.getProjectRateListOfNoResult(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), projectId, phaseInfo, this);
    }

    /**
     * The list goes to the view as received; the phase given to getPhaseRateList is not part of
     * this callback.
     */
    @Override
    public void onGetProjectRateListLisntener(List<ProjectRateInfo> projectRateInfos) {
        projectRateView.onGetProjectRateListSuccess(projectRateInfos);
    }

    @Override
    public void onModifyProjectRateLisntener(ProjectRateInfo projectRateInfo) {
        projectRateView.onModifyProjectRateSuccess(projectRateInfo);
    }

    @Override
    public void onCreateProjectRateLisntener(ProjectRateInfo projectRateInfo) {
        projectRateView.onCreateProjectRateSuccess(projectRateInfo);
    }
}
