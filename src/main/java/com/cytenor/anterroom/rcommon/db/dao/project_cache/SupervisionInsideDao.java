/*
 * Ties the supervision cache table to ModuleCacheDao's delete-by-Id and row-building logic.
 */
package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenor.anterroom.rcommon.db.data.project_cache.Supervision;

/**
 * Cache table of project supervision records.
 */
public class SupervisionInsideDao extends ModuleCacheDao<Supervision> {

    public SupervisionInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        // ModuleCacheDao creates Supervision rows from this class in replaceRows.
        super(mDBHelper, Supervision.class);
    }
}
