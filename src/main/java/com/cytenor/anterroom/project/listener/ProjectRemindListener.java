/*
 * Five callbacks that match the five ProjectRemindModel calls by name (list, info, delete, create,
 * modify). All except the list callback carry a single ProjectReminderInfo, and the delete
 * callback gets a whole record rather than an id.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectRemindListener extends BaseListener {
    void onGetProjectReminderListListener(List<ProjectReminderInfo> projectReminderInfos);

    void onGetProjectRemindInfoListener(ProjectReminderInfo projectReminderInfo);

    void onDeleteProjectRemindInfoListener(ProjectReminderInfo projectReminderInfo);

    void onCreateProjectReminderListener(ProjectReminderInfo projectReminderInfo);

    void onModifyProjectReminderListener(ProjectReminderInfo projectReminderInfo);
}
