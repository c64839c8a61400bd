/*
 * Reports two independent results, each through its own method: an ArrayList of UserAppInfo, and
 * an ArrayList of CompanyAppGroup.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetUserAppsListener extends BaseListener {
    void getUserAppsSuccess(ArrayList<UserAppInfo> userAppInfos);
    void getCompanyAppGroupListener(ArrayList<CompanyAppGroup> companyAppGroups);
}
