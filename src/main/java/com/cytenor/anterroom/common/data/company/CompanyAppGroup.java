/*
 * Named group of user apps: Name labels the group and RApp holds its UserAppInfo entries, both
 * exposed directly and through accessors.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.List;

public class CompanyAppGroup extends BaseInfo {
    public List<UserAppInfo> RApp;
    public String Name;

    public List<UserAppInfo> getRApp() {
        return RApp;
    }

    public void setRApp(List<UserAppInfo> RApp) {
        this.RApp = RApp;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
