/*
 * Binds the shared module-cache logic of DbProjectModuleModel to schedules: the task DAO holds the
 * rows, and loads convert them to ProjectScheduleInfo, so task and schedule name the same data
 * here.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.ModuleCacheDao;
import com.cytenor.anterroom.rcommon.db.data.project_cache.ModuleCache;

/**
 * Local cache of project schedules (tasks).
 */
public class DbTaskModel extends DbProjectModuleModel {

    @Override
    protected ModuleCacheDao<? extends ModuleCache> getDao() {
        return RDBAccessService.getInstance().getTaskInsideDao();
    }

    @Override
    protected Class<? extends BaseProjectModuleInfo> getInfoClass() {
        return ProjectScheduleInfo.class;
    }
}
