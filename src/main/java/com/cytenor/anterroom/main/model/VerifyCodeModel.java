/*
 * Declares requesting a verification code for a phone number and area code, and checking a
 * submitted code, both reporting through VerifyCodeListener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.VerifyCodeListener;

public interface VerifyCodeModel
{
    void getVerifyCode(String PhoneNumber, int Type, String AreaCode, VerifyCodeListener listener);

    void checkVerifyCode(int Type, String VerifyCode, String PhoneNumber, String Areacode, VerifyCodeListener listener);
}
