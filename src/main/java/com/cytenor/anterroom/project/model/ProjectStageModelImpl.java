/*
 * Fetches a project's phase list through RPJProjectPhaseService in two variants, a general call
 * and a mobile call, and hands the parsed ProjectPhaseInfo list to a ProjectStageListener. Each
 * method passes its arguments straight to the service together with an anonymous RServiceCallback
 * that forwards start, success, error and finish events to the listener. Both success routes,
 * onServiceSuccess and the onAsyncSuccess/onMainSuccess pair, parse the content the same way and
 * call onGetProjectPhasesLisntener, so the listener may be fed by either route. The class keeps no
 * state; each call builds its own callback around the final listener.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectPhaseService;
import com.cytenor.anterroom.project.listener.ProjectStageListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectStageModelImpl implements ProjectStageModel{

    @Override
    public void getProjectPhaseList(String token, String userId, String projectId, String conditions, final ProjectStageListener listener) {
        // JSONException and UnsupportedEncodingException thrown by the service call are only
        // printed below, and this method does not report them to the listener.
        try {
            RPJProjectPhaseService.getInstance().getProjectPhaseList(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The TypeToken keeps the ArrayList<ProjectPhaseInfo> element type, which
                    // erasure would otherwise lose; parsing with a raw ArrayList.class would give
                    // Gson's generic map objects instead of ProjectPhaseInfo.
                    Type listType = new TypeToken<ArrayList<ProjectPhaseInfo>>() {}.getType();
                    ArrayList<ProjectPhaseInfo> projectPhaseInfos = gson.fromJson(content, listType);
                    // The parsed list goes to the listener unchecked, so empty content, for which
                    // Gson returns null, reaches the listener as a null list.
                    listener.onGetProjectPhasesLisntener(projectPhaseInfos);
                }

                // The array holds the status code first and the parsed list second. onMainSuccess casts
                // its object to List<ProjectPhaseInfo>, so the element must stay a list of that
                // type.
                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectPhaseInfo>>() {}.getType();
                    ArrayList<ProjectPhaseInfo> projectPhaseInfos = gson.fromJson(content, listType);
                    return new Object[]{statusCode, projectPhaseInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    // Unchecked cast of the list built in onAsyncSuccess; a null list passes
                    // through to the listener unchanged.
                    List<ProjectPhaseInfo> projectPhaseInfos = (List<ProjectPhaseInfo>) object;
                    listener.onGetProjectPhasesLisntener(projectPhaseInfos);
                }

                @Override
                public void onServiceError(String method, int flag, String errorMessage) {
                    // Only the message is forwarded; method and flag are not passed on to the
                    // listener.
                    listener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    // The listener's onFinish is called only from here; neither the success
                    // callbacks nor onServiceError call it in this class.
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parsing, success delivery and error handling are the same as in getProjectPhaseList.
     * Only the service call below differs.
     */
    @Override
    public void getProjectPhaseListOfMobile(String token, String userId, String projectId, String conditions, final ProjectStageListener listener) {
        try {
            RPJProjectPhaseService.getInstance().getProjectPhaseListOfMobile(token, userId, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectPhaseInfo>>() {}.getType();
                    ArrayList<ProjectPhaseInfo> projectPhaseInfos = gson.fromJson(content, listType);
                    // As in getProjectPhaseList, this direct-success route and onMainSuccess both
                    // deliver through onGetProjectPhasesLisntener.
                    listener.onGetProjectPhasesLisntener(projectPhaseInfos);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectPhaseInfo>>() {}.getType();
                    ArrayList<ProjectPhaseInfo> projectPhaseInfos = gson.fromJson(content, listType);
                    return new Object[]{statusCode, projectPhaseInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    List<ProjectPhaseInfo> projectPhaseInfos = (List<ProjectPhaseInfo>) object;
                    listener.onGetProjectPhasesLisntener(projectPhaseInfos);
                }

                @Override
                public void onServiceError(String method, int flag, String errorMessage) {
                    // errors are reported to the listener through onError
                    listener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    // Finish is again forwarded only from this callback, matching
                    // getProjectPhaseList.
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
