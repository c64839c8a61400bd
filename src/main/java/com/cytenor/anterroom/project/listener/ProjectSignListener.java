/*
 * Answers to ProjectSignModel's four calls, which ProjectSignPresenter forwards to
 * ProjectSignView; only creation carries data, the new ProjectSignInfo.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ProjectSignListener extends BaseListener {
    void onSaveProjectSignEntitiesListener();

    void onCreateProjectSignListener(ProjectSignInfo projectSignInfo);

    void onCancelProjectSignListener();

    void onSetProjectsSignRemindListener();
}
