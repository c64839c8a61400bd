/*
 * Implements DataStateModel over the RDataStateService singleton. The list query deserialises the
 * JSON reply with Gson inside onAsyncSuccess and returns it alongside the status code.
 * onMainSuccess then casts the object it receives back to ArrayList<DataStateInfo> before handing
 * it to the listener. The modify call logs the raw reply and carries it on unparsed. Neither
 * method calls the listener's onStart or onFinish, and encoding failures while sending are only
 * printed.
 */
package com.cytenor.anterroom.project.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.DataStateInfo;
import com.cytenor.anterroom.common.service.RDataStateService;
import com.cytenor.anterroom.project.listener.OnGetDataStateListener;
import com.cytenor.anterroom.project.listener.OnModifyDataStateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class DataStateModelImpl implements DataStateModel{
    @Override
    public void getDataStateList(String token, String userid, String conditions, final OnGetDataStateListener onGetDataStateListener) {
        try {
            RDataStateService.getInstance().getDataStateList(token, userid, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    // Logs the raw body at error level under the tag TAG before it is parsed.
                    Log.e("TAG", "onAsyncSuccess: 结果：" + jsonSuccess);
                    Gson gson = new Gson();
                    ArrayList<DataStateInfo> dataStateInfos = new ArrayList<>();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime;
                    // with plain ArrayList.class, Gson would fill the list with LinkedTreeMap
                    // objects instead of DataStateInfo. A body of JSON null yields null, which
                    // then reaches the listener.
                    dataStateInfos = gson.fromJson(jsonSuccess, new TypeToken<ArrayList<DataStateInfo>>(){}.getType());
                    // The parsed list travels with the status code, and the cast in onMainSuccess
                    // depends on the list type built here.
                    return new Object[]{statusCode, dataStateInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    // This is an unchecked cast: anything other than an ArrayList throws
                    // ClassCastException here, while a wrong element type would only fail later,
                    // when the listener reads an item.
                    ArrayList<DataStateInfo> dataStateInfos = (ArrayList<DataStateInfo>) o;
                    onGetDataStateListener.getDataStateOnSuccess(dataStateInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    // Only the error body is passed on; statusCode is dropped.
                    onGetDataStateListener.onError(jsonError);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies the record by sourceType plus sourceId, and no response payload is parsed.
     */
    @Override
    public void modifyDataState(String token, String userId, int sourceType, String sourceId, final OnModifyDataStateListener onModifyDataStateListener) {
        try {
            RDataStateService.getInstance().modifyDataState(token, userId, sourceType, sourceId, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: " + jsonSuccess);
                    // Returns the reply string unparsed together with the status code.
                    return new Object[]{statusCode, jsonSuccess};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {

                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    onModifyDataStateListener.onError(jsonError);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
