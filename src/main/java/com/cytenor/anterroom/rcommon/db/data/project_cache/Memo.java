package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Table;

/**
 * Local cache of project memos (ProjectMemoInfo).
 */
@Table(name = "tb_Memo")
public class Memo extends ModuleCache {
}
