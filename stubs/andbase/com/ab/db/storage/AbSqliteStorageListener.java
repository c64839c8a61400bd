package com.ab.db.storage;

import java.util.List;

/**
 * Stands in for AndBase's AbSqliteStorageListener (AndBase is served by no registry): the
 * main-thread callbacks of AbSqliteStorage.
 */
public interface AbSqliteStorageListener {

    interface AbDataSelectListener {
        void onSuccess(List data);

        void onFailure(int errorCode, String errorMessage);
    }

    interface AbDataInsertListListener {
        void onSuccess(long[] rowIds);

        void onFailure(int errorCode, String errorMessage);
    }
}
