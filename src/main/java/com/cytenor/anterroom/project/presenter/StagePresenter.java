/*
 * Requests a project's phase list through the mobile query of ProjectStageModelImpl and hands the
 * answer to StageView.onGetStagesSuccess. Token and user id come from the caller, and the
 * presenter registers itself as the model's listener.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.project.listener.ProjectStageListener;
import com.cytenor.anterroom.project.model.ProjectStageModel;
import com.cytenor.anterroom.project.model.ProjectStageModelImpl;
import com.cytenor.anterroom.project.view.StageView;

import java.util.List;

/**
 * Loads the phases (stages) of a project for the screen.
 */
public class StagePresenter extends BasePresenter implements ProjectStageListener {
    private StageView stageView;
    private ProjectStageModel projectStageModel;

    public StagePresenter(StageView view) {
        super(view);
        this.stageView = view;
        this.projectStageModel = new ProjectStageModelImpl();
    }

    /**
     * conditions goes to the model as given.
     */
    public void getProjectPhaseListOfMobile(String token, String userId, String projectId, String conditions) {
        projectStageModel.getProjectPhaseListOfMobile(token, userId, projectId, conditions, this);
    }

    @Override
    public void onGetProjectPhasesLisntener(List<ProjectPhaseInfo> projectPhaseInfos) {
        stageView.onGetStagesSuccess(projectPhaseInfos);
    }
}
