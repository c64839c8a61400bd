/*
 * Success callback delivering the list of company SpaceInfo records matching the query conditions.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.SpaceInfo;

import java.util.ArrayList;

public interface OnGetCompanySpaceByConditionsListener  extends BaseListener {
    void GetCompanySpaceByConditionsSuccess(ArrayList<SpaceInfo> companySpaceInfos);
}
