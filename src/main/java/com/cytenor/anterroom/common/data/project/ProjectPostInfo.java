/*
 * Holds one post on a project item as plain fields with getters and setters: the project, the
 * item's source type, the kind of post, its text, what it answers and the names to show. Strings
 * start empty and the ints at 0.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A post on a project item. PostType 1 is a thumb, 2 a comment; a comment's ReplyId is the post
 * it answers, "-1" for a top-level comment.
 */
public class ProjectPostInfo extends BaseInfo {
    private String Id = "";
    private String ProjectId = "";
    private int SourceType;
    /**
     * Starts at 0, which is neither a thumb nor a comment, so setPostType must be called before
     * the post can be read as either.
     */
    private int PostType;
    private String Content = "";
    /**
     * Starts empty, not "-1", so a comment built without setReplyId is not marked top-level.
     */
    private String ReplyId = "";
    private String ReplyUserRemarkName = "";
    private String RemarkName = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public int getPostType() {
        return PostType;
    }

    public void setPostType(int postType) {
        PostType = postType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getReplyUserRemarkName() {
        return ReplyUserRemarkName;
    }

    public void setReplyUserRemarkName(String replyUserRemarkName) {
        ReplyUserRemarkName = replyUserRemarkName;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }
}
