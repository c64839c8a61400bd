/*
 * Wraps the data-state services for projects: reading module states, changing one project's state
 * and creating a data state from a JSON entity object. Each method hands an RServiceCallback to
 * the service and maps its events onto the ProjectModuleStateListener. A direct onServiceSuccess
 * path and a split onAsyncSuccess/onMainSuccess path report the same outcome. Checked exceptions
 * from issuing a request are only printed, and the listener hears nothing about them.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.service.RDataStateService;
import com.cytenor.anterroom.common.service.project.RPJDataStateService;
import com.cytenor.anterroom.main.listener.ProjectModuleStateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectModuleStateModelImpl implements ProjectModuleStateModel {
    @Override
    public void getProjectModuleState(String token, String userId, String conditions, final ProjectModuleStateListener listener) {
        try {
            RPJDataStateService.getInstance().getDataStateList(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectModuleStateInfo>>(){}.getType();
                    // The parsed list goes to the listener as it is, so it may be null or empty
                    // depending on the reply.
                    ArrayList<ProjectModuleStateInfo>projectModuleStateInfos = gson.fromJson(result, type);
                    listener.onGetProjectModuleStateListener(projectModuleStateInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectModuleStateInfo>>(){}.getType();
                    ArrayList<ProjectModuleStateInfo>projectModuleStateInfos = gson.fromJson(result, type);
                    return new Object[]{statusCode, projectModuleStateInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Takes the list returned by onAsyncSuccess; no null or empty check is made
                    // before the listener call.
                    ArrayList<ProjectModuleStateInfo> projectModuleStateInfos = (ArrayList<ProjectModuleStateInfo>) content;
                    listener.onGetProjectModuleStateListener(projectModuleStateInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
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
    public void modifyProjectModuleState(String token, String userId, int sourceType, String projectId, final ProjectModuleStateListener listener){
        try {
            RPJDataStateService.getInstance().modifyDataState(token, userId, sourceType, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // No payload is needed, so an empty string fills the content slot next to the
                    // status code.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createDataState(String token, String userId, int sourceType, String sourceId, JSONObject entities, final ProjectModuleStateListener listener) {
        try {
            RDataStateService.getInstance().createDataState(token, userId, sourceType, sourceId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onCreateDataStateListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // As in modifyProjectModuleState, the reply is discarded and an empty string
                    // is returned as content.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onCreateDataStateListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
