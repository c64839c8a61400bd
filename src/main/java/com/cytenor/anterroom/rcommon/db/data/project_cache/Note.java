package com.cytenor.anterroom.rcommon.db.data.project_cache;

import com.ab.db.orm.annotation.Table;

/**
 * Local cache of project notes (ProjectNoteInfo).
 */
@Table(name = "tb_Note")
public class Note extends ModuleCache {
}
