/*
 * Forwards sign creation and cancellation to ProjectSignModelImpl, using the token and user id the
 * caller supplies. Each ProjectSignListener callback becomes the matching ProjectSignView call.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.project.listener.ProjectSignListener;
import com.cytenor.anterroom.project.model.ProjectSignModel;
import com.cytenor.anterroom.project.model.ProjectSignModelImpl;
import com.cytenor.anterroom.project.view.ProjectSignView;

import org.json.JSONObject;

/**
 * Confirms (signs) a project item or takes the confirmation back, and hands the results to the
 * screen.
 */
public class ProjectSignPresenter extends BasePresenter implements ProjectSignListener {
    private ProjectSignView projectSignView;
    private ProjectSignModel projectSignModel;

    public ProjectSignPresenter(ProjectSignView view) {
        super(view);
        this.projectSignView = view;
        this.projectSignModel = new ProjectSignModelImpl();
    }

    /**
     * row: {ProjectId, SourceType, SourceId, UserId, SignContent}.
     */
    public void createSingleProjectSign(String token, String userId, String projectId, JSONObject row) {
        // The row is sent as the caller built it; this presenter adds no fields.
        projectSignModel.createSingleProjectSign(token, userId, projectId, row, this);
    }

    /**
     * signId is sent to the model as criteriaId.
     */
    public void cancelProjectSign(String token, String userId, String projectId, String signId) {
        projectSignModel.cancelProjectSign(token, userId, projectId, signId, this);
    }

    @Override
    public void onSaveProjectSignEntitiesListener() {
        projectSignView.onSaveProjectSignEntitiesSuccess();
    }

    /**
     * Only creation returns data, the new ProjectSignInfo. Cancellation reports success with
     * nothing that names the sign, so the caller has to keep the signId it passed.
     */
    @Override
    public void onCreateProjectSignListener(ProjectSignInfo projectSignInfo) {
        projectSignView.onCreateProjectSignSuccess(projectSignInfo);
    }

    @Override
    public void onCancelProjectSignListener() {
        projectSignView.onCancelProjectSignSuccess();
    }

    @Override
    public void onSetProjectsSignRemindListener() {
        projectSignView.onSetProjectSignRemindSuccess();
    }
}
