/*
 * Creates a project log entry through the project log service singleton and passes the service
 * callback's lifecycle on to a ProjectLogCreateListener. The caller supplies the token, user id
 * and project id, and the row JSON is passed through unchanged. Success carries no parsed data:
 * the async step returns an empty string as content, and the listener hears only
 * createProjectLogSuccess.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.service.project.RPJProjectLogService;
import com.cytenor.anterroom.project.listener.ProjectLogCreateListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectLogModelImpl implements ProjectLogModel {
    public ProjectLogModelImpl(){

    }

    @Override
    public void createProjectLog(String token, String useId, String projectId, JSONObject row, final ProjectLogCreateListener projectLogCreateListener) {
        try {
            RPJProjectLogService.getInstance().create(token, useId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectLogCreateListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // No response body is parsed. The status code is kept and the content slot
                    // holds an empty string, which onMainSuccess ignores.
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    projectLogCreateListener.createProjectLogSuccess();
                }

                @Override
                public void onServiceError(String method, int errorCode, String errorinfo) {
                    projectLogCreateListener.onError(errorinfo);
                }

                @Override
                public void onFinish() {
                    projectLogCreateListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // If starting the call throws, the error is printed and passed on to the listener,
            // followed by onFinish.
            e.printStackTrace();
            projectLogCreateListener.onError(e.getMessage());
            projectLogCreateListener.onFinish();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            projectLogCreateListener.onError(e.getMessage());
            projectLogCreateListener.onFinish();
        }
    }
}
