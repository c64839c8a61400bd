/*
 * Adapts three RCRProjectLibService requests to OnGetProjectOfFlowListener through anonymous
 * RServiceCallbacks. Unlike the plan model, onAsyncSuccess here returns the raw response string
 * unparsed, and onMainSuccess does the Gson parse into a ProjectInfo list before calling
 * onGetProjectOfFlowListener. Each of the three requests uses that one success method, so a
 * listener shared between them cannot tell which request produced a list. Start, finish and the
 * error text are forwarded every time, and the class keeps no fields.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.service.corporation.RCRProjectLibService;
import com.cytenor.anterroom.enterprise.listener.OnGetProjectOfFlowListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectOfFlowModelImpl implements ProjectOfFlowModel {
    /**
     * Sends companyId and the conditions JSON to the service; the listener receives the parsed
     * project list or the error text.
     */
    @Override
    public void getProjectOfFlow(String token, String userId, String companyId, JSONObject conditions, final OnGetProjectOfFlowListener listener) {
        try {
            RCRProjectLibService.getInstance().getProjectOfFlow(token, userId, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The body travels on as a String, which the (String) cast in onMainSuccess
                    // depends on; placing a parsed object here instead would make that cast throw
                    // ClassCastException.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    Gson gson = new Gson();
                    // TypeToken keeps ArrayList<ProjectInfo> at runtime. Because the parse runs in
                    // onMainSuccess, a malformed body throws from there rather than from
                    // onAsyncSuccess as in the plan model.
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    List<ProjectInfo> projectInfoList = gson.fromJson((String) content, listType);
                    listener.onGetProjectOfFlowListener(projectInfoList);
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

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProjectsByConditions(String token, String userId, String companyId, JSONObject conditions, final OnGetProjectOfFlowListener listener) {
        try {
            // conditions goes to the service unchanged, and the result is parsed exactly as
            // in getProjectOfFlow.
            RCRProjectLibService.getInstance().getProjectsByConditions(token, userId, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType();
                    List<ProjectInfo> projectInfoList = gson.fromJson((String) content, listType);
                    listener.onGetProjectOfFlowListener(projectInfoList);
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

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a projectId instead of a company id and conditions, yet answers with the same
     * ProjectInfo list through the same listener method as the other two queries.
     */
    @Override
    public void getProjectLibChangeInfo(String token, String userId, String projectId, final OnGetProjectOfFlowListener listener) {
        try {
            RCRProjectLibService.getInstance().getProjectLibChangeInfo(token, userId, projectId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The cast relies on onAsyncSuccess having returned the response string at
                    // index 1; a JSON null body leaves infos null, and that null is passed to the
                    // listener.
                    String result = (String) content;
                    Gson gson = new Gson();
                    ArrayList<ProjectInfo> infos = gson.fromJson(result, new TypeToken<ArrayList<ProjectInfo>>() {
                    }.getType());
                    listener.onGetProjectOfFlowListener(infos);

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
