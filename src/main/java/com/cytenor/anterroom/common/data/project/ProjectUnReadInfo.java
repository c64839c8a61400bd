/*
 * Holds one user's id and remark name for an unread entry. Both start as empty text rather than
 * null, and the setters store any value they are given.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A user who has not read an item yet.
 */
public class ProjectUnReadInfo extends BaseInfo {
    private String UserId = "";
    private String RemarkName = "";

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
}
