/*
 * Requests a password reset for a phone number with a verification code through RUserService, and
 * hands the returned password to an OnRegisterListener. The reply is read as a JSON array whose
 * first element must hold a Password field. An empty array becomes an error carrying the
 * reset_password_fail string. Both delivery paths apply the same rules, and the listener's onStart
 * and onFinish are never called.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordModelImpl implements ResetPasswordModel {

    @Override
    public void resetPassword(Context context, String mobilePhone, String verifyCode, final OnRegisterListener onRegisterListener) {
        try {
            RUserService.getInstance().resetPassword(mobilePhone, verifyCode, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    // Only index 0 is read, so with [{"Password":"x"}, ...] the later elements are
                    // ignored. A first element lacking Password calls no listener method.
                    JSONArray jsonArray = new JSONArray(content);
                    if(jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if(jsonObject.has("Password")) {
                            String password = jsonObject.getString("Password");
                            onRegisterListener.onSuccess(password);
                        }
                    }else {
                        onRegisterListener.onError(MyApplication.getInstance().getString(R.string.reset_password_fail));
                    }

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    JSONArray jsonArray = null;
                    // Parse failures are caught here because onMainSuccess declares no checked
                    // exceptions. They are printed and the listener is not informed.
                    try {
                        jsonArray = new JSONArray((String)content);
                        if(jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if(jsonObject.has("Password")) {
                                String password = jsonObject.getString("Password");
                                onRegisterListener.onSuccess(password);
                            }
                        }else {
                            onRegisterListener.onError(MyApplication.getInstance().getString(R.string.reset_password_fail));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    onRegisterListener.onError(errorContent);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }
}
