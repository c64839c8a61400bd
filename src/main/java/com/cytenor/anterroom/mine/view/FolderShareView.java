/*
 * Success callbacks a folder-sharing screen receives: the share entries read, a share setting
 * saved, and a department share setting saved along with its folder.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.view.BaseView;
import java.util.List;

public interface FolderShareView extends BaseView {
    void getFolderShareInfoSuccess(List<FileShareInfo> fileShareInfos);

    void setFolderShareInfoSuccess();

    void setDepartmentFolderShareInfoSuccess(FolderInfo folderInfo);
}
