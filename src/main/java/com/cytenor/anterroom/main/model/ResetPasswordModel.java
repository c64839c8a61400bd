/*
 * Contract for resetting a phone number's password with its verification code; the outcome is
 * reported through OnRegisterListener.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;
import com.cytenor.anterroom.main.view.OnRegisterListener;

public interface ResetPasswordModel {
    void resetPassword(Context context, String mobilePhone, String verifyCode, OnRegisterListener onRegisterListener);
}
