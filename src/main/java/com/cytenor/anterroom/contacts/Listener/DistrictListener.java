package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.ArrayList;

/**
 * Delivers the cities/districts that matched a condition.
 */
public interface DistrictListener extends BaseListener {
    void onGetDistrictList(ArrayList<BaseCityModuleInfo> baseCityModuleInfos);
}
