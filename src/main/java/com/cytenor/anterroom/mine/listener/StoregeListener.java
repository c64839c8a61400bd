/*
 * Callbacks for storage operations: folder listing, file upload, preparing an upload or a
 * download, file deletion, storage info, and folder creation and renaming.
 * onPrepareDownloadListener passes a key pair together with the FolderInfo.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import java.util.ArrayList;

public interface StoregeListener extends BaseListener {
    void onGetFolderListener(ArrayList<FolderInfo> folderInfoArrayList);

    void onUpLoadFileListener();

    void onPrepareUploadListener();

    void onPrepareDownloadListener(String accessKeyId, String secretKeyId, FolderInfo folderInfo);

    void onDeleteFileListener();

    void onGetStorage(StorageInfo storageInfo);

    void onCreateFolderListener();

    void onModifyFolderListener(String newName);
}
