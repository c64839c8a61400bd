package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.cytenor.anterroom.project.view.DbSynchronousDataView;

/**
 * Keeps the queue of edits made offline (rcommon project_cache SynchronousData): an edit is stored
 * under its item id, replacing an earlier one, and removed once the item was saved on the server.
 */
public class DbSyncharonousDataPresenter {
    private DbSynchronousDataView dbSynchronousDataView;

    public DbSyncharonousDataPresenter(DbSynchronousDataView view) {
        this.dbSynchronousDataView = view;
    }

    public void insertDb(SynchronousData synchronousData) {
        RDBAccessService.getInstance().getSynchronousDataInsideDao().saveOrUpdate(synchronousData);
        dbSynchronousDataView.insertUpdateDbSuccess(synchronousData.getRecordState());
    }

    public void deleteInfo(String id) {
        RDBAccessService.getInstance().getSynchronousDataInsideDao().deleteById(id);
    }
}
