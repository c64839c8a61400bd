/*
 * Sends schedule create, delete, modify, list, detail and state requests for a project through the
 * RPJProjectScheduleService singleton, and relays each outcome to an OnProjectModuleDataListener.
 * Every method reads the signed-in user's token and id from GlobalData at call time, so a user
 * must be set before any call. Each request gets its own anonymous RServiceCallback. That callback
 * reports success either directly from onServiceSuccess or through the onAsyncSuccess and
 * onMainSuccess pair. Response bodies become ProjectScheduleInfo lists through getProjectTaskInfo.
 * Each method passes its own fixed integer with its result: 1 create, 2 modify, 4 list, 6 detail,
 * 7 state and 10 delete.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectScheduleService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields, so one instance can serve any number of requests; all per-request state lives
 * in the final parameters that each anonymous callback captures.
 */
public class ProjectScheduleModelImpl implements ProjectModuleDataModel{
    /**
     * Creates a schedule entry from the given rows and criteria JSON; the service reply is parsed
     * into a list and delivered with code 1.
     */
    @Override
    public void createData(String projectId, JSONObject jsonObjectRows, JSONObject jsonObjectCriteria, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // Both values are dereferenced from GlobalData.getInstace().user, so a null user
            // throws NullPointerException here, and the catch clauses below do not handle it, so
            // it reaches the caller.
            RPJProjectScheduleService.getInstance().create(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, jsonObjectRows, jsonObjectCriteria, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        // Direct success path: the raw body is parsed here and the resulting list
                        // is passed on with code 1.
                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(1, getProjectTaskInfo(result));
                        }

                        // Returns the status code paired with the already parsed list, so
                        // onMainSuccess only has to cast and forward it.
                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectTaskInfo(result)};
                        }

                        // The value is cast to a raw List, so this handler relies on receiving the
                        // parsed list built in onAsyncSuccess rather than the raw response string.
                        @Override
                        public void onMainSuccess(int statusCode, Object asyncResult) {
                            onProjectModuleDataListener.onSuccess(1, (List) asyncResult);
                        }

                        // Only the message reaches the listener; the service method name and the
                        // error code are dropped.
                        @Override
                        public void onServiceError(String serviceMethod, int error, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one schedule entry; success carries code 10 and the id passed in, captured as final,
     * so nothing from the response body reaches the listener.
     */
    @Override
    public void deleteData(String projectId, final String id, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().del(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, id, new RServiceCallback() {
                        // Unlike create and modify, delete forwards neither onStart nor onFinish,
                        // so the listener sees only onDeleteSuccess or onError.
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onDeleteSuccess(10, id);
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            // The raw body is returned unparsed because onMainSuccess ignores it
                            // and reports the captured id instead.
                            return new Object[]{statusCode, result};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object asyncResult) {
                            onProjectModuleDataListener.onDeleteSuccess(10, id);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int error, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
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

    /**
     * Updates entry id with the given rows and criteria; apart from the id argument and code 2, it
     * follows the same path as createData, including parsing the reply into a list.
     */
    @Override
    public void modifyData(String projectId, String id, JSONObject jsonObjectRows, JSONObject jsonObjectCriteria, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().modify(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, id, jsonObjectRows, jsonObjectCriteria, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(2, getProjectTaskInfo(result));

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectTaskInfo(result)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object asyncResult) {
                            onProjectModuleDataListener.onSuccess(2, (List) asyncResult);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int error, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the project's schedule list using the conditions string, which is passed on as text
     * rather than as a JSONObject, and delivers the parsed list with code 4.
     */
    @Override
    public void getListData(String projectId, String jsonObjectConditions, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().getList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, jsonObjectConditions, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(4, getProjectTaskInfo(result));

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectTaskInfo(result)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object asyncResult) {
                            onProjectModuleDataListener.onSuccess(4, (List) asyncResult);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int error, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one task's details; the reply still goes through getProjectTaskInfo, so the listener
     * receives a list rather than a single object, with code 6.
     */
    @Override
    public void getInfo(String projectId, String taskId, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().getInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, taskId, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(6, getProjectTaskInfo(result));

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectTaskInfo(result)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object asyncResult) {
                            onProjectModuleDataListener.onSuccess(6, (List) asyncResult);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int error, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends completeRateState for the task unchanged, with no range check here. Success carries
     * code 7 and a null list, so a listener that handles code 7 must not iterate the data
     * argument.
     */
    @Override
    public void setState(String projectId, String taskId, int completeRateState, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectScheduleService.getInstance().setState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, taskId, completeRateState, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(7, null);

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            // The raw body only fills the returned pair; onMainSuccess discards
                            // it.
                            return new Object[]{statusCode, result};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object asyncResult) {
                            onProjectModuleDataListener.onSuccess(7, null);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int error, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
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

    /**
     * Parses a top-level JSON array into ProjectScheduleInfo objects, then, for each item, copies
     * the rows of every nested wrapper that is present into the matching flat list field. The
     * anonymous TypeToken subclass keeps the ArrayList element type that erasure would otherwise
     * lose, so Gson builds ProjectScheduleInfo objects instead of generic maps.
     */
    private ArrayList<ProjectScheduleInfo> getProjectTaskInfo(String jsonString){
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProjectScheduleInfo>>(){}.getType();
        ArrayList<ProjectScheduleInfo> rprojectScheduleList = gson.fromJson(jsonString, type);
        // Example: for a two-item array where only the first item has a file wrapper, the first
        // item's fileInfos becomes that wrapper's rows, while the second item skips the copy and
        // keeps whatever Gson left in fileInfos.
        for (int i = 0; i < rprojectScheduleList.size(); i++) {
            if(rprojectScheduleList.get(i).getRProjectFile() != null)
                rprojectScheduleList.get(i).fileInfos = rprojectScheduleList.get(i).getRProjectFile().getRows();
            if(rprojectScheduleList.get(i).getRProjectSign() != null)
                rprojectScheduleList.get(i).signInfos = rprojectScheduleList.get(i).getRProjectSign().getRows();
            if(rprojectScheduleList.get(i).getRProjectAuthority() != null)
                rprojectScheduleList.get(i).authorityInfos = rprojectScheduleList.get(i).getRProjectAuthority().getRows();
            if(rprojectScheduleList.get(i).getRProjectLog() != null)
                rprojectScheduleList.get(i).logInfos = rprojectScheduleList.get(i).getRProjectLog().getRows();
            if(rprojectScheduleList.get(i).getRProjectSign() != null)
                rprojectScheduleList.get(i).signInfos = rprojectScheduleList.get(i).getRProjectSign().getRows();
            if(rprojectScheduleList.get(i).getRProjectPost() != null)
                rprojectScheduleList.get(i).postInfos = rprojectScheduleList.get(i).getRProjectPost().getRows();
            if(rprojectScheduleList.get(i).getRProjectPostThumb() != null)
                rprojectScheduleList.get(i).thumbInfos = rprojectScheduleList.get(i).getRProjectPostThumb().getRows();
            if(rprojectScheduleList.get(i).getRProjectLogBrowse() != null)
                rprojectScheduleList.get(i).browseInfos = rprojectScheduleList.get(i).getRProjectLogBrowse().getRows();
            if(rprojectScheduleList.get(i).getRProjectUnRead() != null)
                rprojectScheduleList.get(i).unReadInfos = rprojectScheduleList.get(i).getRProjectUnRead().getRows();
        }
        // Returns the same list Gson built, with its items updated in place.
        return rprojectScheduleList;
    }
}
