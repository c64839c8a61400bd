/*
 * Wraps RUserService's registration calls, giving each one an anonymous RServiceCallback that
 * reads the server reply and drives an OnRegisterListener or OnCheckRegisterListener. The two
 * register methods expect a JSON object and report success only when it carries a Password field,
 * passing that value on. isRegistered treats the literal reply "true" as an error and any other
 * reply as clearance to continue. A reply may arrive through onServiceSuccess, or through
 * onAsyncSuccess followed by onMainSuccess, and both paths apply the same rules.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.listener.OnCheckRegisterListener;
import com.cytenor.anterroom.main.view.OnRegisterListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModelImpl implements RegisterModel {

    /**
     * Registers loginName and sends two empty strings as the service's other two arguments.
     * context and md5Password are not passed to the service.
     */
    @Override
    public void registerUser(Context context, String loginName, String md5Password, final OnRegisterListener onRegisterListener) {
        try {
            RUserService.getInstance().registerUser(loginName, "", "", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {

                    JSONObject jsonObject = new JSONObject(content);
                    // A reply without Password calls no listener method at all. When the field is
                    // present, its value is what onSuccess receives.
                    if(jsonObject.has("Password")) {
                        String password = jsonObject.getString("Password");
                        onRegisterListener.onSuccess(password);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    JSONObject jsonObject = null;
                    // Parsing is wrapped here because onMainSuccess declares no checked
                    // exceptions, unlike onServiceSuccess. A malformed reply is printed and the
                    // listener is not told.
                    try {
                        jsonObject = new JSONObject((String)content);
                        if(jsonObject.has("Password")) {
                            String password = jsonObject.getString("Password");
                            onRegisterListener.onSuccess(password);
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
            // The service method declares both JSONException and UnsupportedEncodingException, and
            // each is only printed.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a phone registration with the chosen password, account type, and area and country
     * codes. The request is bracketed by the listener's onStart and onFinish.
     */
    @Override
    public void registerUserSetPassword(String mobilePhone, String mobilePhoneId, String countryCode, int accountType, String password, String areaCode, final OnRegisterListener onRegisterListener) {
        try {
            RUserService.getInstance().registerUserSetPassword(mobilePhone, mobilePhoneId, countryCode, accountType, password, areaCode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onRegisterListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    JSONObject jsonObject = new JSONObject(content);
                    if(jsonObject.has("Password")) {
                        String password = jsonObject.getString("Password");
                        // onFinish comes before onSuccess, and both fire only when the reply
                        // includes Password. On a service error only onError is sent, not
                        // onFinish.
                        onRegisterListener.onFinish();
                        onRegisterListener.onSuccess(password);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject((String)content);
                        if(jsonObject.has("Password")) {
                            String password = jsonObject.getString("Password");
                            onRegisterListener.onFinish();
                            onRegisterListener.onSuccess(password);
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

    /**
     * Checks whether phoneNumber in areaCode already has an account. The listener gets onStart,
     * then one outcome, then onFinish through the callback's onFinish.
     */
    @Override
    public void isRegistered(String phoneNumber, String areaCode, final OnCheckRegisterListener onCheckRegisterListener) {
        try {
            RUserService.getInstance().isRegistered(phoneNumber, areaCode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onCheckRegisterListener.onStart();

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    // Comparing from the literal means a null reply does not throw. Only the exact
                    // text "true" means the number is taken and becomes an error with the
                    // is_registered string. Any other reply, including "false", calls
                    // OnCheckRegisterListener so the caller can continue.
                    if ("true".equals(content)) {
                        onCheckRegisterListener.onError(MyApplication.getInstance().getString(R.string.is_registered));
                    }else {
                        onCheckRegisterListener.OnCheckRegisterListener();
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // content is compared as an Object, so the check works whether or not it is
                    // the String passed on by onAsyncSuccess.
                    if ("true".equals(content)) {
                        onCheckRegisterListener.onError(MyApplication.getInstance().getString(R.string.is_registered));
                    }else {
                        onCheckRegisterListener.OnCheckRegisterListener();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorContent) {
                    onCheckRegisterListener.onError(errorContent);

                }

                @Override
                public void onFinish() {
                    onCheckRegisterListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
