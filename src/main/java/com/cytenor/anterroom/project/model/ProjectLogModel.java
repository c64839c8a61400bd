/*
 * Defines the contract for creating a project log entry from a JSON row, answered through a
 * ProjectLogCreateListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectLogCreateListener;

import org.json.JSONObject;

public interface ProjectLogModel {
    void createProjectLog(String token, String userId, String projectId, JSONObject row, final ProjectLogCreateListener listener);
}
