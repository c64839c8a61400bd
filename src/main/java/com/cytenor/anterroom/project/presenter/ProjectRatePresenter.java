package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.project.listener.ProjectRateListener;
import com.cytenor.anterroom.project.view.ProjectRateView;

import java.util.List;

/**
 * Evaluations (rates) of project phases, handed to the phase tree.
 */
public class ProjectRatePresenter extends BasePresenter implements ProjectRateListener {
    private ProjectRateView projectRateView;

    public ProjectRatePresenter(ProjectRateView view) {
        super(view);
        this.projectRateView = view;
    }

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
