/*
 * Turns news-update requests into calls on the RCRWorkingLogService and RNewsUpdateService
 * singletons and passes the results on to the caller's listener. Each method that issues a request
 * gives the service an anonymous RServiceCallback. Its onServiceStart and onFinish forward to the
 * listener, and onAsyncSuccess either parses the body with Gson into BaseCompanyModuleInfo or
 * keeps it as a string. onMainSuccess casts that value back and calls the listener method for the
 * operation, and onServiceError calls onError then onFail. Parsed items are converted by
 * packageToProjectModuleInfo before any listener sees them.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.service.corporation.RCRWorkingLogService;
import com.cytenor.anterroom.common.service.newsupdate.RNewsUpdateService;
import com.cytenor.anterroom.enterprise.listener.CompanyModuleListener;
import com.cytenor.anterroom.enterprise.listener.OnGetAppListener;
import com.cytenor.anterroom.enterprise.listener.OnGetNewsUpdateCountListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyModuleModelImpl implements CompanyModuleModel {
    @Override
    public void addNewsUpdate(String accessToken,
                              String userId,
                              int sourceType,
                              int newsType,
                              JSONObject newsupdate,
                              JSONArray targetList,
                              JSONArray newAttachFileList,
                              final CompanyModuleListener companyModuleListener) {
        try {
            RCRWorkingLogService.getInstance().addNewsUpdate(accessToken, userId, sourceType, newsType, newsupdate, targetList, newAttachFileList, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    companyModuleListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    BaseCompanyModuleInfo baseCompanyModuleInfo = gson.fromJson(result, BaseCompanyModuleInfo.class);
                    // The freshly parsed object is converted before it leaves this method, so the
                    // listener always receives the converted form; onMainSuccess does not repeat
                    // the step.
                    baseCompanyModuleInfo.packageToProjectModuleInfo();
                    return new Object[]{statusCode, baseCompanyModuleInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    companyModuleListener.addCompanyModuleListener((BaseCompanyModuleInfo) content);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    companyModuleListener.onError(error);
                    companyModuleListener.onFail();
                }

                @Override
                public void onFinish() {
                    companyModuleListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNewsUpdateWithDetailAndLog(String accessToken,
                                              String userId,
                                              String newsUpdateId,
                                              JSONObject option,
                                              final CompanyModuleListener companyModuleListener) {
        try {
            RCRWorkingLogService.getInstance().getNewsUpdateWithDetailAndLog(accessToken,userId, newsUpdateId,option,new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    companyModuleListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Same single-object parse and conversion as in addNewsUpdate; the result is
                    // expected to be one JSON object, not an array.
                    Gson gson = new Gson();
                    BaseCompanyModuleInfo baseCompanyModuleInfo = gson.fromJson(result, BaseCompanyModuleInfo.class);
                    baseCompanyModuleInfo.packageToProjectModuleInfo();
                    return new Object[]{statusCode, baseCompanyModuleInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    BaseCompanyModuleInfo companyModuleInfo = (BaseCompanyModuleInfo) content;
                    // The listener gets the converted object that onAsyncSuccess produced, not a
                    // copy.
                    companyModuleListener.getSignleCompanyModuleListener(companyModuleInfo);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    companyModuleListener.onError(error);
                    // Same error order as the other operations: onError, then onFail.
                    companyModuleListener.onFail();
                }

                @Override
                public void onFinish() {
                    companyModuleListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNewsUpdateWithPostList(String accessToken,
                                          String userId,
                                          int sourceType,
                                          int newsType,
                                          JSONObject option,
                                          final CompanyModuleListener companyModuleListener) {
        try {
            RCRWorkingLogService.getInstance().getNewsUpdateWithPostList(accessToken,userId, sourceType, newsType,option,new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    companyModuleListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The TypeToken keeps the element type, so each array element becomes a
                    // BaseCompanyModuleInfo. For example, an array of three objects yields a list
                    // of three.
                    ArrayList<BaseCompanyModuleInfo> baseCompanyModuleInfos = gson.fromJson(result,new TypeToken<ArrayList<BaseCompanyModuleInfo>>(){}.getType());
                    // Every element is converted in place before the list is returned, so the
                    // listener never sees an unconverted item.
                    for (BaseCompanyModuleInfo companyModuleInfo:baseCompanyModuleInfos) {
                        companyModuleInfo.packageToProjectModuleInfo();
                    }
                    return new Object[]{statusCode, baseCompanyModuleInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The value is cast to List although onAsyncSuccess built an ArrayList; the
                    // same list instance is passed on as it is.
                    List<BaseCompanyModuleInfo> companyModuleInfos = (List<BaseCompanyModuleInfo>)content;
                    companyModuleListener.getCompanyModulesListener(companyModuleInfos);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    companyModuleListener.onError(error);
                    companyModuleListener.onFail();
                }

                @Override
                public void onFinish() {
                    companyModuleListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNewsUpdateCount(String accessToken,
                                   String userId,
                                   int sourceType,
                                   JSONObject option,
                                   final OnGetNewsUpdateCountListener companyModuleListener) {
        try {
            RCRWorkingLogService.getInstance().getNewsUpdateCount(accessToken,userId,sourceType,option,new RServiceCallback(){
                @Override
                public void onServiceStart() {
                    companyModuleListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The raw body is returned unparsed, and onMainSuccess casts it to String, so
                    // the two must stay in step.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // No number parsing happens here; any conversion of the count text is left to
                    // the listener.
                    companyModuleListener.getNewsUpdateCountListener((String) content);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    companyModuleListener.onError(error);
                    companyModuleListener.onFail();
                }

                @Override
                public void onFinish() {
                    companyModuleListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUserApps(String accessToken, String userId, String sourceType, String sourceId, String searchKey, OnGetAppListener companyModuleListener) {
    }

    @Override
    public void deleteNewsUpdate(String accessToken,
                                 String userId,
                                 String newsUpdateId,
                                 final CompanyModuleListener companyModuleListener) {
        try {
            RNewsUpdateService.getInstance().deleteNewsUpdate(accessToken, userId, newsUpdateId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    companyModuleListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Success is signalled with no argument, so the listener learns only that the
                    // deletion completed.
                    companyModuleListener.deleteCompanyModuleListener();
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    companyModuleListener.onError(error);
                    companyModuleListener.onFail();
                }

                @Override
                public void onFinish() {
                    companyModuleListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateNewsUpdate(String accessToken,
                                 String userId,
                                 int sourceType,
                                 int newsType,
                                 String newsupdateId,
                                 JSONObject newsupdate,
                                 JSONArray targetList,
                                 JSONArray newAttachFileList,
                                 JSONArray delxmly_attachfileIdList,
                                 JSONArray signSourceInfo,
                                 final CompanyModuleListener companyModuleListener) {
        try {
            RCRWorkingLogService.getInstance().updateNewsUpdate(accessToken, userId, sourceType, newsType, newsupdateId, newsupdate, targetList, newAttachFileList, delxmly_attachfileIdList,signSourceInfo, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    companyModuleListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Parses and converts the returned item exactly as addNewsUpdate does, so both
                    // listener paths receive objects in the same shape.
                    Gson gson = new Gson();
                    BaseCompanyModuleInfo baseCompanyModuleInfo = gson.fromJson(result, BaseCompanyModuleInfo.class);
                    baseCompanyModuleInfo.packageToProjectModuleInfo();
                    return new Object[]{statusCode, baseCompanyModuleInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The updated item is delivered through modifyCompanyModuleListener, separate
                    // from the add path, so a shared listener can tell creation from update.
                    companyModuleListener.modifyCompanyModuleListener((BaseCompanyModuleInfo) content);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    // Same error order as elsewhere in this class: onError with the message, then
                    // onFail.
                    companyModuleListener.onError(error);
                    companyModuleListener.onFail();
                }

                @Override
                public void onFinish() {
                    companyModuleListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
