/*
 * Holds one folder or file item, with its identifiers, position, version counters, local paths and
 * share mode, as private fields with getters and setters on top of BaseInfo. The only derived
 * getter is getFilePreview, which prefixes a relative preview path with
 * Constant.ANTEROOM_CLOUD_URL and passes null, local /storage and http values through. The
 * identifier fields are stored independently, and nothing here resolves ParentId, FolderId or
 * InnerParentId to another FolderInfo.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

import java.io.Serializable;

/**
 * Serializable is already inherited from BaseInfo, so listing it again changes nothing.
 */
public class FolderInfo extends BaseInfo implements Serializable {
    private String Id;
    private String StorageId;
    private String FolderId;
    private String InnerId;
    private String InnerParentId;
    private int RootType;
    private String SourceId;
    private String ParentId;
    /**
     * FolderName and FileName start empty, so a fresh object returns empty text rather than null
     * for them.
     */
    private String FolderName = "";
    private String FileName = "";
    /**
     * ItemType starts at 1 and ShareMode at -1. Every other int starts at 0 and every other string
     * at null.
     */
    private int ItemType = 1;
    private String FileExt;
    private int ItemIndex;
    /**
     * LevelCode is a plain string, and no code here builds or parses it from ItemIndex or
     * ParentId.
     */
    private String LevelCode;
    private int FolderState;
    /**
     * RecordState is a String here, unlike the int RecordState in CompanyInfo, so comparisons must
     * use string equality.
     */
    private String RecordState;
    private int VersionNo;
    /**
     * VersionNo and SubVersionNo are plain counters, and no method here increments or compares
     * them.
     */
    private int SubVersionNo;
    private String UserId;
    /**
     * LocalPath and LocalRootPath are stored as given, and nothing here joins or checks them.
     */
    private String LocalPath;
    private String LocalRootPath;
    private int ShareMode = -1;
    /**
     * LastModifyDate is kept as text with no parsing or format check.
     */
    private String LastModifyDate;
    private String LastModifyPersonId;
    private String FilePreview;
    private int FolderType;

    public String getFileExt() {
        return FileExt;
    }

    public void setFileExt(String fileExt) {
        FileExt = fileExt;
    }

    public String getFolderId() {
        return FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getShareMode() {
        return ShareMode;
    }

    public void setShareMode(int shareMode) {
        ShareMode = shareMode;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRecordState() {
        return RecordState;
    }

    public void setRecordState(String recordState) {
        RecordState = recordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStorageId() {
        return StorageId;
    }

    public void setStorageId(String storageId) {
        StorageId = storageId;
    }

    public int getRootType() {
        return RootType;
    }

    public void setRootType(int rootType) {
        RootType = rootType;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getInnerId() {
        return InnerId;
    }

    public void setInnerId(String innerId) {
        InnerId = innerId;
    }

    public String getInnerParentId() {
        return InnerParentId;
    }

    public void setInnerParentId(String innerParentId) {
        InnerParentId = innerParentId;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    public String getLevelCode() {
        return LevelCode;
    }

    public void setLevelCode(String levelCode) {
        LevelCode = levelCode;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public int getFolderState() {
        return FolderState;
    }

    public void setFolderState(int folderState) {
        FolderState = folderState;
    }

    public int getFolderType() {
        return FolderType;
    }

    public void setFolderType(int folderType) {
        FolderType = folderType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public int getSubVersionNo() {
        return SubVersionNo;
    }

    public void setSubVersionNo(int subVersionNo) {
        SubVersionNo = subVersionNo;
    }

    public String getLastModifyDate() {
        return LastModifyDate;
    }

    public void setLastModifyDate(String lastModifyDate) {
        LastModifyDate = lastModifyDate;
    }

    public String getLastModifyPersonId() {
        return LastModifyPersonId;
    }

    public void setLastModifyPersonId(String lastModifyPersonId) {
        LastModifyPersonId = lastModifyPersonId;
    }
    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public String getLocalRootPath() {
        return LocalRootPath;
    }

    public void setLocalRootPath(String localRootPath) {
        LocalRootPath = localRootPath;
    }

    public String getFilePreview() {
        // Follows the same rule as CompanyInfo.getLogo with a different base. A stored "p/1.jpg"
        // returns ANTEROOM_CLOUD_URL + "p/1.jpg", a /storage path or http address comes back
        // unchanged, and null stays null.
        return FilePreview != null && !FilePreview.startsWith("/storage") && !FilePreview.startsWith("http") ? Constant.ANTEROOM_CLOUD_URL + FilePreview : FilePreview;
    }

    public void setFilePreview(String filePreview) {
        // Stores the raw value, and getFilePreview adds the prefix afresh on each call.
        FilePreview = filePreview;
    }
}
