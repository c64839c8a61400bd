/*
 * Implements FirstPageModel by handing each request to the RSystemSettingService singleton with an
 * anonymous RServiceCallback that turns the raw response text into typed lists for the caller's
 * listener. The three settings-based loaders share one pipeline: rewrite an empty-string
 * AnteroomValue into an empty JSON array, cache the rewritten text in SharedPreferences under a
 * per-loader key, parse it with Gson as a list of wrappers, and pass the first wrapper's
 * AnteroomValue on. Each callback has two success paths: onServiceSuccess parses and notifies at
 * once, while onAsyncSuccess parses and returns {statusCode, list}, whose list then reaches
 * onMainSuccess as its response. The user banner loader skips the rewrite and the cache and parses
 * a bare array.
 */
package com.cytenor.anterroom.firstpage.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.service.RSystemSettingService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppIndexImages;
import com.cytenor.anterroom.firstpage.data.AppLogoImages;
import com.cytenor.anterroom.firstpage.listener.OnGetAppIndexImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetAppLogoImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetBannersByUserIdListener;
import com.cytenor.anterroom.firstpage.listener.OnRecommendBackImagesListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageModelImpl implements FirstPageModel {

    @Override
    public void getAppIndexImages(String conditions, final OnGetAppIndexImagesListener listener) {
        try {
            RSystemSettingService.getInstance().getSystemSetting(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String path, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    // Gson cannot fill a list field from a string, so {"AnteroomValue":""} is
                    // turned into {"AnteroomValue":[]} before parsing; the match is literal, so a
                    // variant with spaces around the colon is left unchanged.
                    String json = responseInfo.replace("\"AnteroomValue\":\"\"", "\"AnteroomValue\":[]");
                    // Saved before parsing, so the rewritten text is cached even if Gson then
                    // throws on it.
                    SharedPreferencesHelper.getInstance().saveData("local_appIndexImages", json);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<AppIndexImages>>() {
                    }.getType();
                    ArrayList<AppIndexImages> appIndexImages = gson.fromJson(json, listType);
                    // A reply holding an empty array gives size 0, and the listener then gets
                    // neither a success nor an error call.
                    if (appIndexImages.size() > 0) {
                        listener.onGetAppIndexImagesListener(appIndexImages.get(0).getAnteroomValue());
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    // Same steps as onServiceSuccess, but the list is handed back instead of
                    // delivered, so the listener is called later from onMainSuccess.
                    String json = responseInfo.replace("\"AnteroomValue\":\"\"", "\"AnteroomValue\":[]");
                    SharedPreferencesHelper.getInstance().saveData("local_appIndexImages", json);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<AppIndexImages>>() {
                    }.getType();
                    ArrayList<AppIndexImages> appIndexImages = gson.fromJson(json, listType);
                    // Returns {statusCode, list}. onMainSuccess casts its response back to this list
                    // type, so the two must agree.
                    Object data[] = new Object[2];
                    data[0] = statusCode;
                    data[1] = appIndexImages;
                    return data;
                }

                @Override
                public void onMainSuccess(int statusCode, Object response) {
                    ArrayList<AppIndexImages> appIndexImages = (ArrayList<AppIndexImages>) response;
                    // A null list, as Gson gives for empty input, is skipped here the same way as
                    // an empty one.
                    if (appIndexImages != null && appIndexImages.size() > 0) {
                        listener.onGetAppIndexImagesListener(appIndexImages.get(0).getAnteroomValue());

                    }
                }

                @Override
                public void onServiceError(String path, int errorCode, String errorText) {
                    listener.onError(errorText);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAppLogoImages(String conditions, final OnGetAppLogoImagesListener listener) {
        try {
            RSystemSettingService.getInstance().getSystemSetting(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String path, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    String json = responseInfo.replace("\"AnteroomValue\":\"\"", "\"AnteroomValue\":[]");
                    SharedPreferencesHelper.getInstance().saveData("local_appLogoImages", json);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<AppLogoImages>>() {
                    }.getType();
                    ArrayList<AppLogoImages> appLogoImages = gson.fromJson(json, listType);
                    if (appLogoImages.size() > 0) {
                        listener.onGetAppLogoImagesListener(appLogoImages.get(0).getAnteroomValue());
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    String json = responseInfo.replace("\"AnteroomValue\":\"\"", "\"AnteroomValue\":[]");
                    SharedPreferencesHelper.getInstance().saveData("local_appLogoImages",json);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<AppLogoImages>>() {
                    }.getType();
                    ArrayList<AppLogoImages> appLogoImages = gson.fromJson(json, listType);
                    Object data[] = new Object[2];
                    data[0] = statusCode;
                    data[1] = appLogoImages;
                    return data;
                }

                @Override
                public void onMainSuccess(int statusCode, Object response) {
                    ArrayList<AppLogoImages> appLogoImages = (ArrayList<AppLogoImages>) response;
                    // As with the index images, a reply without entries calls no listener method.
                    if (appLogoImages.size() > 0) {
                        listener.onGetAppLogoImagesListener(appLogoImages.get(0).getAnteroomValue());
                    }
                }

                @Override
                public void onServiceError(String path, int errorCode, String errorText) {
                    listener.onError(errorText);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRecommendBgImages(String conditions, final OnRecommendBackImagesListener listener) {
        try {
            RSystemSettingService.getInstance().getSystemSetting(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // Paired with listener.onFinish in onFinish below, so the listener can bracket
                    // the request.
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String path, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    String json = responseInfo.replace("\"AnteroomValue\":\"\"", "\"AnteroomValue\":[]");
                    SharedPreferencesHelper.getInstance().saveData("local_recommendBackImages", json);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<AppIndexImages>>() {
                    }.getType();
                    ArrayList<AppIndexImages> appIndexImages = gson.fromJson(json, listType);
                    if (appIndexImages.size() > 0) {
                        listener.onRecommendBackImagesListener(appIndexImages.get(0).getAnteroomValue());
                    }

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    String json = responseInfo.replace("\"AnteroomValue\":\"\"", "\"AnteroomValue\":[]");
                    SharedPreferencesHelper.getInstance().saveData("local_recommendBackImages", json);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<AppIndexImages>>() {
                    }.getType();
                    ArrayList<AppIndexImages> appIndexImages = gson.fromJson(json, listType);
                    Object data[] = new Object[2];
                    data[0] = statusCode;
                    data[1] = appIndexImages;
                    return data;
                }

                @Override
                public void onMainSuccess(int statusCode, Object response) {
                    ArrayList<AppIndexImages> appIndexImages = (ArrayList<AppIndexImages>) response;
                    if (appIndexImages.size() > 0) {
                        listener.onRecommendBackImagesListener(appIndexImages.get(0).getAnteroomValue());
                    }
                }

                @Override
                public void onServiceError(String path, int errorCode, String errorText) {

                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBannersByUserId(String token, String userid, JSONObject jsonObject, final OnGetBannersByUserIdListener getBannersByUserIdListener) {
        try {
            RSystemSettingService.getInstance().getBannersByUserId(token, userid, jsonObject, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String path, String responseInfo) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String responseInfo) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type bannerType = new TypeToken<ArrayList<AppIndexImage>>() {
                    }.getType();
                    // Starting from an empty list means a reply that RUtils.isEmpty rejects still
                    // yields a list of size 0 instead of null, which onMainSuccess needs when it
                    // calls size().
                    ArrayList<AppIndexImage> appIndexImages = new ArrayList<>();
                    if (!RUtils.isEmpty(responseInfo)) {
                        appIndexImages = gson.fromJson(responseInfo, bannerType);
                    }
                    Object data[] = new Object[2];
                    data[0] = statusCode;
                    data[1] = appIndexImages;
                    return data;
                }

                @Override
                public void onMainSuccess(int statusCode, Object response) {
                    ArrayList<AppIndexImage> appIndexImages = (ArrayList<AppIndexImage>) response;
                    // An empty result gives no success call and no error call.
                    if (appIndexImages.size() > 0) {
                        getBannersByUserIdListener.getBannersByUserIdSuccess(appIndexImages);
                    }
                }

                @Override
                public void onServiceError(String path, int errorCode, String errorText) {
                    getBannersByUserIdListener.onError(errorText);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Encoding failures while starting the request are printed only; no listener method
            // runs.
            e.printStackTrace();
        }
    }
}
