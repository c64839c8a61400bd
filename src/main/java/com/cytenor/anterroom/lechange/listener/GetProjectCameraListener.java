/*
 * Callback that receives a parsed camera list; its error and success methods come from
 * BaseListener.
 */
package com.cytenor.anterroom.lechange.listener;

import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface GetProjectCameraListener extends BaseListener{
    public void GetProjectCameraListener(List<ProjectCamera> projectCameraList);
}
