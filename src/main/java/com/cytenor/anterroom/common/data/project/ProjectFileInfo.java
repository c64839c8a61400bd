/*
 * Describes one project file, holding its server-side metadata alongside local paths, a thumbnail
 * path and a message position. getFullFilePath is the one method with logic: it turns the stored
 * FilePath into a full URL. A path that already starts with http is left as it is; otherwise the
 * isCompanyPicture flag picks either the project cloud base or the news-update cloud base. For
 * company images it also swaps in a variant file name with _ma before the extension. The other
 * members store and return values unchanged.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

public class ProjectFileInfo extends BaseInfo {

    private String Id = "";
    private String ProjectId = "";
    private int SourceType = 0;
    private String SourceId = "";
    private String FileDate = "";
    private int FileType = 0;
    private String FileId = "";
    private String FileName = "";
    private String FileExt = "";
    private int FileSize = 0;
    //可以根据ItemIndex对图片进行排序，小<-->大
    private int ItemIndex = 0;
    private String FileInfo = "";
    //本地路径
    private String localPath = "";
    private String FilePath = "";
    //文件分组类型
    private int FileInfoType;
    private FolderInfo folderInfo;  //手记专用
    private String localOriginalPath = "";
    private int messagePositon = 0;         //标记消息是第几个的某个文件

    private String FullFilePath = "";
    /**
     * thumbPath has no default and reads as null until set, unlike the other path fields, which
     * start empty.
     */
    private String thumbPath;
    /**
     * Chooses the cloud base in getFullFilePath. Its default of false sends relative paths to the
     * project cloud URL.
     */
    private boolean isCompanyPicture = false;

    public int getFileInfoType() {
        return FileInfoType;
    }

    public void setFileInfoType(int fileInfoType) {
        FileInfoType = fileInfoType;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String SourceId) {
        this.SourceId = SourceId;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int FileType) {
        this.FileType = FileType;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFileExt() {
        return FileExt;
    }

    public void setFileExt(String FileExt) {
        this.FileExt = FileExt;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int FileSize) {
        this.FileSize = FileSize;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int ItemIndex) {
        this.ItemIndex = ItemIndex;
    }

    public String getFileInfo() {
        return FileInfo;
    }

    public void setFileInfo(String FileInfo) {
        this.FileInfo = FileInfo;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getFileDate() {
        return FileDate;
    }

    public void setFileDate(String fileDate) {
        FileDate = fileDate;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    /**
     * Resolves FilePath without writing any field, so each call recomputes the result from
     * FilePath and isCompanyPicture.
     */
    public String getFullFilePath() {

        String finalString = "";

        // Any path already starting with http, which includes https, is returned unchanged
        // regardless of the company flag.
        if (FilePath.startsWith("http")) {
            finalString = FilePath;
        } else {
            if (isCompanyPicture) {
                if (RUtils.isImage(RUtils.getFileExt(FilePath))) {
                    // company images use the "_ma" variant of the file
                    String[] fileName = FilePath.split("\\.");
                    // Only the text after the last dot is taken as the extension, so dots in
                    // directory names are left intact.
                    String last = fileName[fileName.length - 1];
                    // Cuts the extension and its dot off the end. For example, images/site/pic.jpg
                    // splits into images/site/pic and jpg, the stem becomes images/site/pic, and
                    // the result is images/site/pic_ma.jpg before the base is prefixed.
                    String withoutSuffixString = FilePath.substring(0, FilePath.length() - last.length() - 1);
                    String finalImagePath = withoutSuffixString + "_ma" + "." + fileName[fileName.length - 1];
                    finalString = Constant.NEWSUPDATE_CLOUD_PATH + finalImagePath;
                } else {
                    // Company files that are not images keep their original name under the same
                    // news-update base.
                    finalString = Constant.NEWSUPDATE_CLOUD_PATH + FilePath;
                }
            } else {
                // Non-company relative paths are appended directly to the project cloud URL; an
                // empty FilePath yields the bare base.
                finalString = Constant.PROJECT_CLOUD_URL + FilePath;
            }
        }

        return finalString;
    }

    public void setFullFilePath(String fullFilePath) {
        FullFilePath = fullFilePath;
    }

    public String getLocalOriginalPath() {
        return localOriginalPath;
    }

    public void setLocalOriginalPath(String localOriginalPath) {
        this.localOriginalPath = localOriginalPath;
    }

    public int getMessagePositon() {
        return messagePositon;
    }

    public void setMessagePositon(int messagePositon) {
        this.messagePositon = messagePositon;
    }

    /**
     * The getter and setter drop the is prefix differently: isCompanyPicture() reads the flag and
     * setCompanyPicture writes it.
     */
    public boolean isCompanyPicture() {
        return isCompanyPicture;
    }

    public void setCompanyPicture(boolean companyPicture) {
        isCompanyPicture = companyPicture;
    }
}
