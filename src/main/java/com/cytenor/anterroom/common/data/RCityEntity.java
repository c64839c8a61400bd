package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RCityEntity extends BaseInfo {
    public ArrayList<BaseCityModuleInfo> Rows = new ArrayList<>();

    public ArrayList<BaseCityModuleInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<BaseCityModuleInfo> rows) {
        Rows = rows;
    }
}
