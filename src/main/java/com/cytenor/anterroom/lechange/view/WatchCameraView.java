/*
 * Callback a camera-watching screen implements so that it receives a project camera's log info
 * once it has loaded.
 */
package com.cytenor.anterroom.lechange.view;

import com.cytenor.anterroom.common.data.project.ProjectCameraLogInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface WatchCameraView extends BaseView {
    void getProjectCameraLogSuccess(ProjectCameraLogInfo logInfo);
}
