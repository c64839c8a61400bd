/*
 * View callbacks matching the ReadReminderModel requests one for one: a reminder count with an
 * image string, a reminder list, per-project counts, and success of each of the two state-setting
 * calls.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.view.BaseView;
import java.util.ArrayList;

public interface ReadReminderView extends BaseView {
    void getReadingReminderCountSuccess(int count, String faceImage);

    void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos);

    void setReadingRemindersSuccess();

    void setReadingRemindersByConditionsSuccess();

    void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCounts);
}
