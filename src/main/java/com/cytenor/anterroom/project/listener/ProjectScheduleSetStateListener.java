package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;

/**
 * The finish and accept buttons of a schedule row.
 */
public interface ProjectScheduleSetStateListener {
    void onProjectScheduleSetFinishState(ProjectScheduleInfo projectScheduleInfo);

    void onProjectScheduleSetAcceptState(ProjectScheduleInfo projectScheduleInfo);
}
