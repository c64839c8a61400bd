/*
 * Holds one log entry as four text fields with getters and setters, each starting empty: the
 * project, the user who viewed, and that user's remark name and picture for display.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A log entry (a view of an item) by one user.
 */
public class ProjectLogInfo extends BaseInfo {
    private String ProjectId = "";
    /**
     * The viewer's id; RemarkName and FaceImage are stored alongside it and are not looked up from
     * it.
     */
    private String UserId = "";
    private String RemarkName = "";
    private String FaceImage = "";

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }
}
