/*
 * Two phase-list queries with identical arguments, both answering through
 * onGetProjectPhasesLisntener; StagePresenter calls only the mobile one.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectStageListener;

/**
 * The phases (stages) of a project.
 */
public interface ProjectStageModel {
    void getProjectPhaseList(String token, String userId, String projectId, String conditions, ProjectStageListener listener);

    void getProjectPhaseListOfMobile(String token, String userId, String projectId, String conditions, ProjectStageListener listener);
}
