package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.ProvinceInfo;
import java.util.ArrayList;

public interface CityListener {
    void onGetCityListListener(ArrayList<ProvinceInfo> provinceInfos);
}
