package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FolderInfo;

public interface FoldersAdapterListener {
    /** A folder or file row was tapped. */
    void onDisplayFolderInfoListener(FolderInfo folderInfo);

    /** A row asked to be deleted (long press or its delete button). */
    void onDeleteFolderListener(FolderInfo folderInfo, int position);

    /** The "new folder" row was tapped. */
    void onCreateFileListener();
}
