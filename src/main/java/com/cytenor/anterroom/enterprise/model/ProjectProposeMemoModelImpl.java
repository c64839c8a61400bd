/*
 * Forwards project propose memo requests (create, list and update) to the
 * RPJProjectProposeMemoService singleton, building a fresh anonymous RServiceCallback for each
 * call. Every callback's onAsyncSuccess returns the status code and the raw response text as a
 * two-element array. Only the list request reads a response: its onMainSuccess has Gson turn the
 * text into a list of ProjectProposeMemoInfo and hands it to GetProjectProposeMemoInfosListener.
 * The checked JSONException and UnsupportedEncodingException from the service calls are caught and
 * printed, not thrown to the caller.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectProposeMemoService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.enterprise.listener.GetProjectProposeMemoInfosListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectProposeMemoModelImpl implements ProjectProposeMemoModel {
    @Override
    public void createProjectProposeMemo(String accessToken, String userID, String projectId,int sourceType,String sourceId, JSONObject jsonObject, BaseListener listener) {
        try {
            // The JSON body, sourceType and sourceId go to the service exactly as received, and
            // this method does not check or build any of them.
            RPJProjectProposeMemoService.getInstance().createProjectProposeMemo(accessToken, userID, projectId, sourceType, sourceId,jsonObject, new RServiceCallback() {

                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                // Hands the status code and the raw text on without parsing them.
                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode,Object object) {

                }

                @Override
                public void onServiceError(String method, int code, String error) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // The exception is printed and the method returns normally, so the caller sees no
            // failure from this path.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the project's memos and delivers them to the listener as a parsed list.
     */
    @Override
    public void getProjectProposeMemos(String accessToken, String userID, String projectId, String conditions, GetProjectProposeMemoInfosListener listener) {
        try {
            RPJProjectProposeMemoService.getInstance().getProjectProposeMemos(accessToken, userID, projectId, conditions, new RServiceCallback() {

                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode,Object object) {
                    // The cast expects the response content as a String, and any other type of
                    // object would throw ClassCastException here.
                    String proposeMemoInfosStr = (String)object;
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<ProjectProposeMemoInfo> despite erasure, so Gson builds
                    // ProjectProposeMemoInfo elements and not generic maps.
                    Type type = new TypeToken<ArrayList<ProjectProposeMemoInfo>>(){}.getType();
                    // A JSON array with two objects yields a two-element list. Gson returns null
                    // for null or empty text and throws JsonSyntaxException for malformed text.
                    List<ProjectProposeMemoInfo> projectProposeMemoInfos = gson.fromJson(proposeMemoInfosStr,type);
                    // The same listener method serves both success and error, so a null argument
                    // can mean a service error or a null or empty body.
                    listener.onGetProjectProposeMemoInfosListener(projectProposeMemoInfos);
                }

                @Override
                public void onServiceError(String method, int code, String error) {
                    // On a service error the listener gets null in place of a list, and the
                    // method, code and error text are all dropped.
                    listener.onGetProjectProposeMemoInfosListener(null);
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

    @Override
    public void updateProjectProposeMemo(String accessToken, String userID, String projectId, JSONObject jsonObject, BaseListener listener) {
        try {
            // Unlike create, update sends no source type or source id. Only the project id and the
            // JSON body go to the service, both as given.
            RPJProjectProposeMemoService.getInstance().updateProjectProposeMemo(accessToken, userID, projectId, jsonObject, new RServiceCallback() {

                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String column, String msg) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode,Object object) {

                }

                @Override
                public void onServiceError(String method, int code, String error) {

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
