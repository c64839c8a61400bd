/*
 * Sends finish-state and accept-state updates for a project schedule entry through
 * RPJProjectScheduleService, and hands each listener either the parsed ProjectScheduleInfo list or
 * an error message. Unlike ProjectScheduleModelImpl, the caller supplies the token and user id.
 * The finish path calls its listener's onFinish inside every outcome handler, just before the
 * result. The accept path leaves onFinish to the service callback's own onFinish. Both parse
 * replies with getProjectScheduleInfo, which flattens nested row wrappers the same way
 * ProjectScheduleModelImpl does.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectScheduleService;
import com.cytenor.anterroom.project.listener.ScheduleSetAcceptStateListener;
import com.cytenor.anterroom.project.listener.ScheduleSetFinishStateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Keeps no state; each call's listener is captured as final by its own anonymous callback.
 */
public class ProjectScheduleSetStateModelImpl implements ProjectScheduleSetStateModel {

    /**
     * Sets the finish state of the entry named by criteriaId. In every outcome below, including
     * the caught encoding failure, the listener's onFinish is called before
     * scheduleSetFinishStateSuccess or onError.
     */
    @Override
    public void setProjectScheduleFinishState(String token, String userId, String projectId, String criteriaId, int state, final ScheduleSetFinishStateListener setFinishStateListener) {
        try {
            RPJProjectScheduleService.getInstance().setProjectScheduleState(token, userId, projectId, criteriaId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    setFinishStateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    setFinishStateListener.onFinish();
                    setFinishStateListener.scheduleSetFinishStateSuccess(getProjectScheduleInfo(result));
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, getProjectScheduleInfo(result)};
                }

                @Override
                public void onMainSuccess(int statusCode, Object asyncResult) {
                    setFinishStateListener.onFinish();
                    // Unchecked cast that expects the ArrayList returned by onAsyncSuccess.
                    setFinishStateListener.scheduleSetFinishStateSuccess((ArrayList<ProjectScheduleInfo>)asyncResult);
                }

                @Override
                public void onServiceError(String serviceMethod, int error, String errorMessage) {
                    setFinishStateListener.onFinish();
                    setFinishStateListener.onError(errorMessage);
                }

                // Left empty because each outcome handler above already sends onFinish to the
                // listener.
                @Override
                public void onFinish() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the request is reported like a service error:
            // first onFinish, then onError with the exception message.
            e.printStackTrace();
            setFinishStateListener.onFinish();
            setFinishStateListener.onError(e.getMessage());
        }
    }

    /**
     * Sets the accept state of the entry named by criteriaId. Here onFinish reaches the listener
     * only through the service callback's onFinish, and the encoding failure caught below is only
     * printed.
     */
    @Override
    public void setProjectScheduleAcceptState(String token, String userId, String projectId, String criteriaId, int state, final ScheduleSetAcceptStateListener setAcceptStateListener) {
        try {
            RPJProjectScheduleService.getInstance().setProjectScheduleAccept(token, userId, projectId, criteriaId, state, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                    setAcceptStateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                    setAcceptStateListener.scheduleSetAcceptStateSuccess(getProjectScheduleInfo(result));                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, getProjectScheduleInfo(result)};
                }

                @Override
                public void onMainSuccess(int statusCode, Object asyncResult) {
                    setAcceptStateListener.scheduleSetAcceptStateSuccess((ArrayList<ProjectScheduleInfo>)asyncResult);
                }

                @Override
                public void onServiceError(String serviceMethod, int error, String errorMessage) {
                    setAcceptStateListener.onError(errorMessage);
                }

                @Override
                public void onFinish() {

                    setAcceptStateListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same parsing and flattening as ProjectScheduleModelImpl.getProjectTaskInfo: the body must be
     * a top-level JSON array, and each nested wrapper that is present has its rows copied into the
     * matching list field of its item.
     */
    private ArrayList<ProjectScheduleInfo> getProjectScheduleInfo(String jsonString){
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProjectScheduleInfo>>(){}.getType();
        ArrayList<ProjectScheduleInfo> rprojectScheduleList = gson.fromJson(jsonString, type);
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
        return rprojectScheduleList;
    }

}
