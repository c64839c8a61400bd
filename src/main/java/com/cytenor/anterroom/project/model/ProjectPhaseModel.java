/*
 * Changes one phase of a project with the fields in row, and reports through the shared
 * OnListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.listener.OnListener;

import org.json.JSONObject;

public interface ProjectPhaseModel {
    void modifyProjectPhase(String projectId, String phaseId, JSONObject row, OnListener onListener);
}
