/*
 * Sends a new password, verification code and area code for a phone number through RUserService,
 * and reports the outcome to a ResetPasswordSetPasswordListener. The reply body is not
 * interpreted. Success calls onFinish then onSuccess, and a service error calls onError then
 * onFinish, so onFinish arrives on both outcomes.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;
import android.util.Log;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.listener.ResetPasswordSetPasswordListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ResetPasswordSetPasswordImpl implements ResetPasswordSetPasswordModel {
    private static final String TAG=ResetPasswordSetPasswordImpl.class.getSimpleName();
    @Override
    public void resetPasswordSetPassword(Context context, String mobilePhone, String verifyCode,String newPassword,String areaCode, final ResetPasswordSetPasswordListener listener) {
        try {
            RUserService.getInstance().resetPasswordSetPassword(mobilePhone, verifyCode,newPassword,areaCode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    // Logs the service method and raw reply at error level before notifying the
                    // listener. Apart from this log, the reply is discarded.
                    Log.e(TAG, "onServiceSuccess:修改密码 "+serviceMethod+"----"+content);
                    listener.onFinish();
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // An empty string fills the value slot because onMainSuccess does not read it.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onFinish();
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    // The order is the reverse of success: the error is delivered before onFinish.
                    listener.onError(errorContent);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
