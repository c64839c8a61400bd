package com.ab.db.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.ab.task.thread.AbThreadFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AndBase's AbSqliteStorage (AndBase is served by no registry): runs a DAO query or
 * insert on a worker thread and reports the result, or the error (code -1 and its message), on
 * the main thread.
 */
public class AbSqliteStorage {

    private static AbSqliteStorage instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AbSqliteStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AbSqliteStorage();
        }
        return instance;
    }

    /** Rows of the DAO's table that match the query, as an ArrayList of its model class. */
    public void findData(final AbStorageQuery query, final AbDBDaoImpl<?> dao,
                         final AbSqliteStorageListener.AbDataSelectListener listener) {
        AbThreadFactory.getExecutorService().execute(() -> {
            try {
                dao.startReadableDatabase();
                final List<?> rows;
                try {
                    rows = dao.queryList(null, query.getSelection(), query.getSelectionArgs(), null, null,
                            query.getOrderBy(), query.getLimitString());
                } finally {
                    dao.closeDatabase();
                }
                mainHandler.post(() -> listener.onSuccess(rows));
            } catch (RuntimeException e) {
                mainHandler.post(() -> listener.onFailure(-1, e.getMessage()));
            }
        });
    }

    /** Inserts the rows (with their "insert" @Relations) in one transaction (a copy of the list taken at the call); reports their row ids (-1 for a refused row). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void insertData(final List list, final AbDBDaoImpl dao,
                           final AbSqliteStorageListener.AbDataInsertListListener listener) {
        final List rows = new ArrayList(list);
        AbThreadFactory.getExecutorService().execute(() -> {
            try {
                dao.startWritableDatabase(true);
                final long[] ids;
                try {
                    ids = dao.insertList(rows, true);
                } finally {
                    dao.closeDatabase();
                }
                mainHandler.post(() -> listener.onSuccess(ids));
            } catch (RuntimeException e) {
                mainHandler.post(() -> listener.onFailure(-1, e.getMessage()));
            }
        });
    }
}
