/*
 * Declares the registration operations a model must offer: registering a login name, completing a
 * phone registration with a chosen password, and checking whether a phone number already has an
 * account.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.main.listener.OnCheckRegisterListener;
import com.cytenor.anterroom.main.view.OnRegisterListener;

public interface RegisterModel {
    void registerUser(Context context, String loginName, String md5Password, OnRegisterListener onRegisterListener);
    void registerUserSetPassword(String mobilePhone, String mobilePhoneId, String countryCode, int accountType, String password, String areaCode, OnRegisterListener onRegisterListener);
    void isRegistered(String phoneNumber, String areaCode, OnCheckRegisterListener onCheckRegisterListener);
}
