/*
 * Sign calls of one project, all reporting to ProjectSignListener and carrying the caller's token
 * and user id.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectSignListener;

import org.json.JSONObject;

/**
 * Confirmations (signs) of project items.
 */
public interface ProjectSignModel {
    /**
     * Saves several signs at once from rows; the answer is onSaveProjectSignEntitiesListener, with
     * no data.
     */
    void saveProjectSignEntities(String token, String userId, String projectId, JSONObject rows, ProjectSignListener listener);

    /**
     * row holds one sign; a successful answer returns it as a ProjectSignInfo through
     * onCreateProjectSignListener.
     */
    void createSingleProjectSign(String token, String userId, String projectId, JSONObject row, ProjectSignListener listener);

    /**
     * criteriaId names the sign to take back; ProjectSignPresenter passes its signId here.
     */
    void cancelProjectSign(String token, String userId, String projectId, String criteriaId, ProjectSignListener listener);

    void setProjectSignRemind(String token, String userId, String projectId, String criteriaId, int remind, ProjectSignListener listener);
}
