/*
 * Declares the single operation for setting a new password after verification, with its result
 * delivered through a ResetPasswordSetPasswordListener.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.main.listener.ResetPasswordSetPasswordListener;

/**
 * 重置密码 设置密码 model
 */

public interface ResetPasswordSetPasswordModel {

    public void resetPasswordSetPassword(Context context, String mobilePhone, String verifyCode,String newPassword,String areaCode,ResetPasswordSetPasswordListener listener) ;

}
