/*
 * Carries the parts of one notification as plain mutable properties (a template group number, a
 * title, a message body, user ids and nicknames), with no logic beyond getters and setters.
 */
package com.cytenor.anterroom.common.data.company;

public class NotifyInfo {

    private int TemplateGroup;

    /**
     * NickNames and UserIds are each one String, so several users are kept in whatever joined form
     * the caller sets.
     */
    private String NickNames;

    private String Message;

    private String UserIds;

    private String MessageTitle;

    public int getTemplateGroup() {
        return TemplateGroup;
    }

    public void setTemplateGroup(int templateGroup) {
        TemplateGroup = templateGroup;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getUserIds() {
        return UserIds;
    }

    public void setUserIds(String userIds) {
        UserIds = userIds;
    }

    public String getNickNames() {
        return NickNames;
    }

    public void setNickNames(String nickNames) {
        NickNames = nickNames;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        MessageTitle = messageTitle;
    }
}
