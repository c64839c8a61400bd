/*
 * Holds one reminder as plain fields with getters and setters and no logic of its own: the strings
 * start empty and Type starts at 0, so each getter returns either the stored value or that
 * default.
 */
package com.cytenor.anterroom.common.data;

/**
 * A reading reminder (new message) on a project item. Type is one of Constant.NEW_MSG_TYPE_*.
 */
public class NewMsgInfo extends BaseInfo {
    /**
     * Stored as a plain int with no check, so any value, including the starting 0, can be held
     * whether or not it matches a Constant.NEW_MSG_TYPE_* value.
     */
    private int Type;
    private String Title = "";
    private String FaceImage = "";
    private String RemarkName = "";
    /**
     * The post text and, separately, a reply's text; both start empty, so a reader cannot tell a
     * blank text from one never set.
     */
    private String PostContent = "";
    private String ReplyContent = "";
    private String FilePath = "";
    private String ProjectId = "";

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getPostContent() {
        return PostContent;
    }

    public void setPostContent(String postContent) {
        PostContent = postContent;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }
}
