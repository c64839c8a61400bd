/*
 * Adapts the project-rate service to the ProjectRateListener used by the caller: each method
 * starts a request on the RPJProjectRateService singleton and relays its start, error and finish
 * events to the listener. Successful list replies are parsed with Gson into ProjectRateInfo lists,
 * while create and modify ignore the reply and report success with null. Both list methods also
 * overwrite projectPhaseInfo.projectRateInfos with the parsed rates, so that object is state
 * shared with the caller. Checked exceptions raised when starting a request are printed and not
 * passed on.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectRateService;
import com.cytenor.anterroom.project.listener.ProjectRateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so each call builds its own callback; the only state touched across calls is
 * the ProjectPhaseInfo the caller passes in.
 */
public class ProjectRateModelImpl implements ProjectRateModel {
    /**
     * Requests the project's rates sorted by orderby and, on success, both reports the parsed list
     * and replaces the rates cached on projectPhaseInfo, so projectPhaseInfo and its
     * projectRateInfos list must be non-null by the time a reply arrives.
     */
    @Override
    public void getList(String token, String userId, String projectId, final String orderby, final ProjectPhaseInfo projectPhaseInfo, final ProjectRateListener projectRateListener) {
        try {
            // Each event of this callback is relayed to projectRateListener; the model adds only
            // the parsing and caching.
            RPJProjectRateService.getInstance().getList(token, userId, projectId, orderby, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<ProjectRateInfo> at runtime, so Gson builds ProjectRateInfo
                    // elements instead of generic maps.
                    Type type = new TypeToken<ArrayList<ProjectRateInfo>>(){}.getType();
                    ArrayList<ProjectRateInfo> projectRateInfos = gson.fromJson(result,type);
                    // Clearing before addAll makes the phase hold exactly the latest reply:
                    // loading three rates twice leaves three entries, not six.
                    projectPhaseInfo.projectRateInfos.clear();
                    projectPhaseInfo.projectRateInfos.addAll(projectRateInfos);
                    // The listener gets the freshly parsed list, a different object from
                    // projectPhaseInfo.projectRateInfos, so adding to or removing from one leaves
                    // the other unchanged.
                    projectRateListener.onGetProjectRateListLisntener(projectRateInfos);
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    // Unchecked cast: it expects the ArrayList that onAsyncSuccess places second
                    // in its returned array.
                    projectRateListener.onGetProjectRateListLisntener((List<ProjectRateInfo>)result);
                }

                // Does the same parse-and-cache work as onServiceSuccess but returns {statusCode,
                // list} instead of calling the listener; on this route the caching happens here,
                // and onMainSuccess only relays.
                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectRateInfo>>(){}.getType();
                    ArrayList<ProjectRateInfo> projectRateInfos = gson.fromJson(content,type);
                    projectPhaseInfo.projectRateInfos.clear();
                    projectPhaseInfo.projectRateInfos.addAll(projectRateInfos);
                    return new Object[]{statusCode, projectRateInfos};
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // A JSONException or UnsupportedEncodingException from starting the request is only
            // printed; this handler does not call onError or onFinish on the listener.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits mrlData as the changes for the project's rates; the reply body is not read, and
     * success reaches the listener as onModifyProjectRateLisntener(null).
     */
    @Override
    public void modify(String token, String userId, String projectId, JSONObject mrlData, final ProjectRateListener projectRateListener) {
        try {
            RPJProjectRateService.getInstance().modify(token, userId, projectId, mrlData, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    projectRateListener.onModifyProjectRateLisntener(null);
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    projectRateListener.onModifyProjectRateLisntener(null);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The empty-string payload carries nothing; onMainSuccess above ignores its
                    // result argument.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors modify but calls the service's create, and reports success as
     * onCreateProjectRateLisntener(null) without reading the reply.
     */
    @Override
    public void create(String token, String userId, String projectId, JSONObject mrlData, final ProjectRateListener projectRateListener) {
        try {
            RPJProjectRateService.getInstance().create(token, userId, projectId, mrlData, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    projectRateListener.onCreateProjectRateLisntener(null);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    projectRateListener.onCreateProjectRateLisntener(null);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the rates of one phase by sending a filter clause instead of an orderby value; like
     * getList it caches the parsed list on projectPhaseInfo, whose id must be non-null because
     * equals is called on it.
     */
    @Override
    public void getProjectRateListOfNoResult(String token, String userId, String projectId, final ProjectPhaseInfo projectPhaseInfo, final ProjectRateListener projectRateListener) {
        try {
            String PhaseId = "";
            // A phase id of "-1" is not sent as is; it is swapped for a fixed constant before the
            // clause is built, and any other id is used unchanged.
            if(projectPhaseInfo.getId().equals("-1")){
                PhaseId = "00000000-0000-0000-0000-000000000000";
            }else{
                PhaseId = projectPhaseInfo.getId();
            }

            // For a phase id "p1" the clause is ProjectPhaseId='p1' order by ItemIndex , with the
            // id inside single quotes and a trailing space.
            RPJProjectRateService.getInstance().getProjectRateListOfNoResult(token, userId, projectId,
                    "ProjectPhaseId='"+PhaseId+"' order by ItemIndex ", new RServiceCallback() {
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectRateInfo>>(){}.getType();
                    ArrayList<ProjectRateInfo> projectRateInfos = gson.fromJson(result,type);
                    projectPhaseInfo.projectRateInfos.clear();
                    projectPhaseInfo.projectRateInfos.addAll(projectRateInfos);
                    projectRateListener.onGetProjectRateListLisntener(projectRateInfos);
                }

                @Override
                public void onMainSuccess(int statusCode, Object result) {
                    projectRateListener.onGetProjectRateListLisntener((List<ProjectRateInfo>)result);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectRateInfo>>(){}.getType();
                    ArrayList<ProjectRateInfo> projectRateInfos = gson.fromJson(content,type);
                    projectPhaseInfo.projectRateInfos.clear();
                    projectPhaseInfo.projectRateInfos.addAll(projectRateInfos);
                    return new Object[]{statusCode, projectRateInfos};
                }

                @Override
                public void onServiceStart() {
                    projectRateListener.onStart();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    projectRateListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    projectRateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
