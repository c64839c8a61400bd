/*
 * Requests a temporary token for the logged-in user and passes the returned text, unparsed, to the
 * listener's onSuccess, or the service message to onError.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnGetTempTokenListener;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetTempTokenModelImpl implements GetTempTokenModel {
    @Override
    public void GetTempToken(final OnGetTempTokenListener listener) {
        try {
            RUserService.getInstance().getTempToken(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String responseMethod, String response) throws JSONException, UnsupportedEncodingException {
                   // The response string is handed over as-is; no JSON parsing happens in this
                   // model.
                   listener.onSuccess(response);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The content is returned unchanged with the status code. onMainSuccess casts
                    // its obj argument to String, so a non-String value there would throw
                    // ClassCastException.
                    return new Object[]{statusCode,content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    listener.onSuccess((String) obj);
                }

                @Override
                public void onServiceError(String responseMethod, int retCode, String retMsg) {
                    listener.onError(retMsg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // On these exceptions the error is only printed, and the listener receives no
            // callback.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
