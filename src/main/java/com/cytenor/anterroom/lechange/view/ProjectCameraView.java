/*
 * Callback contract for a screen showing project cameras. A presenter reports three kinds of
 * finished work through it: loaded camera tokens, a loaded camera list, or a completed manager
 * share.
 */
package com.cytenor.anterroom.lechange.view;

import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectCameraView extends BaseView {
    void getProjectCameraTokenSuccess(List<ProjectCameraToken> cameraTokens);
    void getProjectCamerSuccess(List<ProjectCamera> cameras);
    void addManagerShareSuccess();
}
