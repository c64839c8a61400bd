package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * The camera manager token of a project and the date it was issued.
 */
public class ProjectCameraToken extends BaseInfo {
    private String ManagerToken = "";
    private String ManagerTokenDate = "";

    public String getManagerToken() {
        return ManagerToken;
    }

    public void setManagerToken(String managerToken) {
        ManagerToken = managerToken;
    }

    public String getManagerTokenDate() {
        return ManagerTokenDate;
    }

    public void setManagerTokenDate(String managerTokenDate) {
        ManagerTokenDate = managerTokenDate;
    }
}
