/*
 * Callbacks of a storage screen: folders listed, file uploaded or deleted, usage read, and folder
 * created or renamed. Upload preparation only signals, while download preparation hands over the
 * access key pair along with the folder.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.view.BaseView;
import java.util.ArrayList;

public interface StorageView extends BaseView {
    void onGetFolderSuccess(ArrayList<FolderInfo> folderInfoArrayList);

    void onUpLoadFileSuccess();

    void onPrepareUploadSuccess();

    void onPrepareDownload(String accessKeyId, String secretKeyId, FolderInfo folderInfo);

    void onDeleteFileSuccess();

    void onGetStorageSuccess(StorageInfo storageInfo);

    void onCreateFolderSuccess();

    void onModifyFolderSuccess(String newName);
}
