/*
 * Holds one state record tying an Id and UserId to a SourceType and SourceId, with State and
 * VersionNo, through plain getters and setters plus BaseInfo's creation fields. Its own strings
 * start null and its ints 0, unlike CompanyInfo's empty-string defaults, and nothing here checks
 * that SourceType and SourceId agree.
 */
package com.cytenor.anterroom.common.data;

public class DataStateInfo extends BaseInfo {
    private String Id;
    private String UserId;
    private int SourceType;
    private String SourceId;
    private int State;
    private int VersionNo;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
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

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int VersionNo) {
        this.VersionNo = VersionNo;
    }
}
