package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Table;

/**
 * Local cache of project blackboard entries (ProjectBlackBoardInfo).
 */
@Table(name = "tb_Blackboard")
public class Blackboard extends ModuleCache {
}
