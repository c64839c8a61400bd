/*
 * Wraps three project-library requests to RCRProjectLibService (committing a row, listing projects
 * by conditions and creating a project) and turns each service callback into calls on a listener
 * the caller supplies. Every method builds an anonymous RServiceCallback that forwards start,
 * error and finish events to the listener unchanged. The success hooks decide what the listener
 * receives: a project id read back from the request row, a Gson-parsed list, or a plain notice
 * given after the new project is refreshed. In each callback, onAsyncSuccess returns a status code
 * and a payload whose second element matches the type that onMainSuccess casts bean to. Checked
 * exceptions thrown while starting a request are only printed.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.service.corporation.RCRProjectLibService;
import com.cytenor.anterroom.contacts.Listener.OnCommitProjectListener;
import com.cytenor.anterroom.contacts.Listener.OnCreateProjectListener;
import com.cytenor.anterroom.enterprise.listener.OnGetProjectListListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; each call builds its own callback, which captures only that call's
 * parameters.
 */
public class ProjectLibModelImpl implements ProjectLibModel {
    /**
     * Log tag for the raw service responses written on success.
     */
    public static final String TAG = ProjectLibModelImpl.class.getSimpleName();
    @Override
    public void commitProject(String token, String userId, String companyId, final JSONObject row, final OnCommitProjectListener listener) {
        try {
            // The row is declared final because the callback captures it and reads it again on
            // success to report its ProjectId, so a change made to the row before then changes the
            // id that is reported.
            RCRProjectLibService.getInstance().commitProject(token, userId, companyId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                // Like onMainSuccess, this reports the project id of the request row.
                @Override
                public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {
                    Log.e(TAG, "onServiceSuccess: "+"后台方法："+result+"结果："+mResult);
                    listener.commitProjectSuccess(row.optString("ProjectId"));
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Passes the response through untouched; a commit carries no parsed payload,
                    // and onMainSuccess ignores bean.
                    Object [] objects = {statusCode,result};
                    return objects;
                }

                @Override
                public void onMainSuccess(int statusCode, Object bean) {
                    // Starts empty so that if the row has no ProjectId and getString throws, the
                    // listener is still told of success, with an empty id.
                    String projectId = "";
                    try {
                        projectId = row.getString("ProjectId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.commitProjectSuccess(projectId);
                }

                @Override
                public void onServiceError(String result, int statusCode, String reason) {
                    listener.onError(reason);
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
    public void getMyProjectlibByConditions(String token, String userId, String companyId, String projectId, final OnGetProjectListListener listener) {
        try {
            RCRProjectLibService.getInstance().getMyProjectlibByConditions(token, userId, companyId, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {
                    // Only logs; the project list reaches the listener through onMainSuccess.
                    Log.e(TAG, "onServiceSuccess: "+"后台方法："+result+"结果："+mResult);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Keeps the body as a String, which onMainSuccess casts bean back to before
                    // parsing it.
                    Object [] objects = {statusCode,result};
                    return objects;
                }

                @Override
                public void onMainSuccess(int statusCode, Object bean) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass carries the generic element type, so Gson
                    // builds ProjectInfo objects; a body holding a two-element JSON array gives
                    // the listener a two-element list.
                    ArrayList<ProjectInfo> projectInfos =  gson.fromJson((String) bean,new TypeToken<ArrayList<ProjectInfo>>(){}.getType());
                    listener.onGetProjectListListener(projectInfos);
                }

                @Override
                public void onServiceError(String result, int statusCode, String reason) {
                    listener.onError(reason);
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
    public void createProjectLib(String token, String userId, String companyId, JSONObject project, final OnCreateProjectListener listener) {

        try {
            RCRProjectLibService.getInstance().createProjectLib(token, userId, companyId, project, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                // Left empty; for a created project, the listener hears of success only through
                // onMainSuccess.
                @Override
                public void onServiceSuccess(String result, String mResult) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Parses the response into the new project so that onMainSuccess receives a
                    // ProjectInfo rather than text; the list only ever holds that one object, so
                    // get(0) returns the parsed project itself.
                    Gson gson = new Gson();
                    ProjectInfo newProjectInfo = gson.fromJson(result, ProjectInfo.class);
                    ArrayList<ProjectInfo> projectInfos = new ArrayList<>();
                    projectInfos.add(newProjectInfo);
                    Object [] objects = {statusCode,projectInfos.get(0)};
                    return objects;
                }

                @Override
                public void onMainSuccess(int statusCode, Object bean) {
                    ProjectInfo newProjectInfo = (ProjectInfo) bean;
                    // Asks the message service to update the newly created project by its id
                    // before the listener is notified.
                    RMessageService.getInstance().updateSingleProject(newProjectInfo.getId());
                    listener.onCreateProjectLibListener();
                }

                @Override
                public void onServiceError(String result, int statusCode, String reason) {
                    listener.onError(reason);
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
