/*
 * Sends a schedule's finish or accept state through ProjectScheduleSetStateModelImpl, adding the
 * signed-in user's token and id from GlobalData. It implements both result listeners, so one
 * instance passes itself to either call, and each answer goes to its own view method.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.ScheduleSetAcceptStateListener;
import com.cytenor.anterroom.project.listener.ScheduleSetFinishStateListener;
import com.cytenor.anterroom.project.model.ProjectScheduleSetStateModel;
import com.cytenor.anterroom.project.model.ProjectScheduleSetStateModelImpl;
import com.cytenor.anterroom.project.view.ProjectScheduleSetStateView;

import java.util.ArrayList;

/**
 * Marks a schedule finished (state 1) or open again (0), and accepted (1) or not (0), as the
 * current user.
 */
public class ProjectScheduleSetStatePresenter extends BasePresenter implements ScheduleSetAcceptStateListener, ScheduleSetFinishStateListener {
    private ProjectScheduleSetStateView setStateView;
    private ProjectScheduleSetStateModel setStateModel;

    public ProjectScheduleSetStatePresenter(ProjectScheduleSetStateView view) {
        super(view);
        this.setStateView = view;
        this.setStateModel = new ProjectScheduleSetStateModelImpl();
    }

    /**
     * scheduleId goes to the model as criteriaId and state is sent unchecked; for example,
     * setScheduleFinishState(p, s, 1) asks to mark schedule s finished.
     */
    public void setScheduleFinishState(String projectId, String scheduleId, int state) {
        setStateModel.setProjectScheduleFinishState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, scheduleId, state, this);
    }

    /**
     * Same path as the finish call, but answered through scheduleSetAcceptStateSuccess.
     */
    public void setScheduleAcceptState(String projectId, String scheduleId, int state) {
        setStateModel.setProjectScheduleAcceptState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, scheduleId, state, this);
    }

    /**
     * The answer is a list of schedules, not only the one changed, and reaches the view unchanged.
     */
    @Override
    public void scheduleSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        setStateView.onSetAcceptStateSuccess(scheduleInfos);
    }

    @Override
    public void scheduleSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        setStateView.onSetFinishStateSuccess(scheduleInfos);
    }
}
