/*
 * Holds one manager as two text fields with getters and setters, both starting empty: the user id
 * and the nick name the filter shows for it.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * A user who manages projects, as the project filter lists them.
 */
public class ProjectManagerUserInfo extends BaseInfo {
    private String ManagerUserId = "";
    private String NickName = "";

    public String getManagerUserId() {
        return ManagerUserId;
    }

    public void setManagerUserId(String managerUserId) {
        ManagerUserId = managerUserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
