/*
 * Creates a log entry for a project through ProjectLogModelImpl, using the current user's token
 * and id, and tells ProjectLogView when creation succeeds.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.ProjectLogCreateListener;
import com.cytenor.anterroom.project.model.ProjectLogModel;
import com.cytenor.anterroom.project.model.ProjectLogModelImpl;
import com.cytenor.anterroom.project.view.ProjectLogView;

import org.json.JSONObject;

public class ProjectLogPresenter extends BasePresenter implements ProjectLogCreateListener {

    private ProjectLogModel projectLogModel;
    private ProjectLogView projectLogView;

    public ProjectLogPresenter(ProjectLogView projectLogView)
    {
        super(projectLogView);
        this.projectLogModel = new ProjectLogModelImpl();
        this.projectLogView = projectLogView;
    }

    public void createProjectLog(String projectId, JSONObject log)
    {
        // ProjectLogPresenter.this is the same object as this here, because the call is not inside
        // an inner class; the presenter itself is the create listener.
        projectLogModel.createProjectLog(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,log, ProjectLogPresenter.this);
    }

    @Override
    public void createProjectLogSuccess() {
        projectLogView.projectLogOnSuccess();
    }
}
