/*
 * Contract for reading and changing project module states. Each method takes the caller's token
 * and user id and reports to a single ProjectModuleStateListener. ProjectModuleStatePresenter
 * calls createDataState through it.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.ProjectModuleStateListener;
import org.json.JSONObject;

public interface ProjectModuleStateModel {
    void getProjectModuleState(String token, String userId, String conditions, ProjectModuleStateListener listener);

    void modifyProjectModuleState(String token, String userId, int sourceType, String projectId, ProjectModuleStateListener listener);

    void createDataState(String token, String userId, int sourceType, String sourceId, JSONObject entities, ProjectModuleStateListener listener);
}
