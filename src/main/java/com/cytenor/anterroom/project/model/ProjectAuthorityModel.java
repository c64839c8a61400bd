/*
 * Remote call that sets who may see one project item, named by sourceType and sourceId, sent with
 * the caller's token and user id.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectAuthorityListener;

import org.json.JSONObject;

public interface ProjectAuthorityModel {
    void setAuthority(String token, String userId, String projectId, int sourceType, String sourceId, JSONObject entities, ProjectAuthorityListener listener);
}
