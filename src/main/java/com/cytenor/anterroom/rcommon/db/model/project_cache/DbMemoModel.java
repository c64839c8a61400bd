/*
 * Reads and writes the memo cache table through the shared AbSqliteStorage instance and the memo
 * DAO from RDBAccessService. loadAllInfos hands the matching rows, converted to ProjectMemoInfo by
 * ModuleCache.toInfos, to the listener. insertInfo stores one memo and then calls
 * onInsertCacheDbListener. Results arrive through storage callbacks, and both failure paths pass
 * only the message to onError.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.project.listener.ProjectMemoListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.ModuleCache;

import java.util.Collections;
import java.util.List;

/**
 * Local cache of project memos, used by ProjectMemoPresenter when offline. List and single-memo
 * loads both report through onGetProjectMemoListLisntener.
 */
public class DbMemoModel {

    /**
     * What the query selects decides whether the listener sees one memo or many; the conversion is
     * the same either way.
     */
    public void loadAllInfos(AbStorageQuery abStorageQuery, final ProjectMemoListener listener) {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery,
                RDBAccessService.getInstance().getMemoInsideDao(), new AbSqliteStorageListener.AbDataSelectListener() {
                    @Override
                    public void onSuccess(List data) {
                        listener.onGetProjectMemoListLisntener(ModuleCache.toInfos(data, ProjectMemoInfo.class));
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }

    /**
     * Stores the memo, replacing its earlier copy.
     */
    public void insertInfo(ProjectMemoInfo projectMemoInfo, final ProjectMemoListener listener) {
        // The single memo is wrapped with Collections.singletonList because replaceRows takes a
        // list; that wrapper is fixed-size and read-only.
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(
                RDBAccessService.getInstance().getMemoInsideDao().replaceRows(Collections.singletonList(projectMemoInfo)),
                RDBAccessService.getInstance().getMemoInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] ids) {
                        // Runs only after the storage layer reports a successful insert, never on
                        // failure.
                        listener.onInsertCacheDbListener();
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }
}
