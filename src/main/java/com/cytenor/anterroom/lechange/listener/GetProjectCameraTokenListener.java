/*
 * Callback receiving a list of camera tokens; it declares no error method of its own.
 */
package com.cytenor.anterroom.lechange.listener;

import com.cytenor.anterroom.common.data.project.ProjectCameraToken;

import java.util.List;

public interface GetProjectCameraTokenListener {
    public void getProjectCameraTokenListener(List<ProjectCameraToken> projectCameraTokens);
}
