/*
 * Holds storage-space figures: overall used size, project and space usage, remaining space in
 * three forms, and the total. It is a plain holder. Nothing converts between the remaining value
 * and its _KB and _MB forms or checks that used plus remaining equals the total, so callers must
 * set each figure they need.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

public class ProjectSpaceSizeInfo extends BaseInfo {

    private String UserId = "";
    private String Id = "";
    //已用空间大小
    private double UsedSize;
    //项目占用空间大小
    private double ProjectUsedSize;
    //项目空间的已用空间（空间存储文件的大小）
    private double SpaceUsedSize;
    private int RecordState;
    //剩余空间大小
    private double OverplusSpaceSize;

    /**
     * Kept separately from OverplusSpaceSize; setting one does not update the others.
     */
    private double OverplusSpaceSize_KB;

    private double OverplusSpaceSize_MB;

    /**
     * Read as a double but set through an int parameter, which widens on assignment. For example,
     * setSpaceSize(500) stores 500.0.
     */
    private double SpaceSize;

    /**
     * CompanyId and LastModifyDate start as empty strings. LastModifyDate is stored as text with
     * no date parsing.
     */
    private String CompanyId = "";
    private String LastModifyDate = "";

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        this.RecordState = recordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public double getUsedSize() {
        return UsedSize;
    }

    public void setUsedSize(double usedSize) {
        this.UsedSize = usedSize;
    }

    public double getProjectUsedSize() {
        return ProjectUsedSize;
    }

    public void setProjectUsedSize(double projectUsedSize) {
        ProjectUsedSize = projectUsedSize;
    }

    public double getSpaceUsedSize() {
        return SpaceUsedSize;
    }

    public void setSpaceUsedSize(double spaceUsedSize) {
        SpaceUsedSize = spaceUsedSize;
    }

    public double getSpaceSize() {
        return SpaceSize;
    }

    public void setSpaceSize(int spaceSize) {
        this.SpaceSize = spaceSize;
    }

    public String getLastModifyDate() {
        return LastModifyDate;
    }

    public void setLastModifyDate(String lastModifyDate) {
        this.LastModifyDate = lastModifyDate;
    }

    public double getOverplusSpaceSize() {
        return OverplusSpaceSize;
    }

    /**
     * Like setSpaceSize, this takes an int, so the remaining size is stored as a whole number
     * widened to double.
     */
    public void setOverplusSpaceSize(int overplusSpaceSize) {
        this.OverplusSpaceSize = overplusSpaceSize;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public double getOverplusSpaceSize_KB() {
        return OverplusSpaceSize_KB;
    }

    public void setOverplusSpaceSize_KB(double overplusSpaceSize_KB) {
        this.OverplusSpaceSize_KB = overplusSpaceSize_KB;
    }

    public double getOverplusSpaceSize_MB() {
        return OverplusSpaceSize_MB;
    }

    public void setOverplusSpaceSize_MB(double overplusSpaceSize_MB) {
        this.OverplusSpaceSize_MB = overplusSpaceSize_MB;
    }
}
