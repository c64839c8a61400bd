/*
 * Callback for ProjectModuleStateModel. One method delivers the fetched ProjectModuleStateInfo
 * entries, and the other reports a completed data-state write. ProjectModuleStatePresenter
 * implements both.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import java.util.ArrayList;

public interface ProjectModuleStateListener extends BaseListener {
    void onGetProjectModuleStateListener(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos);

    void onCreateDataStateListener();
}
