/*
 * A single callback that delivers the districts found, as BaseCityModuleInfo entries, to the
 * screen that searched for them.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

/**
 * Delivers the districts that matched a search.
 */
public interface GetDistrictView extends BaseView {
    void onGetDistrictSuccess(ArrayList<BaseCityModuleInfo> baseCityModuleInfos);
}
