/*
 * Declares a single request for a project's space size, taking a token, user id and project id,
 * with the result delivered to a ProjectSpaceSizeListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectSpaceSizeListener;

public interface ProjectSpaceSizeModel {
    void getSpaceSizeByProjectId(String token, String userId, String projectId, ProjectSpaceSizeListener projectSpaceSizeListener);
}
