/*
 * Reads and writes the blackboard cache table through the shared AbSqliteStorage instance and the
 * blackboard DAO from RDBAccessService. loadAllInfos turns the stored rows into
 * ProjectBlackBoardInfo objects with ModuleCache.toInfos and hands them to the listener.
 * insertAllInfos first converts the entries into rows. Both report through storage-layer callbacks
 * rather than return values.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.ModuleCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the project blackboard, used by ProjectBlackboardPresenter: the entries loaded
 * from the server are stored, and read back when offline.
 */
public class DbBlackboardModel {

    /**
     * The query decides which rows are read. On failure only the message reaches listener.onError;
     * the error code is dropped.
     */
    public void loadAllInfos(AbStorageQuery abStorageQuery, final OnGetBlackBoardListener listener) {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery,
                RDBAccessService.getInstance().getBlackboardInsideDao(), new AbSqliteStorageListener.AbDataSelectListener() {
                    @Override
                    public void onSuccess(List data) {
                        // The raw List from the storage layer is converted with the target class,
                        // so the listener receives typed entries rather than cache rows.
                        listener.onGetBlackBoardListener(ModuleCache.toInfos(data, ProjectBlackBoardInfo.class));
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }

    /**
     * Stores the entries, replacing earlier copies. Only failures reach the listener.
     */
    public void insertAllInfos(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfos, final OnGetBlackBoardListener listener) {
        // The rows are built from the entries before insertData starts, through the same DAO that
        // insertData then writes with.
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(
                RDBAccessService.getInstance().getBlackboardInsideDao().replaceRows(projectBlackBoardInfos),
                RDBAccessService.getInstance().getBlackboardInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] ids) {

                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }
}
