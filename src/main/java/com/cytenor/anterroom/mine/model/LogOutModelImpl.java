/*
 * Logs out in two chained requests. The RUserService logout runs first, and only after it succeeds
 * does the RTIMService logout run. The listener gets onStart and onFinish from the first request,
 * onError from whichever step fails, and onSuccess only when the second step succeeds. Both
 * success paths of the first request start the second step. The second request's own start and
 * finish callbacks are empty, so the listener never hears about them.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RTIMService;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.mine.listener.OnLogOutListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class LogOutModelImpl implements LogOutModel {

    @Override
    public void logout(final String token, final OnLogOutListener onLogOutListener) {
        try {
            // If building the request throws JSONException or UnsupportedEncodingException, the
            // exception is only printed, and the listener gets no onError or onFinish.
            RUserService.getInstance().logout(token, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onLogOutListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Runs only after the user-service logout has succeeded, so a failed first
                    // step never reaches this one.
                    RTIMService.getInstance().logout(new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onLogOutListener.onSuccess();
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            // The response body is dropped; only the status code goes through with
                            // an empty string.
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            onLogOutListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onLogOutListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The body is discarded; onMainSuccess ignores its content.
                    return new Object[]{statusCode, ""};
                }

                // Continues the chain the same way as onServiceSuccess.
                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    try {
                        // onServiceSuccess reads neither argument, so passing nulls is enough.
                        // Checked exceptions thrown from it are only printed.
                        onServiceSuccess(null, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only errorInfo is forwarded; errorCode is dropped.
                    onLogOutListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onLogOutListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
