/*
 * Removes a contact through RContactsService, forwarding the callback's start, error and finish
 * events to an OnDeleteFriendListener and reporting success without reading the reply.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RContactsService;
import com.cytenor.anterroom.contacts.Listener.OnDeleteFriendListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class FriendModelImpl implements FriendModel{
    /**
     * token, userId and contactId go straight to the service; both success paths call
     * listener.onSuccess with no data.
     */
    @Override
    public void removeContact(String token, String userId, String contactId, final OnDeleteFriendListener listener) {
        try {
            RContactsService.getInstance().removeContact(token, userId, contactId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply body is discarded; only the status code in the returned pair
                    // carries meaning.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String methodName, int methodId, String message) {
                    listener.onError(message);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Exceptions thrown while building the request are only logged, so the listener is not
            // told of them.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
