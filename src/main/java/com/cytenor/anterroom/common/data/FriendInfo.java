/*
 * Extends UserInfo with a UserId, a RemarkInfo and a ContactId. getUserId and setUserId read and
 * write this class's own private field. UserId and ContactId start empty, while RemarkInfo starts
 * null.
 */
package com.cytenor.anterroom.common.data;

public class FriendInfo extends UserInfo {
    private String UserId = "";
    private String RemarkInfo;
    private String ContactId = "";

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRemarkInfo() {
        return RemarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        RemarkInfo = remarkInfo;
    }

    public String getContactId() {
        return ContactId;
    }

    public void setContactId(String contactId) {
        ContactId = contactId;
    }
}
