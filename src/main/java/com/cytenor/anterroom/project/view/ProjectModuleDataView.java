/*
 * Seven callbacks, one for each kind of result. The modify, delete and list callbacks also carry
 * the sourceType of their data.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

/**
 * What ProjectModuleDataPresenter reports to a site record, note or schedule screen.
 */
public interface ProjectModuleDataView extends BaseView {
    void onCreateSuccess(BaseProjectModuleInfo baseInfo);

    void onModifySuccess(int sourceType, BaseProjectModuleInfo baseInfo);

    void onDeleteSuccess(int sourceType, String sourceId);

    /**
     * baseInfos is an untyped list, so the receiver decides the element type.
     */
    void onGetListSuccess(int sourceType, List<?> baseInfos);

    void onGetInfoSuccess(BaseProjectModuleInfo baseInfo);

    /**
     * The two cache callbacks carry no data; they signal only that a local cache write or delete
     * finished.
     */
    void onInsertCacheDbSuccess();

    void onDeleteCacheDbSuccess();
}
