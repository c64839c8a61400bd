/*
 * Callback through which a caller receives a list of ProvinceInfo entries, alongside the inherited
 * BaseListener callbacks.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface CityListener extends BaseListener {
    void onGetCityListListener(ArrayList<ProvinceInfo> provinceInfos);
}
