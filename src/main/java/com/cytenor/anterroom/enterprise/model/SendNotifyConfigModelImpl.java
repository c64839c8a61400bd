/*
 * Wraps a BaseListener in an RServiceCallback for a single request. The callback forwards only
 * service errors, passing the error text to listener.onError, and leaves start, success and finish
 * empty. The response passes through onAsyncSuccess untouched and is not read afterwards.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.common.service.corporation.RCRProcessService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the RCRProcessService singleton to check the notify configuration for the given params
 * and project row.
 */
public class SendNotifyConfigModelImpl implements SendNotifyConfigModel {
    @Override
    public void checkNotifyConfig(String accessToken, String userID, JSONObject params, JSONObject projectRow, final BaseListener listener) {
        try {
            RCRProcessService.getInstance().checkNotifyConfig(accessToken, userID, params, projectRow, new RServiceCallback(){
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public void onServiceError(String method, int code, String error) {
                    // The method name and numeric code are dropped, so only the error text reaches
                    // the listener.
                    listener.onError(error);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The status code and the raw text pass through unchanged.
                    return new Object[]{statusCode, content};
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The exception is only printed, and the listener is not told.
            e.printStackTrace();
        }
    }
}
