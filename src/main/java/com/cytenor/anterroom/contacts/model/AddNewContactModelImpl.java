/*
 * Runs three searches by a free-text condition: for users, for companies and for projects. Each
 * one sends the Token and Id stored in UserProfileManager, defaulting to "", to its remote
 * service. All three use the same callback shape. Start, error and finish events go to the one
 * SearchNewContactListener, and Gson parses the JSON reply into an ArrayList of the matching data
 * type. Success arrives either through onServiceSuccess, which parses and reports at once, or
 * through onAsyncSuccess followed by onMainSuccess, which split parsing from reporting. Both
 * routes call onSuccess before onSearchSuccess.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.service.RCompanyService;
import com.cytenor.anterroom.common.service.RProjectService;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.contacts.Listener.SearchNewContactListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class AddNewContactModelImpl implements AddNewContactModel {

    @Override
    public void getUserInfoByConditions(String condition, final SearchNewContactListener listener) {
        // If starting the request throws JSONException or UnsupportedEncodingException, the
        // exception is only printed, and this method sends the listener no error or finish event.
        try {
            // The credentials are read again on every call, so a token stored in the profile is
            // used from the next search on.
            RUserService.getInstance().getUserInfoByConditions((String) UserProfileManager.getInstance().getData("Token", ""), (String) UserProfileManager.getInstance().getData("Id", ""),
                    condition, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onSearchStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds UserInfo objects rather than untyped maps. A
                            // JSON null body yields a null list.
                            Type listType = new TypeToken<ArrayList<UserInfo>>() {
                            }.getType();
                            ArrayList<UserInfo> userInfos = gson.fromJson(result, listType);
                            listener.onSuccess();
                            listener.onSearchSuccess(userInfos);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<UserInfo>>() {
                            }.getType();
                            ArrayList<UserInfo> userInfos = gson.fromJson(result, listType);
                            // The array pairs the status code with the parsed list. onMainSuccess
                            // casts its content to ArrayList<UserInfo> without a check, so any
                            // change to the type parsed here must be matched there.
                            return new Object[]{statusCode, userInfos};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            listener.onSuccess();
                            listener.onSearchSuccess((ArrayList<UserInfo>) content);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            // Only errorInfo is forwarded. serviceMethod and errorCode are
                            // dropped, so the listener cannot tell failures apart.
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onSearchFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the user search, but the request goes to RCompanyService and the reply is
     * parsed into CompanyInfo.
     */
    @Override
    public void getCompaniesByConditions(String condition, final SearchNewContactListener listener) {
        try {
            RCompanyService.getInstance().getCompaniesByConditions((String) UserProfileManager.getInstance().getData("Token", ""), (String) UserProfileManager.getInstance().getData("Id", ""),
                    condition, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onSearchStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<CompanyInfo>>() {
                            }.getType();
                            ArrayList<CompanyInfo> userInfos = gson.fromJson(result, listType);
                            listener.onSuccess();
                            listener.onSearchSuccess(userInfos);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<CompanyInfo>>() {
                            }.getType();
                            ArrayList<CompanyInfo> userInfos = gson.fromJson(result, listType);
                            // The status code is paired with the CompanyInfo list that
                            // onMainSuccess casts back.
                            return new Object[]{statusCode, userInfos};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            listener.onSuccess();
                            // This unchecked cast must match the CompanyInfo list built in
                            // onAsyncSuccess.
                            listener.onSearchSuccess((ArrayList<CompanyInfo>) content);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onSearchFinish();}
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow again for projects, through RProjectService, with the reply parsed into
     * ProjectInfo.
     */
    @Override
    public void getProjectsByConditions(String condition, final SearchNewContactListener listener) {
        try {
            RProjectService.getInstance().getProjectsByConditions((String) UserProfileManager.getInstance().getData("Token", ""), (String) UserProfileManager.getInstance().getData("Id", ""),
                    condition, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onSearchStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                            }.getType();
                            ArrayList<ProjectInfo> projectInfos = gson.fromJson(result, listType);
                            listener.onSuccess();
                            listener.onSearchSuccess(projectInfos);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                            }.getType();
                            ArrayList<ProjectInfo> projectInfos = gson.fromJson(result, listType);
                            return new Object[]{statusCode, projectInfos};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            listener.onSuccess();
                            // This unchecked cast must match the ProjectInfo list built in
                            // onAsyncSuccess.
                            listener.onSearchSuccess((ArrayList<ProjectInfo>) content);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {listener.onSearchFinish();}
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
