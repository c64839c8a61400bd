/*
 * Callbacks reporting that setting the finish or the accept state succeeded, each passing a list
 * of schedule infos.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ProjectScheduleSetStateView extends BaseView {
    void onSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos);

    void onSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos);
}
