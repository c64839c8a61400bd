/*
 * Declares three project-library operations for an enterprise, each addressed by token, userID and
 * entId: commit a project, create a project library from JSON, and fetch the user's libraries by a
 * conditions string. Every result reaches the caller through the listener it passes in.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnCommitProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.enterprise.listener.OnGetProjectListListener;

import org.json.JSONObject;

public interface ProjectLibModel {
    void commitProject(String token, String userID, String entId, JSONObject projectInfo, OnCommitProjectListener listener);
    void createProjectLib(String token, String userID, String entId, JSONObject enterpriseRingInfo, OnCreateProjectListener listener);
    void getMyProjectlibByConditions(String token, String userID, String entId, String conditions, OnGetProjectListListener listener);
}
