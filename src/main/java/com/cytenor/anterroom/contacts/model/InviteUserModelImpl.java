/*
 * Asks RInvitationService to create an invitation and reports the outcome to a BaseListener. It
 * also writes the service method name and result text, or the error text, to the error log. Start,
 * success and error are forwarded to the listener, but finish is not. Neither success path reads
 * the server's result; both only signal success.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.cytenor.anterroom.common.service.RInvitationService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUserModelImpl implements InviteUserModel{
    /**
     * Log tag taken from the class's simple name, so the log entries below can be filtered by this
     * class.
     */
    private static final String TAG = InviteUserModelImpl.class.getSimpleName();
    /**
     * The caller's listener is captured by the anonymous callback, so it has to outlive the
     * request.
     */
    @Override
    public void createInvitation(String token, String userID, JSONObject invitationInfo, final BaseListener listener) {
        try {
            RInvitationService.getInstance().createInvitation(token, userID, invitationInfo, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                    // Logs the service method and the raw result at error level after the listener
                    // is told of success. The listener is notified first, so a throwing listener
                    // would skip this log line.
                    Log.e(TAG, "onServiceSuccess: "+"后台方法："+serviceMethod +"---"+result );
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    // Returns the status code with an empty payload; the success path has no data
                    // to hand on.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                    Log.e(TAG, "onServiceError: "+serviceMethod+"---"+errorInfo );
                }

                // The body is empty, so this model never calls listener.onFinish; callers that
                // wait for finish to end a progress state will not get it from here.
                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Failures while issuing the request are only printed and are not passed to the
            // listener.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
