package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.util.List;

/**
 * Changes made offline and not yet sent, keyed by Id. Each method opens and closes the database
 * around its work.
 */
public class SynchronousDataInsideDao extends AbDBDaoImpl<SynchronousData> {

    public SynchronousDataInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, SynchronousData.class);
    }

    /**
     * All pending changes, oldest first.
     */
    public List<SynchronousData> loadAllInfos() {
        this.startReadableDatabase();
        List<SynchronousData> datas = queryList(null, null, null, null, null, "CreateDate", null);
        this.closeDatabase();
        return datas;
    }

    /**
     * Stores the change, replacing a pending change with the same Id.
     */
    public void saveOrUpdate(SynchronousData data) {
        this.startWritableDatabase(false);
        this.delete("Id = ?", new String[]{data.getId()});
        this.insert(data, false);
        this.closeDatabase();
    }

    /**
     * Removes the change once it is sent.
     */
    public void deleteById(String id) {
        this.startWritableDatabase(false);
        this.delete("Id = ?", new String[]{id});
        this.closeDatabase();
    }
}
