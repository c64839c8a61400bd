/*
 * Gives the memo cache table ModuleCacheDao's methods for deleting rows by Id and building new
 * rows.
 */
package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenor.anterroom.rcommon.db.data.project_cache.Memo;

/**
 * Cache table of project memos.
 */
public class MemoInsideDao extends ModuleCacheDao<Memo> {

    public MemoInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        // Memo.class is what replaceRows instantiates for each new row.
        super(mDBHelper, Memo.class);
    }
}
