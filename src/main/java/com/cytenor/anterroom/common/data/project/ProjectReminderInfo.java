package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A reminder set on a project.
 */
public class ProjectReminderInfo extends BaseInfo {
}
