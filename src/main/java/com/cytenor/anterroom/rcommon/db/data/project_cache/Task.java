package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Table;

/**
 * Local cache of project schedules (ProjectScheduleInfo).
 */
@Table(name = "tb_Task")
public class Task extends ModuleCache {
}
