/*
 * Fetches a project's ProjectPayInfo records filtered by conditions; the answer comes back through
 * ProjectPayLisntener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectPayLisntener;

public interface ProjectPayModel {
    void getProjectPayList(String token, String userId, String projectId, String conditions, ProjectPayLisntener lisntener);
}
