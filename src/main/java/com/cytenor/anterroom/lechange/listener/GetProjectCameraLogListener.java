/*
 * Callback receiving one ProjectCameraLogInfo object; it declares no error method.
 */
package com.cytenor.anterroom.lechange.listener;

import com.cytenor.anterroom.common.data.project.ProjectCameraLogInfo;

public interface GetProjectCameraLogListener {
    public void getProjectCameraLogListener(ProjectCameraLogInfo projectCameraLogInfo);
}
