/*
 * Callback after a schedule's finish state was set; it carries an ArrayList of
 * ProjectScheduleInfo, not a single schedule.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface ScheduleSetFinishStateListener extends BaseListener {
    void scheduleSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos);
}
