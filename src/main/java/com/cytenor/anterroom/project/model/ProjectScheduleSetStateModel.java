/*
 * Two state calls on one schedule, named by criteriaId. Each call has its own listener type, so a
 * caller that wants both answers implements both interfaces.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ScheduleSetAcceptStateListener;
import com.cytenor.anterroom.project.listener.ScheduleSetFinishStateListener;

/**
 * Marks a schedule finished (or not) and accepted (or not).
 */
public interface ProjectScheduleSetStateModel {
    /**
     * ProjectScheduleSetStatePresenter passes its schedule id here as criteriaId and its state
     * unchanged.
     */
    void setProjectScheduleFinishState(String token, String userId, String projectId, String criteriaId, int state, ScheduleSetFinishStateListener listener);

    void setProjectScheduleAcceptState(String token, String userId, String projectId, String criteriaId, int state, ScheduleSetAcceptStateListener listener);
}
