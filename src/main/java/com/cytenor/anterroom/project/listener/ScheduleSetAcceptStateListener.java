/*
 * Callback after a schedule's accept state was set; it carries an ArrayList of
 * ProjectScheduleInfo, not a single schedule.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface ScheduleSetAcceptStateListener extends BaseListener {
    void scheduleSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos);
}
