/*
 * Implements those queries by delegating to RUserAppService for app lists and to
 * RCRProjectLibService for reminder counts. Each call passes an anonymous RServiceCallback whose
 * onAsyncSuccess parses the JSON result with Gson into a typed ArrayList and returns it with the
 * status code. onMainSuccess then casts that list back and hands it to the listener. Service
 * errors go to the listener's onError. The two app-list methods also forward onStart and onFinish,
 * while the reminder-count method forwards neither. No state is kept between calls.
 */
package com.cytenor.anterroom.enterprise.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.service.corporation.RCRProjectLibService;
import com.cytenor.anterroom.common.service.userapp.RUserAppService;
import com.cytenor.anterroom.enterprise.listener.GetUserAppCoutListListener;
import com.cytenor.anterroom.enterprise.listener.GetUserAppsListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更加项目和用户id 标识查询用户应用
 */

public class GetUserAppModelImpl implements GetUserAppModel {
    /**
     * Loads the apps visible to the user for the given source type and id, and delivers them
     * through getUserAppsSuccess.
     */
    @Override
    public void getUserApps(String token, String userId, int sourceType, String sourceId, String conditions, final GetUserAppsListener getUserAppsListener) {
        try {
            RUserAppService.getInstance().getUserApps(token, userId, sourceType, sourceId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getUserAppsListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Logs the full raw response at error level under the tag TAG on every
                    // successful request.
                    Log.e("TAG", "onAsyncSuccess: 结果：---"+result );
                    Gson gson = new Gson();
                    // Starting from an empty list means a null result still reaches the listener
                    // as an empty list rather than null.
                    ArrayList<UserAppInfo> userAppInfos = new ArrayList<UserAppInfo>();
                    if(result != null) {
                        Type listType = new TypeToken<ArrayList<UserAppInfo>>() {}.getType();
                        // This response is expected to be a bare JSON array of app entries, with
                        // no wrapping object.
                        userAppInfos = gson.fromJson(result, listType);
                    }
                    return new Object[]{statusCode, userAppInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The unchecked cast matches the ArrayList<UserAppInfo> that onAsyncSuccess
                    // always returns as the second element of its pair.
                    ArrayList<UserAppInfo> userAppInfos = (ArrayList<UserAppInfo>) content;
                    getUserAppsListener.getUserAppsSuccess(userAppInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getUserAppsListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getUserAppsListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Failures while building the request are only printed, and no listener method runs
            // for them.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the company's apps grouped for a device type. They are delivered through the
     * listener's group callback instead of getUserAppsSuccess, although the listener type is
     * shared with getUserApps.
     */
    @Override
    public void getCompanieAppsOfDeviceType(String token, String userId, String companyId, String conditions, final GetUserAppsListener getUserAppsListener) {

        try {
            RUserAppService.getInstance().getCompanieAppsOfDeviceType(token, userId, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getUserAppsListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "getCompanieAppsOfDeviceType onAsyncSuccess: 结果：---"+result );
                    // Unlike getUserApps, the group array sits under a Rows key of a wrapping
                    // object, so the result is read as a JSONObject first.
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ArrayList<CompanyAppGroup>
                            companyAppGroups = new ArrayList<>();
                    if(result != null) {
                        Type listType = new TypeToken<ArrayList<CompanyAppGroup>>() {}.getType();
                        // getString hands the Rows array over as JSON text, which Gson maps into
                        // CompanyAppGroup entries. A missing Rows key makes getString throw
                        // JSONException.
                        companyAppGroups = gson.fromJson(jsonObject.getString("Rows"), listType);
                    }
                    return new Object[]{statusCode, companyAppGroups};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<CompanyAppGroup> companyAppGroups = (ArrayList<CompanyAppGroup>) content;
                    // The cast relies on onAsyncSuccess having returned an
                    // ArrayList<CompanyAppGroup> in its pair.
                    getUserAppsListener.getCompanyAppGroupListener(companyAppGroups);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getUserAppsListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getUserAppsListener.onFinish();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取项目库提醒数量
     */
    @Override
    public void getProjectLibRemindCount(String token, String userId, String companyId, JSONObject conditions, final GetUserAppCoutListListener baseListener) {

        // Reminder counts come from the project library service rather than the user app service.
        // Only results and errors reach the listener, because onStart and onFinish are empty.
        try {
            RCRProjectLibService.getInstance().getProjectLibRemindCount(token, userId, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<UserAppCountInfo> userAppCountInfos = new ArrayList<UserAppCountInfo>();
                    if(result != null) {
                        Type listType = new TypeToken<ArrayList<UserAppCountInfo>>() {}.getType();
                        // A bare JSON array of count entries is expected, e.g. two objects yield
                        // two UserAppCountInfo items. A null result leaves the empty list in
                        // place.
                        userAppCountInfos = gson.fromJson(result, listType);
                    }
                    return new Object[]{statusCode, userAppCountInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<UserAppCountInfo> userAppCountInfos = (ArrayList<UserAppCountInfo>) content;
                    // The unchecked cast matches the ArrayList<UserAppCountInfo> built in
                    // onAsyncSuccess.
                    baseListener.onGetUserAppCoutListListener(userAppCountInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    baseListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }
}
