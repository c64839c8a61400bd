/*
 * Callback through which ReadReminderModel.getReadingReminderCountGroupByProject reports its
 * ProjectReminderCount entries, along with the BaseListener callbacks it inherits.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import java.util.ArrayList;

public interface GetReadingReminderCountByProjectListener extends BaseListener {
    void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCounts);
}
