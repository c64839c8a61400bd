/*
 * Callbacks for sharing a project file or folder: each share list arrives with the FolderInfo it
 * belongs to, and separate callbacks deliver the path strings for sharing with a user or with a
 * group.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.view.BaseView;
import java.util.ArrayList;

public interface ProjectFileShareView extends BaseView {
    void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo);

    void onGetFileShareUserPathSuccess(String filePath);

    void onGetFileShareGroupPathSuccess(String filePath);

    void onGetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo);

    void onGetFolderShareUserPathSuccess(String filePath);

    void onGetFolderShareGroupPathSuccess(String filePath);
}
