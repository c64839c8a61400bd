package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.mine.listener.GetShareListListener;
import com.cytenor.anterroom.mine.listener.GetSharePathListener;

/**
 * Looks up share paths and share-target lists for project and company files and folders. Path
 * lookups report through GetSharePathListener, taking either a user id with a path or a group id,
 * plus the FileShareInfo being shared. List lookups report through GetShareListListener and take
 * the FolderInfo being shared. File and folder variants are separate methods, as are project and
 * company variants. Every call carries the token, company id, user id and project id.
 */
public interface ProjectFileShareModel {
    /**
     * 根据个人Id获取文件分享路径
     * @param token
     * @param companyId
     * @param UserId
     * @param projectId
     * @param shareUserId
     * @param path
     */
    void getFileSharePathByUserId(String token, String companyId, String UserId, String projectId,
                                  String shareUserId ,String path, FileShareInfo fileShareInfo, final GetSharePathListener listener);

    /**
     * 根据小组Id获取文件分享路径
     * @param token
     * @param companyId
     * @param UserId
     * @param projectId
     * @param groupId
     */
    void getFileSharePathByGroupId(String token, String companyId, String UserId, String projectId, String groupId,
                                   FileShareInfo fileShareInfo, GetSharePathListener listener);

    /**
     * 根据个人Id获取文件夹分享路径
     * @param token
     * @param companyId
     * @param UserId
     * @param projectId
     * @param shareUserId
     * @param path
     */
    void getFolderSharePathByUserId(String token, String companyId, String UserId, String projectId,
                                  String shareUserId ,String path,FileShareInfo fileShareInfo, GetSharePathListener listener);

    /**
     * 获取公司文件夹分享目标
     * @param token
     * @param companyId
     * @param UserId
     * @param projectId
     * @param folderInfo
     */
    void getCompanyFolderShareTargetList(String token, String companyId, String UserId, String projectId, FolderInfo folderInfo, GetShareListListener listener);

    /**
     * 获取公司文件分享目标
     * @param token
     * @param companyId
     * @param UserId
     * @param projectId
     * @param folderInfo
     */
    void getCompanyFileShareTargetList(String token, String companyId, String UserId, String projectId, FolderInfo folderInfo, GetShareListListener listener);

    /**
     * 根据小组Id获取文件夹分享路径
     * @param token
     * @param companyId
     * @param UserId
     * @param projectId
     * @param groupId
     */
    void getFolderSharePathByGroupId(String token, String companyId, String UserId, String projectId, String groupId,
                                   FileShareInfo fileShareInfo, GetSharePathListener listener);

    /**
     * 获取小组/文件分享列表
     * @param token
     * @param comapanyId
     * @param UserId
     * @param projectId
     * @param folderInfo
     */
    void getFileShareTargetList(String token, String comapanyId, String UserId, String projectId, FolderInfo folderInfo, GetShareListListener listener);

    /**
     * 获取小组/文件夹分享
     * @param token
     * @param comapanyId
     * @param UserId
     * @param projectId
     * @param folderInfo
     */
    void getFolderShareTargetList(String token, String comapanyId, String UserId, String projectId, FolderInfo folderInfo, GetShareListListener listener);

}
