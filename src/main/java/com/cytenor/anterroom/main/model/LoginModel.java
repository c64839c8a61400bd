/*
 * Data operations behind the login flow, covering server and reference-data lookup, login by phone
 * or account, and follow-up steps such as IM login and push token upload. Each method returns
 * nothing and reports through the listener passed in.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.main.listener.CityListener;
import com.cytenor.anterroom.main.listener.OnGetServiceUrlListener;

public interface LoginModel {
    void getServiceURL(int osType, String productCode, String applicationCode, OnGetServiceUrlListener listener);
    void getInternationalAreaCodeByConditions(OnListener listener);
    void getCitiesAndHotCities(CityListener listener);
    void loginByPhone(String phone, String password, int type, int loginType, String areaCode, BaseListener listener);
    void loginByAccount(String account, String password, int type, int loginType, String areaCode, BaseListener listener);
    void setAndroidPushToken(String token, String userId, String pushToken, OnListener listener);
    void loginToIMServer(String account, final String sig, BaseListener listener);
    void getDictionariesByConditions(OnListener listener);
    void getAppInvitationMessage(String phone, OnListener listener);
}
