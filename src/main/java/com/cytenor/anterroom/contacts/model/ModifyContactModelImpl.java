/*
 * Sends modified contact data to RContactsService for a user and turns the service's callbacks
 * into BaseListener-style events on a ModifyContactListener. The contact JSON is passed through
 * unchanged, and the server's result is not parsed. Both success callbacks report plain success.
 * Start, error and finish are each forwarded one to one.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RContactsService;
import com.cytenor.anterroom.contacts.Listener.ModifyContactListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyContactModelImpl implements ModifyContactModel{

    /**
     * The token and userID go unchanged to RContactsService.modifyContact; contactData must
     * already be in the shape that service expects, because nothing here checks or changes it.
     */
    @Override
    public void modifyContact(String token, String userID, JSONObject contactData, final ModifyContactListener listener) {
        try {
            RContactsService.getInstance().modifyContact(token, userID, contactData, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
                }

                // Only errorInfo reaches the listener; the service method name and the numeric
                // errorCode are dropped.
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
            // Exceptions raised while issuing the request are printed and not reported to the
            // listener.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
