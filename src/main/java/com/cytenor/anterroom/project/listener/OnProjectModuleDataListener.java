package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

/**
 * Results of the module models (site records, notes, schedules) and of their local caches.
 * serviceType tells the call apart: 1 create, 2 modify, 4 list, 6 info, 7 set state.
 */
public interface OnProjectModuleDataListener extends BaseListener {
    void onSuccess(int serviceType, List<?> arydata);

    void onDeleteSuccess(int serviceType, String sourceId);

    void onInsertCacheDbListener();

    void onDeleteCacheDbListener();
}
