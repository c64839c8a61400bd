package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FolderInfo;

public interface FoldersAdapterListener {
    /** A folder or file row was tapped. */
    void onDisplayFriendInfoListener(FolderInfo folderInfo);

    /** A row asked to be deleted (long press or its delete button). */
    void onDeleteFriendListener(FolderInfo folderInfo, int position);

    /** The "new folder" row was tapped. */
    void onCreateFileListener();
}
