/*
 * Callbacks, extending BaseView, that receive a fetched StorageInfo and a list of folder entries
 * typed as ISuspensionInterface.
 */
package com.cytenor.anterroom.enterprise.view;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface CompanyDepartmentFileView extends BaseView {
    void onGetStorageSuccess(StorageInfo storageInfo);
    void onGetFolderSuccess(ArrayList<ISuspensionInterface> arrayList);
}
