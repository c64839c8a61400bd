package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.ModuleCacheDao;
import com.cytenor.anterroom.rcommon.db.data.project_cache.ModuleCache;

import java.util.Collections;
import java.util.List;

/**
 * Local cache of one project module (supervision, note or schedule), used by
 * ProjectModuleDataPresenter when offline. Loaded items are reported with the service type set
 * before the load (4 list, 6 info).
 */
public abstract class DbProjectModuleModel {

    private int serviceType;

    /**
     * The cache table of this module.
     */
    protected abstract ModuleCacheDao<? extends ModuleCache> getDao();

    /**
     * The item class of this module.
     */
    protected abstract Class<? extends BaseProjectModuleInfo> getInfoClass();

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Loads the cached items that match abStorageQuery into listener.onSuccess(serviceType, items).
     */
    public void loadAllInfos(AbStorageQuery abStorageQuery, final OnProjectModuleDataListener listener) {
        final int type = serviceType;
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, getDao(),
                new AbSqliteStorageListener.AbDataSelectListener() {
                    @Override
                    public void onSuccess(List data) {
                        listener.onSuccess(type, ModuleCache.toInfos(data, getInfoClass()));
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }

    /**
     * Stores the item, replacing its earlier copy.
     */
    public void insertInfo(BaseProjectModuleInfo info, final OnProjectModuleDataListener listener) {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(getDao().replaceRows(Collections.singletonList(info)),
                getDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                    @Override
                    public void onSuccess(long[] ids) {
                        listener.onInsertCacheDbListener();
                    }

                    @Override
                    public void onFailure(int errorCode, String strMsg) {
                        listener.onError(strMsg);
                    }
                });
    }

    /**
     * Removes the cached item with this id.
     */
    public void deleteInfo(String id, OnProjectModuleDataListener listener) {
        getDao().deleteById(id);
        listener.onDeleteCacheDbListener();
    }
}
