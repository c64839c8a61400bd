package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.rcommon.db.data.project_cache.ModuleCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache table of one kind of project item (rows of type T, see ModuleCache). Rows are keyed by the
 * item's Id: storing an item again replaces its row.
 */
public class ModuleCacheDao<T extends ModuleCache> extends AbDBDaoImpl<T> {

    private final Class<T> rowClass;

    public ModuleCacheDao(SQLiteOpenHelper mDBHelper, Class<T> rowClass) {
        super(mDBHelper, rowClass);
        this.rowClass = rowClass;
    }

    /**
     * Deletes the stored rows of these items and returns new rows for them, ready to be inserted.
     */
    public List<T> replaceRows(List<? extends BaseProjectModuleInfo> infos) {
        List<T> rows = new ArrayList<>();
        this.startWritableDatabase(false);
        for (BaseProjectModuleInfo info : infos) {
            this.delete("Id = ?", new String[]{info.getId()});
            T row;
            try {
                row = rowClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            row.fill(info);
            rows.add(row);
        }
        this.closeDatabase();
        return rows;
    }

    /**
     * Removes the row of the item with this Id; returns the number of rows removed.
     */
    public int deleteById(String id) {
        this.startWritableDatabase(false);
        int count = this.delete("Id = ?", new String[]{id});
        this.closeDatabase();
        return count;
    }
}
