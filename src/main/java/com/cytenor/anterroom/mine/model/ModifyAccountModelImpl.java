/*
 * Changes a user's account name after first asking RUserService whether that name already exists.
 * A "false" answer calls modifyAccount with the same token, userId, account and listener. A "true"
 * answer reports the error "账号已存在", meaning the account already exists. So on the "false" path,
 * the listener receives onStart and onFinish once for the check and again for the modify request.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class ModifyAccountModelImpl implements ModifyAccountModel{


    @Override
    public void hasAccount(final String token, final String userId, final String account, final OnModifyListener listener) {
        try {
            RUserService.getInstance().hasAccount(token, userId, account, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // The response must equal exactly "false" or "true". Any other value, such as
                    // "TRUE", reaches neither branch, and the listener gets neither success nor
                    // error from this step.
                    if(result.equals("false")){
                        modifyAccount(token,userId,account,listener);
                    }else if(result.equals("true")){
                        listener.onError("账号已存在");
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Unlike the other requests here, the body is kept, because onMainSuccess
                    // needs it to decide.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Makes the same decision as onServiceSuccess, using the content value instead
                    // of the raw result.
                    if(content.equals("false")){
                        modifyAccount(token,userId,account,listener);
                    }else if(content.equals("true")){
                        listener.onError("账号已存在");
                    }

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    // This finish belongs to the check request, so a caller may see it before or
                    // in addition to the modify request's own finish.
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyAccount(String token, String userId, String newAccount, final OnModifyListener listener) {
        try {
            RUserService.getInstance().modifyAccount(token, userId, newAccount, new RServiceCallback() {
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
                    // The body is not needed; success alone is reported.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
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
            // Exceptions while building the request are only printed, and the listener is never
            // told.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
