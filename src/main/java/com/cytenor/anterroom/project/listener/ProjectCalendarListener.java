package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

/**
 * The calendar's replies: the raw dot list (days that have schedules) and the schedules of a span.
 */
public interface ProjectCalendarListener extends BaseListener {
    void onGetProjectDotListListener(String result);

    void onGetProjectScheduleListener(List<ProjectScheduleInfo> scheduleInfos);
}
