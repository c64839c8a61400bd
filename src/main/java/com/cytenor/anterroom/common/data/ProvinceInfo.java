/*
 * Holds one province as a BaseCityModuleInfo, with its RCityEntity, an index letter and a list of
 * child city entries.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.ArrayList;

public class ProvinceInfo extends BaseCityModuleInfo
{
    private RCityEntity RCity;
    private String firstLetter;
    /**
     * Public and created empty, so callers add cities directly. Entries are typed as the base
     * class.
     */
    public ArrayList<BaseCityModuleInfo> cityInfos = new ArrayList<>();

    public RCityEntity getRCity() {
        return RCity;
    }

    public void setRCity(RCityEntity RCity) {
        this.RCity = RCity;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }


}
