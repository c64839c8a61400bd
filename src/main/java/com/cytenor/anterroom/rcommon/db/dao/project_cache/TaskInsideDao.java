/*
 * Gives the schedule cache table ModuleCacheDao's methods for deleting rows by Id and building new
 * rows.
 */
package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenor.anterroom.rcommon.db.data.project_cache.Task;

/**
 * Cache table of project schedules.
 */
public class TaskInsideDao extends ModuleCacheDao<Task> {

    public TaskInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        // Task.class is what replaceRows instantiates for each new row.
        super(mDBHelper, Task.class);
    }
}
