/*
 * Fetches calendar data for a project between fromDate and toDate through
 * RPJProjectCalendarService and relays it to a ProjectCalendarListener. The dot list is passed on
 * as the raw JSON string, while the reminder list is deserialised by Gson into ProjectScheduleInfo
 * objects. For reminders this parsing appears in both onServiceSuccess and onAsyncSuccess, and
 * onMainSuccess casts the async result. Both methods forward start, error and finish. They differ
 * on send-time exceptions: getProjectDotList reports them through onError followed by onFinish,
 * whereas getProjectReminderList only prints them.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectCalendarService;
import com.cytenor.anterroom.project.listener.ProjectCalendarListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectClalendarModelImpl implements ProjectCalendarModel{
    /**
     * Unlike the other service calls in these models, no token is passed; the request is keyed by
     * projectId, the date range and userId.
     */
    @Override
    public void getProjectDotList(String projectId, String fromDate, String toDate, String userId, final ProjectCalendarListener listener) {
        try {
            RPJProjectCalendarService.getInstance().getProjectDotList(projectId, fromDate, toDate, userId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    // The dot list is handed over as the unparsed JSON string, and interpreting it
                    // is left to the listener.
                    listener.onGetProjectDotListListener(jsonResult);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, jsonSuccess};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    // Casts to String because onAsyncSuccess keeps the body as a string.
                    listener.onGetProjectDotListListener((String)o);
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    listener.onError(jsonError);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Calling onFinish after onError keeps the listener's lifecycle balanced when the
            // request cannot be sent. Because e.getMessage() may be null, onError can receive
            // null.
            listener.onError(e.getMessage());
            listener.onFinish();
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFinish();
        }
    }

    /**
     * Runs the same date-range query as getProjectDotList, but the result is typed as
     * ProjectScheduleInfo records.
     */
    @Override
    public void getProjectReminderList(String projectId, String fromDate, String toDate, String userId, final ProjectCalendarListener listener) {
        try {
            RPJProjectCalendarService.getInstance().getProjectReminderList(projectId, fromDate, toDate, userId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The TypeToken subclass captures ArrayList<ProjectScheduleInfo> so Gson
                    // creates those objects instead of generic maps.
                    Type listType = new TypeToken<ArrayList<ProjectScheduleInfo>>(){}.getType();
                    ArrayList<ProjectScheduleInfo> projectReminderInfos = gson.fromJson(jsonResult, listType);
                    listener.onGetProjectScheduleListener(projectReminderInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectScheduleInfo>>(){}.getType();
                    // The parsing is identical to onServiceSuccess, so both paths give the
                    // listener the same list type.
                    ArrayList<ProjectScheduleInfo> projectReminderInfos = gson.fromJson(jsonSuccess, listType);
                    return new Object[]{statusCode, projectReminderInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    // Casts to List to match the listener's parameter, and a JSON null body
                    // arrives as null.
                    listener.onGetProjectScheduleListener((List<ProjectScheduleInfo>)o);
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    listener.onError(jsonError);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Here a send-time exception is only printed, and the listener gets neither onError
            // nor onFinish.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
