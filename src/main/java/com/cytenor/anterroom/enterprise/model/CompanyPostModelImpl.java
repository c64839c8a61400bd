/*
 * Sends post requests to the backend services and passes each outcome on to a CompanyPostListener.
 * addPost goes through RCRWorkingLogService and parses the reply into a CompanyPostInfo with Gson;
 * deletePost goes through RNewsUpdateService and ignores the reply body. In both, the anonymous
 * RServiceCallback forwards start, error and finish, and onMainSuccess calls the listener method
 * that matches the operation.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.company.CompanyPostInfo;
import com.cytenor.anterroom.common.service.corporation.RCRWorkingLogService;
import com.cytenor.anterroom.common.service.newsupdate.RNewsUpdateService;
import com.cytenor.anterroom.enterprise.listener.CompanyPostListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyPostModelImpl implements CompanyPostModel {
    @Override
    public void addPost(String accessToken, String userId, String newsUpdateId, JSONObject companyPost, final CompanyPostListener companyPostListener) {
        try {
            RCRWorkingLogService.getInstance().addPost(accessToken, userId, newsUpdateId, companyPost, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    companyPostListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Parses a single JSON object into CompanyPostInfo. The array pairs it with
                    // the status code, and onMainSuccess casts the content back to that type, so
                    // the two must agree.
                    Gson gson = new Gson();
                    CompanyPostInfo companyPostInfo = gson.fromJson(result, CompanyPostInfo.class);
                    return new Object[]{statusCode, companyPostInfo};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    CompanyPostInfo companyPostInfo = (CompanyPostInfo) content;
                    companyPostListener.addCompanyPostListener(companyPostInfo);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    companyPostListener.onError(error);
                }

                @Override
                public void onFinish() {
                    companyPostListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deletePost(String accessToken, String userId, String postId, final CompanyPostListener companyPostListener) {
        try {
            RNewsUpdateService.getInstance().deletePost(accessToken, userId, postId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    companyPostListener.onStart();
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
                    companyPostListener.delCompanyPostListener();
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    companyPostListener.onError(error);
                }

                @Override
                public void onFinish() {
                    companyPostListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
