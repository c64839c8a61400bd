/*
 * Pairs a project id with its count of unread reminders; the id starts empty and the count at 0,
 * so an object never filled reads as a project with no unread reminders.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * The number of unread reminders of one project.
 */
public class ProjectReminderCount extends BaseInfo {
    private String ProjectId = "";
    private int ReadingReminderCount;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getReadingReminderCount() {
        return ReadingReminderCount;
    }

    public void setReadingReminderCount(int readingReminderCount) {
        ReadingReminderCount = readingReminderCount;
    }
}
