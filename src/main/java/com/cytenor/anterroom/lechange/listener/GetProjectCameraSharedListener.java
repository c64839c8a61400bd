/*
 * Callback receiving the list of camera share entries; errors arrive through the onError method it
 * inherits from BaseListener.
 */
package com.cytenor.anterroom.lechange.listener;

import com.cytenor.anterroom.common.data.project.ProjectCameraSharedInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

/**
 * Description : 获取projectcamera共享
 */

public interface GetProjectCameraSharedListener extends BaseListener {

    public void getProjectCameraSharedListener(List<ProjectCameraSharedInfo> projectCameraSharedInfo);
}
