/*
 * Sends password-change requests through RUserService. modifyPassword sends only the new password,
 * while modifyPasswordByOld also sends the current one. Both map callbacks the same way: onStart
 * on start, onSuccess from either success path, onError with errorInfo on failure, and onFinish on
 * finish. The response body is always discarded.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ModifyPasswordModelImpl implements ModifyPasswordModel {

    @Override
    public void modifyPassword(String token, String userId, String newPassword, final OnModifyListener listener) {
        try {
            RUserService.getInstance().modifyPassword(token, userId, newPassword, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The status code passes through, but the body is replaced with an empty
                    // string.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Also reports success from this path, so onSuccess fires whichever success
                    // path the service uses.
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Exceptions while building the request are only printed, so the listener sees neither
            // onError nor onFinish.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyPasswordByOld(String token, String userId,String password, String newPassword, final OnModifyListener listener) {
        try {
            RUserService.getInstance().modifyPasswordByOld(token, userId,password,newPassword, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // As in modifyPassword, the body is dropped here.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only errorInfo reaches the listener; errorCode is dropped.
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
