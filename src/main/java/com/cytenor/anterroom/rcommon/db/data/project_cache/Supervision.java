package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Table;

/**
 * Local cache of project supervision records (ProjectSupervisionInfo).
 */
@Table(name = "tb_Supervision")
public class Supervision extends ModuleCache {
}
