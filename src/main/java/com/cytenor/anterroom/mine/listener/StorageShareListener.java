/*
 * Callback contract for storage sharing. One method delivers a folder's list of share entries, one
 * hands back a department FolderInfo, and one signals completion with no payload.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface StorageShareListener extends BaseListener{
    void getFolderShareInfoListener(List<FileShareInfo> fileShareInfos);

    void setDepartmentFolderShareInfoListener(FolderInfo folderInfo);

    void setFolderShareInfoListener();
}
