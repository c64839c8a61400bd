/*
 * Fetches message-info configuration through the RCRMessageInfoCollocationService singleton and
 * reports to a GetMessageInfoListener. Start and finish are forwarded as they arrive. On success
 * the async hook logs the body and parses it with Gson into a MessageInfo list, and the main hook
 * casts it back before calling onGetMessInfoSuccess. An UnsupportedEncodingException at send time
 * is printed, and the listener is not told.
 */
package com.cytenor.anterroom.project.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MessageInfo;
import com.cytenor.anterroom.common.service.corporation.RCRMessageInfoCollocationService;
import com.cytenor.anterroom.project.listener.GetMessageInfoListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageInfoModelImpl implements GetMessageInfoModel {
    @Override
    public void getMessageInfo(String token, String userId, String companyId, JSONObject conditions, final GetMessageInfoListener getMessageInfoListener) {
        try {
            RCRMessageInfoCollocationService.getIntstance().getMessageInfoConfigByConditions(token, userId, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getMessageInfoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    // Logs the raw reply at error level under the tag TAG.
                    Log.e("TAG", "onAsyncSuccess: 结果" + jsonSuccess);
                    Gson gson = new Gson();
                    // The TypeToken keeps the element type, so the list holds MessageInfo objects
                    // rather than generic maps; a JSON null body gives null.
                    ArrayList<MessageInfo> messageInfos = gson.fromJson(jsonSuccess, new TypeToken<ArrayList<MessageInfo>>(){}.getType());
                    return new Object[]{statusCode, messageInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    // This is an unchecked cast of the async result, and a value that is not an
                    // ArrayList would throw ClassCastException.
                    getMessageInfoListener.onGetMessInfoSuccess((ArrayList<MessageInfo>) o);
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    // Only the error body reaches the listener; serviceMethod and statusCode are
                    // dropped.
                    getMessageInfoListener.onError(jsonError);
                }

                @Override
                public void onFinish() {
                    getMessageInfoListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
