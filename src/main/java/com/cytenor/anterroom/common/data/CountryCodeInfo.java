/*
 * Holds a country's area code, name, index letter and code, and sorts entries for an index list.
 * compareTo places the @ letter group first and the # group last, orders other letters as strings,
 * and breaks ties on the first character of CountryName.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.util.HanZiToPinYin;

public class CountryCodeInfo  extends BaseInfo implements Comparable<CountryCodeInfo>{
    private String AreaCode;
    private String CountryName;
    private String firstLetter="";
    /**
     * Starts with a fixed default rather than null, and firstLetter starts empty.
     */
    private String CountryCode="ZN";

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    @Override
    public int compareTo(CountryCodeInfo another) {
        // If both sides are "@" (or both "#"), they compare equal.
        if ((getFirstLetter().equals("@")||getFirstLetter().equals("#"))&&getFirstLetter().equals(another.getFirstLetter())){
            return 0;
        }else if (getFirstLetter().equals("@")||another.getFirstLetter().equals("#")){
            return -1;
        }else if (getFirstLetter().equals("#")||another.getFirstLetter().equals("@")) {
            return 1;
        }else {
            if (getFirstLetter().compareTo(another.getFirstLetter())!=0){
                //不相等
                return  getFirstLetter().compareTo(another.getFirstLetter());
            }else {
                // Only the first character is compared, so two names sharing it compare equal.
                // When both are English the order is reversed, so B comes before A, and an empty
                // CountryName throws StringIndexOutOfBoundsException.
                if (HanZiToPinYin.isEnglish(getCountryName().substring(0,1))&&HanZiToPinYin.isEnglish(another.getCountryName().substring(0,1))){
                    return another.getCountryName().substring(0,1).compareTo(getCountryName().substring(0,1));
                }else {
                    return getCountryName().substring(0,1).compareTo(another.getCountryName().substring(0,1));
                }

            }
        }
    }
}
