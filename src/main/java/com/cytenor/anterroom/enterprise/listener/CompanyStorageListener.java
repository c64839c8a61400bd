/*
 * Delivers storage results in two separate calls: one StorageInfo, and a folder list whose items
 * are typed only as indexlib's ISuspensionInterface.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface CompanyStorageListener extends BaseListener{
    void onGetStorage(StorageInfo storageInfo);
    void onGetFolderListener(ArrayList<ISuspensionInterface> folderInfos);
}
