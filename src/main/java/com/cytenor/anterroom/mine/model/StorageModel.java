/*
 * Declares the storage operations a model offers: creating, renaming and deleting folders and
 * files, listing company, department, project and child storage, preparing and running uploads and
 * downloads, and reading or writing folder share settings. Every method returns void and takes a
 * listener as its last parameter, so results come back through that listener rather than a return
 * value. Most operations report through StoregeListener. The company listings use
 * CompanyStorageListener, the department child list uses CompanyDepartmentStorageListner, and all
 * four share operations use StorageShareListener. Every method begins with token and userId.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.enterprise.listener.CompanyDepartmentStorageListner;
import com.cytenor.anterroom.enterprise.listener.CompanyStorageListener;
import com.cytenor.anterroom.mine.listener.StorageShareListener;
import com.cytenor.anterroom.mine.listener.StoregeListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Nothing is returned synchronously: results and failures can reach the caller only through the
 * listener argument, through whatever callbacks that listener type declares.
 */
public interface StorageModel {
    //添加文件夹
    void addFolder(String token, String userId, String companyId, String parentFolderId, String folderName, StoregeListener storeLister);

    //删除文件夹
    void deleteFolder(String token, String userId, String companyId, String folderId, StoregeListener storeLister);

    //重命名文件夹
    void modifyFolder(String token, String userId,String companyId, String folderId,String newFolderName, StoregeListener storeLister);

    //添加部门文件夹
    void addDepartmentFolder(String token, String userId, String companyId, String departmentId,
                                    String parentFolderId, String folderName, StoregeListener storeLister);
    //企业文件列表
    void getCompanyStorage(String token, String userId,String companyId, CompanyStorageListener storeLister);

    //企业文件列表
    void getCompanyFolderAll(String token, String userId, String key, CompanyStorageListener storeLister);

    /**
     * Unlike the other listing methods, this one takes no companyId; it takes the int
     * isCompanyBelong instead, and this interface does not restrict its allowed values.
     */
    void getStorage(String token, String userId, int isCompanyBelong, StoregeListener storeLister);

    //获取子文件夹列表
    void getChildFolderList(String token, String userId, String companyId,
                                   FolderInfo parentFolder, int offset, int limit, String searchKey, int sortField, int sortOrder, StoregeListener storeLister);

    //获取子文件夹和文件列表
    void getChildFolderAndFileList(String token, String userId,String companyId,
                                          String folderId, int offset, int limit, int sortField, int sortOrder, StoregeListener storeLister);

    //删除文件
    void deleteFile(String token, String userId, String companyId,String fileId, StoregeListener storeLister);

    //文件重命名
    void modifyFileName(String token, String userId,String companyId, String fileId,String newFileName, StoregeListener storeLister);

    //上传文件，准备阶段
    void prepareUploadFileList(String token, String userId,String companyId, String folderId,
                                           JSONObject fileInfoList, StoregeListener storeLister);

    //下载文件，准备阶段
    void prepareDownloadFileList(String token, String userId, List<FolderInfo> folderList,
                                         JSONObject fileList, StoregeListener storeLister);

    //上传文件，正式上传阶段
    void uploadFile(String token, String userId,String companyId, String folderId, String fileIndex,
                           String localFilePath,String httpFilePath, StoregeListener storeLister);

    //获取当前目录下所有文件夹列表
    void getFolderList(String token, String userId, String companyId, String folderId, StoregeListener storeLister);

    //二级文件
    void getProjectFolderAll(String token, String userId, String key, String storageId, StoregeListener storeLister);

    //获取部门子列表
    void getDepartmentChildList(String token, String userId, String key, String storageId, CompanyDepartmentStorageListner storeLister);

    //添加二级文件
    void addProjectFolder(String token, String userId, String key, String storageId, String departmentId,
                                 String parentFolderId, String folderName, String empty,
                                 StoregeListener storeLister);

    //上传企业文件，准备阶段
    void prepareUploadDepartmentFileList(String token, String userId, String companyId,
                                                 String departmentId, JSONObject filesLists, StoregeListener storageListener);

    //上传项目文件，准备阶段
    void prepareUploadProjectFileList(String token, String userId, String projectId, String companyId,
                                              String departmentId, String folderId, JSONObject filesLists, StoregeListener storageListener);
    //分享
    void getFolderShareInfo(String token, String userId,String myCompanyId, String folderId,
                                   StorageShareListener shareListener);

    /**
     * Takes the share targets as a single String userIds with an int level. setFolderShareInfo
     * instead takes the whole share description as a JSONObject, and both take the same int
     * shareType.
     */
    void setFolderShareInfoByUserId(String token, String userId, String companyId, String folderId, int shareType,
                                           String userIds, int level, StorageShareListener shareListener);

    /**
     * JSONObject-based counterpart of setFolderShareInfoByUserId. setDepartmentFolderShareInfo
     * below has the identical parameter list, so the only way to choose between them is by which
     * method is called.
     */
    void setFolderShareInfo(String token, String userId,String companyId, String folderId, int shareType,
                                   JSONObject folderShareInfo, StorageShareListener shareListener);

    //分享
    void setDepartmentFolderShareInfo(String token, String userId,String companyId, String folderId, int shareType,
                                             JSONObject folderShareInfo, StorageShareListener shareListener);

    /**
     * Has the same shape as getProjectFolderAll, but is keyed by projectId instead of storageId
     * and reports through StoregeListener.
     */
    void getProjectWritableFolderAll(String token, String userId, String key, String projectId, StoregeListener storeLister);
}
