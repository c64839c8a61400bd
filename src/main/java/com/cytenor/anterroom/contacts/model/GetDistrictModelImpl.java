/*
 * Fetches districts matching a condition string from RCityService and delivers them to a
 * DistrictListener as a list of BaseCityModuleInfo. Both success paths share getDistrictList for
 * Gson parsing, while start, error and finish events pass straight through to the listener. The
 * class holds no state, so calls do not affect each other.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.service.RCityService;
import com.cytenor.anterroom.contacts.Listener.DistrictListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class GetDistrictModelImpl implements GetDistrictModel {
    @Override
    public void getCitiesByConditions(String conditions, final DistrictListener districtListener) {
        try {
            RCityService.getInstance().getCitiesByConditions(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    districtListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    // Logs the method name and raw reply at error level under the tag TAG before
                    // parsing.
                    Log.e("TAG", "onServiceSuccess: 后台方法："+methodName+"----"+result );
                    ArrayList<BaseCityModuleInfo> districtList = getDistrictList(result);
                    districtListener.onGetDistrictList(districtList);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: 后台方法："+statusCode+"----"+result );
                    ArrayList<BaseCityModuleInfo> districtList = getDistrictList(result);
                    // Pairs the status code with the parsed list, which onMainSuccess casts back
                    // to ArrayList<BaseCityModuleInfo>.
                    return new Object[] {statusCode,districtList};
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    // The cast expects the list built in onAsyncSuccess; an object of another type
                    // would throw ClassCastException here.
                    districtListener.onGetDistrictList((ArrayList<BaseCityModuleInfo>) result);
                }

                @Override
                public void onServiceError(String methodName, int methodId, String message) {
                    districtListener.onError(message);
                }

                @Override
                public void onFinish() {
                    districtListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON array reply into BaseCityModuleInfo objects using a TypeToken so the element
     * type survives at runtime; a JSON reply of null yields null and [] an empty list, and both
     * reach the listener as they are. A new Gson is built on each call.
     */
    private ArrayList<BaseCityModuleInfo> getDistrictList(String result){
        Gson gson = new Gson();
        ArrayList<BaseCityModuleInfo> districtList = gson.fromJson(result, new TypeToken<ArrayList<BaseCityModuleInfo>>() {}.getType());
        return districtList;
    }
}
