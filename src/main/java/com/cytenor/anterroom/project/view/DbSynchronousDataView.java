package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.util.List;

/**
 * The queue of edits made offline: an edit was stored (recordState 1 create, 2 modify, 3 delete),
 * and the stored edits were loaded.
 */
public interface DbSynchronousDataView extends BaseView {
    void insertUpdateDbSuccess(int recordState);

    void loadDbsSuccess(List<SynchronousData> synchronousDatas);
}
