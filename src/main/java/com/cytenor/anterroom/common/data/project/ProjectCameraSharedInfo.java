/*
 * Records one grant of a project camera to a mobile phone number, linking the project, creating
 * user and camera ids. All String fields start empty, and every accessor stores or returns the
 * value unchanged.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

public class ProjectCameraSharedInfo extends BaseInfo {

    //项目Id
    private String ProjectId = "";
    //创建人Id
    private String UserId = "";
    //摄像头Id
    private String CameraId = "";
    //被授权人手机
    private String MobilePhone = "";

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getCameraId() {
        return CameraId;
    }

    public void setCameraId(String CameraId) {
        this.CameraId = CameraId;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public int getAuthId() {
        return AuthId;
    }

    public void setAuthId(int authId) {
        AuthId = authId;
    }

    /**
     * AuthId is declared after its accessors, but as an int field it still reads as 0 until
     * setAuthId is called.
     */
    private int AuthId;
}
