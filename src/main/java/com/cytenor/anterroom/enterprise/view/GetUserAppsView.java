/*
 * Callbacks, extending BaseView, that receive the user's apps, the company app groups and per-app
 * counts. The first two arrive as ArrayList, while the counts arrive as any List.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface GetUserAppsView extends BaseView {

    void getUserAppsOnSuccess(ArrayList<UserAppInfo> list);

    void getCompanyAppGroupSuccess(ArrayList<CompanyAppGroup> array);

    void getCompanyUserAppCountSuccess( List<UserAppCountInfo> array);
}
