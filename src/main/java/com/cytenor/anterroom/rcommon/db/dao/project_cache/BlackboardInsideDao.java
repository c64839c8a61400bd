/*
 * Ties the blackboard cache table to ModuleCacheDao's delete-by-Id and row-building logic.
 */
package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenor.anterroom.rcommon.db.data.project_cache.Blackboard;

/**
 * Cache table of project blackboard entries.
 */
public class BlackboardInsideDao extends ModuleCacheDao<Blackboard> {

    public BlackboardInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        // ModuleCacheDao creates Blackboard rows from this class in replaceRows.
        super(mDBHelper, Blackboard.class);
    }
}
