/*
 * Callback with a project's phases; either ProjectStageModel query takes it, and StagePresenter
 * relays the list to StageView.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectStageListener extends BaseListener {
    void onGetProjectPhasesLisntener(List<ProjectPhaseInfo> projectPhaseInfos);
}
