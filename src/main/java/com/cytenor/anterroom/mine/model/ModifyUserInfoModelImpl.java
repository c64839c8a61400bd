/*
 * Sends a JSONObject of changed user fields through RUserService.modifyUserInfo and reports the
 * outcome. Unlike the other models, it calls listener.onFinish itself in each outcome and leaves
 * the service's onFinish empty. It also reports exceptions thrown while building the request to
 * onError.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoModelImpl implements ModifyUserInfoModel {

    public  static final String TAG = ModifyUserInfoModelImpl.class.getSimpleName();

    @Override
    public void modifyUserInfo(String token, String userId, JSONObject row, final OnModifyListener listener) {
        try {
            RUserService.getInstance().modifyUserInfo(token, userId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) {
                    // Here onFinish comes before onSuccess, but on the error path it comes after
                    // onError, so listeners must not rely on one order.
                    listener.onFinish();
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The body is dropped; only the status code is kept.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onFinish();
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // The error is reported first, then finish.
                    listener.onError(errorInfo);
                    listener.onFinish();
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (JSONException e) {
            // The exception message goes to onError, but no onFinish follows on this path.
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
