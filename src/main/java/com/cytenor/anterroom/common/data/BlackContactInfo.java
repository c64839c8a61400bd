package com.cytenor.anterroom.common.data;

/**
 * A user on the current user's black list. BlackUserId is the blocked user's id.
 */
public class BlackContactInfo extends UserInfo {
    private String BlackUserId = "";

    public String getBlackUserId() {
        return BlackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        BlackUserId = blackUserId;
    }
}
