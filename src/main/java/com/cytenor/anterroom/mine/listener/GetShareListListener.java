/*
 * Callback contract for loading share-target lists. Its four success methods cover project files,
 * project folders, company folders and company files; each receives the target list along with a
 * FolderInfo. Any further callbacks come from BaseListener.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetShareListListener extends BaseListener {
    void GetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo);
    void GetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo);
    void GetCompanyFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo);
    void GetCompanyFileShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo);
}
