/*
 * Sends the user's decision on a verification application, given as verifyApplyId and an int
 * state, to RVerifyApplyService and relays the service lifecycle to the listener: onStart, then
 * onSuccess or onError, then onFinish.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RVerifyApplyService;
import com.cytenor.anterroom.contacts.Listener.AcceptVerifyApplyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class VerifyApplyModelImpl implements VerifyApplyModel{
    /**
     * The token and userId come from the caller rather than GlobalData. The listener is required
     * for every callback.
     */
    @Override
    public void receiveVerifyApply(String token, String userId, String verifyApplyId, int state, final AcceptVerifyApplyListener linstener) {
        try {
            RVerifyApplyService.getInstance().receiveVerifyApply(token, userId, verifyApplyId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    linstener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    linstener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Nothing from the response is parsed. The returned pair only carries the
                    // status code on to onMainSuccess.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {

                    // Both success paths end in the same listener.onSuccess, and no response
                    // content is passed along.
                    linstener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    linstener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    linstener.onFinish();
                }
            });
        } catch (JSONException e) {
            // If the call throws before a callback is registered, the listener is not notified and
            // any progress shown by onStart is never closed.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
