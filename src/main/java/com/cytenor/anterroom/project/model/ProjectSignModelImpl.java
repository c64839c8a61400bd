/*
 * Sends project sign requests through the RPJProjectSignService singleton and reports every
 * outcome on one ProjectSignListener. The requests cover saving several entries, creating one,
 * cancelling and setting a reminder. Token and user id come from the caller and are passed through
 * unchanged. Each callback forwards onServiceStart to onStart, onFinish to onFinish, and every
 * service error to onError with its message. Only the create path reads the response body: it
 * parses a ProjectSignInfo array and gives the listener the first element, or null when the array
 * is empty.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectSignService;
import com.cytenor.anterroom.project.listener.ProjectSignListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless; the listener for each request is captured as final by its anonymous callback.
 */
public class ProjectSignModelImpl implements ProjectSignModel {
    /**
     * Saves the given rows for the project; the success callback carries no data because the
     * response body is never read.
     */
    @Override
    public void saveProjectSignEntities(String token, String userId, String projectId, JSONObject rows, final ProjectSignListener projectSignListener) {
        try {
            RPJProjectSignService.getInstance().saveProjectSignEntities(token, userId, projectId, rows, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    projectSignListener.onSaveProjectSignEntitiesListener();

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // An empty string is returned as the payload since onMainSuccess does not use
                    // it.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object asyncResult) {
                    projectSignListener.onSaveProjectSignEntitiesListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int error, String errorMessage) {
                    projectSignListener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                    }
            });
        } catch (JSONException e) {
            // Failures raised while building the request are printed only; the listener receives
            // no callback for them from this method.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one sign entry from row and reports the first parsed entry, or null when the reply
     * array is empty.
     */
    @Override
    public void createSingleProjectSign(String token, String userId, String projectId, JSONObject row, final ProjectSignListener projectSignListener) {
        try {
            RPJProjectSignService.getInstance().createProjectSign(token, userId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectSignInfo>>() {
                    }.getType();
                    ArrayList<ProjectSignInfo> rsignList = gson.fromJson(result, type);
                    // Example: a reply of [] has size 0, so the listener receives null; a reply
                    // holding two entries yields the first, and the second is dropped.
                    if(rsignList.size() > 0)
                        projectSignListener.onCreateProjectSignListener(rsignList.get(0));
                    else
                        projectSignListener.onCreateProjectSignListener(null);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    ArrayList<ProjectSignInfo> rsignList = new ArrayList<>();
                    Gson gson = new Gson();
                    // The TypeToken subclass keeps the element type, so Gson builds
                    // ProjectSignInfo objects rather than maps.
                    Type type = new TypeToken<ArrayList<ProjectSignInfo>>() {
                    }.getType();
                    rsignList = gson.fromJson(result, type);
                    return new Object[]{statusCode, rsignList};
                }

                @Override
                public void onMainSuccess(int statusCode, Object asyncResult) {
                    // Expects the ArrayList returned by onAsyncSuccess, and applies the same
                    // first-or-null rule as the direct path.
                    ArrayList<ProjectSignInfo> rsignList = (ArrayList<ProjectSignInfo>)asyncResult;
                    if(rsignList.size() > 0)
                        projectSignListener.onCreateProjectSignListener(rsignList.get(0));
                    else
                        projectSignListener.onCreateProjectSignListener(null);
                }

                @Override
                public void onServiceError(String serviceMethod, int error, String errorMessage) {
                    projectSignListener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the sign entry named by criteriaId; success reaches the listener as
     * onCancelProjectSignListener with no data.
     */
    @Override
    public void cancelProjectSign(String token, String userId, String projectId, String criteriaId, final ProjectSignListener projectSignListener) {
        try {
            RPJProjectSignService.getInstance().cancelProjectSign(token, userId, projectId, criteriaId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    projectSignListener.onCancelProjectSignListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object asyncResult) {
                    projectSignListener.onCancelProjectSignListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int error, String errorMessage) {
                    projectSignListener.onError(errorMessage);

                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the reminder value for the sign entry named by criteriaId, passing tokenl on as the
     * token. Only UnsupportedEncodingException is caught around this request.
     */
    @Override
    public void setProjectSignRemind(String tokenl, String userId, String projectId, String criteriaId, int remind, final ProjectSignListener projectSignListener) {
        try {
            RPJProjectSignService.getInstance().setProjectSignRemind(tokenl, userId, projectId, criteriaId, remind, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectSignListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    projectSignListener.onSetProjectsSignRemindListener();

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // An empty payload is returned since onMainSuccess ignores it.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object asyncResult) {
                    projectSignListener.onSetProjectsSignRemindListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int error, String errorMessage) {
                    projectSignListener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    projectSignListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
