/*
 * Declares three app queries for a user, each reporting to a listener: apps scoped by a source
 * type and id, a company's apps grouped by device type, and reminder counts for a company's
 * project library.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.GetUserAppCoutListListener;
import com.cytenor.anterroom.enterprise.listener.GetUserAppsListener;

import org.json.JSONObject;

/**
 * 更加项目和用户id 标识查询用户应用
 */

public interface GetUserAppModel {
    void getUserApps(String token, String userId, int sourceType, String sourceId, String conditions, GetUserAppsListener baseListener);

    void getCompanieAppsOfDeviceType(String token, String userId, String companyId, String conditions, GetUserAppsListener getUserAppsListener);

    void getProjectLibRemindCount(String token, String userId,  String companyId, JSONObject conditions, GetUserAppCoutListListener baseListener);
}
