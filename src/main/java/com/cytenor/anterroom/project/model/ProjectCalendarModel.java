package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectCalendarListener;

/**
 * The calendar's queries: the days that hold schedules, and the schedules of a span, for one
 * project ("-1" for all) and one member.
 */
public interface ProjectCalendarModel {
    void getProjectDotList(String projectId, String fromDate, String toDate, String userId, ProjectCalendarListener listener);

    void getProjectReminderList(String projectId, String fromDate, String toDate, String userId, ProjectCalendarListener listener);
}
