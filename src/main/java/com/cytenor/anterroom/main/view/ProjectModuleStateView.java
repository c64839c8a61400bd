/*
 * View callbacks used by ProjectModuleStatePresenter. One receives fetched states, and the other
 * is called for every successful state write.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.view.BaseView;
import java.util.ArrayList;

public interface ProjectModuleStateView extends BaseView {
    void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos);

    void onModifyProjectModuleStateSuccess();
}
