/*
 * Records one user's sign-off on a project item, identified by source type and source id. It also
 * holds the remark name, nickname and face image for that user. Two getters derive their result
 * instead of returning the field: getRemarkName falls back to NickName, and getFaceImage turns
 * relative paths into full URLs. All other accessors store and return values unchanged.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.global.Constant;

import java.io.Serializable;

public class ProjectSignInfo extends BaseInfo implements Serializable {

    private String Id = "";
    private String ProjectId = "";
    private int SourceType = 0;
    private String SourceId = "";
    private String UserId = "";
    private int SignState = 0;//0:未签收   1：已签收
    private String SignDate = "";
    private String SignContent = "";

    private String RemarkName = "" ;
    /**
     * FaceImage and NickName have no default, so they read as null until set.
     */
    private String FaceImage ;

    private String NickName ;

    private int IsRemind ;//是否提醒1=提醒，0=不提醒

    public int getIsRemind() {
        return IsRemind;
    }

    public void setIsRemind(int IsRemind) {
        this.IsRemind = IsRemind;
    }

    /**
     * Returns RemarkName when it is neither null nor empty, otherwise NickName. Because NickName
     * has no default, the result is null if neither was set.
     */
    public String getRemarkName() {
        if (RemarkName != null && !RemarkName.equals("")){
            return RemarkName;
        }else{
            return NickName;
        }

    }

    public void setRemarkName(String RemarkName) {
        this.RemarkName = RemarkName;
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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getSignState() {
        return SignState;
    }

    public void setSignState(int SignState) {
        this.SignState = SignState;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String SignDate) {
        this.SignDate = SignDate;
    }

    public String getSignContent() {
        return SignContent;
    }

    public void setSignContent(String SignContent) {
        this.SignContent = SignContent;
    }

    /**
     * Prefixes Constant.ANTEROOM_CLOUD_URL only to a non-null value that starts with neither
     * /storage nor http. For example, face/a.png becomes the base followed by face/a.png. Paths
     * starting with /storage or http, and null, are returned unchanged.
     */
    public String getFaceImage() {

        // relative paths are resolved against the cloud url
        if(FaceImage != null && !FaceImage.startsWith("/storage")&&!FaceImage.startsWith("http"))
        {
            return Constant.ANTEROOM_CLOUD_URL + FaceImage;
        }

        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
