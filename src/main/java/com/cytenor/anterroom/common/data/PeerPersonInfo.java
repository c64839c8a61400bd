/*
 * Plain value holder for a peer person's company, project and identity fields, with one getter and
 * setter per field. It has no ORM annotations, so nothing here maps it to a table. No field has an
 * initializer: string fields read null and int fields read 0 until set, unlike the empty-string
 * defaults of UserInfo.
 */
package com.cytenor.anterroom.common.data;

public class PeerPersonInfo
{
    /**
     * Setter parameters share the fields' capitalized names, so each setter needs "this." to reach
     * its field.
     */
    private String CompanyName;
    private String CompanyId;
    private String ProjectName;
    /**
     * RecordState and PeerType are raw ints with no constants or checks attached here, and any
     * value is stored as given.
     */
    private int RecordState;
    private int PeerType;
    private String ProjectId;
    private String TXId;
    private String CompanyBriefName;
    private String Id;
    private String FaceImage;
    private String Name;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        this.RecordState = RecordState;
    }

    public int getPeerType() {
        return PeerType;
    }

    public void setPeerType(int PeerType) {
        this.PeerType = PeerType;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getTXId() {
        return TXId;
    }

    public void setTXId(String TXId) {
        this.TXId = TXId;
    }

    public String getCompanyBriefName() {
        return CompanyBriefName;
    }

    public void setCompanyBriefName(String CompanyBriefName) {
        this.CompanyBriefName = CompanyBriefName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * Returns the stored value unchanged, with no base URL added as UserInfo.getFaceImage does for
     * relative paths.
     */
    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String FaceImage) {
        this.FaceImage = FaceImage;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
