/*
 * Gives the note cache table ModuleCacheDao's methods for deleting rows by Id and building new
 * rows.
 */
package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenor.anterroom.rcommon.db.data.project_cache.Note;

/**
 * Cache table of project notes.
 */
public class NoteInsideDao extends ModuleCacheDao<Note> {

    public NoteInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        // Note.class is what replaceRows instantiates for each new row.
        super(mDBHelper, Note.class);
    }
}
