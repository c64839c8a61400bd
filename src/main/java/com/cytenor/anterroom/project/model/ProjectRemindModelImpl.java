/*
 * Adapts the project-reminder service to a ProjectRemindListener: each method starts a list,
 * fetch, delete, create or modify request on the RPJProjectReminderService singleton and relays
 * start, error and finish events to the listener. Except for delete, whose reply is ignored,
 * success replies are parsed with Gson as a JSON array of ProjectReminderInfo. The list request
 * reports the whole array, while fetch, create and modify report only its first element. Each
 * success is handled in onServiceSuccess and again split across onAsyncSuccess and onMainSuccess,
 * and both routes give the listener the same kind of value.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectReminderService;
import com.cytenor.anterroom.project.listener.ProjectRemindListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: each method builds its own callback, and parsed reminders are passed only to the
 * listener, never stored.
 */
public class ProjectRemindModelImpl implements ProjectRemindModel {
    /**
     * Fetches the project's reminders sorted by orderby and gives the listener the full parsed
     * list, which is empty rather than absent when the reply is an empty JSON array.
     */
    @Override
    public void getList(String token, String userId, String projectId, String orderby, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().getList(token, userId, projectId, orderby, new RServiceCallback() {
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The TypeToken subclass keeps ArrayList<ProjectReminderInfo> at runtime, so
                    // Gson fills the list with ProjectReminderInfo objects.
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    ArrayList<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result,type);
                    projectRemindListener.onGetProjectReminderListListener(projectReminderInfos);
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    // The cast expects the ArrayList placed second in onAsyncSuccess's array; a
                    // value of another class fails here with ClassCastException.
                    ArrayList<ProjectReminderInfo> projectReminderInfos = (ArrayList<ProjectReminderInfo>) result;
                    projectRemindListener.onGetProjectReminderListListener(projectReminderInfos);
                }

                // Parses the reply off the listener path and returns {statusCode, list}; nothing
                // is sent to the listener from here.
                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    ArrayList<ProjectReminderInfo> projectReminderInfos = gson.fromJson(content,type);
                    return new Object[]{statusCode, projectReminderInfos};
                }

                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only errorInfo reaches the listener; serviceMethod and errorCode are
                    // dropped.
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // As in every method here, a checked exception from starting the request is only
            // printed, and this handler sends no onError or onFinish to the listener.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one reminder by id; the reply is still parsed as a JSON array and only its first
     * element is reported.
     */
    @Override
    public void getInfo(String token, String userId, String projectId, String id, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().getInfo(token, userId, projectId, id, new RServiceCallback() {
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    List<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result,type);
                    // get(0) needs at least one element: for a reply of [] it throws
                    // IndexOutOfBoundsException, and for [{...},{...}] the second record is
                    // dropped.
                    projectRemindListener.onGetProjectRemindInfoListener(projectReminderInfos.get(0));
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    // This route expects a single ProjectReminderInfo, matching the element
                    // onAsyncSuccess returns, not a list as in getList.
                    ProjectReminderInfo projectReminderInfo = (ProjectReminderInfo) result;
                    projectRemindListener.onGetProjectRemindInfoListener(projectReminderInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    List<ProjectReminderInfo> projectReminderInfos = gson.fromJson(content,type);
                    // Same first-element rule as onServiceSuccess, applied before the record is
                    // handed back as {statusCode, reminder}.
                    return new Object[]{statusCode, projectReminderInfos.get(0)};
                }

                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the reminder with the given id; the reply is not parsed and success is reported as
     * onDeleteProjectRemindInfoListener(null).
     */
    @Override
    public void del(String token, String userId, String projectId, String id, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().del(token, userId, projectId, id, new RServiceCallback() {
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    projectRemindListener.onDeleteProjectRemindInfoListener(null);
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    projectRemindListener.onDeleteProjectRemindInfoListener(null);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The empty string only fills the payload slot; onMainSuccess ignores it.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a reminder from mrlData and sID, both passed straight to the service, and reports
     * the first record of the JSON array reply.
     */
    @Override
    public void create(String token, String userId, String projectId, JSONObject mrlData, JSONObject sID, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().create(token, userId, projectId, mrlData, sID, new RServiceCallback() {
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    List<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result,type);
                    // An empty reply array makes get(0) throw, so onCreateProjectReminderListener
                    // is not called in that case.
                    projectRemindListener.onCreateProjectReminderListener(projectReminderInfos.get(0));
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    // Cast to a single reminder, matching the value onAsyncSuccess places second
                    // in its array.
                    ProjectReminderInfo projectReminderInfo = (ProjectReminderInfo)result;
                    projectRemindListener.onCreateProjectReminderListener(projectReminderInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    List<ProjectReminderInfo> projectReminderInfos = gson.fromJson(content,type);
                    return new Object[]{statusCode, projectReminderInfos.get(0)};
                }

                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like create but also sends the id of the reminder being changed, and reports the first
     * record of the reply through onModifyProjectReminderListener.
     */
    @Override
    public void modify(String token, String userId, String projectId, String id, JSONObject mrlData, JSONObject sID, final ProjectRemindListener projectRemindListener) {
        try {
            RPJProjectReminderService.getInstance().modify(token, userId, projectId, id, mrlData, sID, new RServiceCallback() {
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    List<ProjectReminderInfo> projectReminderInfos = gson.fromJson(result,type);
                    // Only the first parsed record is reported; extra records in the reply are
                    // ignored, and an empty array throws before the listener is called.
                    projectRemindListener.onModifyProjectReminderListener(projectReminderInfos.get(0));
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    ProjectReminderInfo projectReminderInfo = (ProjectReminderInfo)result;
                    projectRemindListener.onModifyProjectReminderListener(projectReminderInfo);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectReminderInfo>>(){}.getType();
                    List<ProjectReminderInfo> projectReminderInfos = gson.fromJson(content,type);
                    // Returns the same first record as onServiceSuccess, so both success routes
                    // report one reminder.
                    return new Object[]{statusCode, projectReminderInfos.get(0)};
                }

                @Override
                public void onServiceStart() {
                    projectRemindListener.onStart();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRemindListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRemindListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
