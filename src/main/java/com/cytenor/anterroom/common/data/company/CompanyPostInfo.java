/*
 * One operation on a company feed item (like, comment, sign or browse, chosen by OperationType).
 * It carries the author, the Ticket time, the Brief text and the parent post for replies.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;

public class CompanyPostInfo extends BaseInfo{
    public String AuthorUserName;
    public String AuthorUserId;
    public String AuthorFaceImage;
    public String Ticket;
    /**
     * BaseCompanyModuleInfo reads 1 as like, 2 as comment, 3 as sign and 4 as browse, and ignores
     * any other value.
     */
    public int OperationType;
    /**
     * Comment text; it may wrap JSON with "@@" markers, which the packaging step strips and
     * parses.
     */
    public String Brief;
    /**
     * An empty or missing value makes the packaged comment a top-level reply with id "-1".
     */
    public String ParentPostId;
    public String ParentAuthorUserName;

    public String getAuthorUserName() {
        return AuthorUserName;
    }

    public void setAuthorUserName(String authorUserName) {
        AuthorUserName = authorUserName;
    }

    public String getAuthorUserId() {
        return AuthorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        AuthorUserId = authorUserId;
    }

    public String getAuthorFaceImage() {
        return AuthorFaceImage;
    }

    public void setAuthorFaceImage(String authorFaceImage) {
        AuthorFaceImage = authorFaceImage;
    }

    public String getTicket() {
        return Ticket;
    }

    public void setTicket(String ticket) {
        Ticket = ticket;
    }

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public String getBrief() {
        return Brief;
    }

    public void setBrief(String brief) {
        Brief = brief;
    }

    public String getParentPostId() {
        return ParentPostId;
    }

    public void setParentPostId(String parentPostId) {
        ParentPostId = parentPostId;
    }

    public String getParentAuthorUserName() {
        return ParentAuthorUserName;
    }

    public void setParentAuthorUserName(String parentAuthorUserName) {
        ParentAuthorUserName = parentAuthorUserName;
    }

    /**
     * Defaults to an empty string; its value becomes the id of the packaged sign and post entries.
     */
    private String Id = "";
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


}
