/*
 * Sets project authority for a source, identified by sourceType and sourceId, from a JSONObject of
 * entities, via RPJProjectAuthorityService. The anonymous callback forwards start, error and
 * finish to the ProjectAuthorityListener. It calls setAuthorityListener from both onServiceSuccess
 * and onMainSuccess, while onAsyncSuccess only wraps the status code with the raw body. Exceptions
 * thrown while issuing the request are printed and not reported to the listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.service.project.RPJProjectAuthorityService;
import com.cytenor.anterroom.project.listener.ProjectAuthorityListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAuthorityModelImpl implements ProjectAuthorityModel {
    @Override
    public void setAuthority(String token, String userId, String projectId, int sourceType, String sourceId, JSONObject entities,final ProjectAuthorityListener projectAuthorityListener) {
        try {
            RPJProjectAuthorityService.getInstance().setProjectAuthority(token, userId, projectId, sourceType, sourceId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectAuthorityListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String jsonResult) throws JSONException, UnsupportedEncodingException {
                    projectAuthorityListener.setAuthorityListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String jsonSuccess) throws JSONException, UnsupportedEncodingException {
                    // No parsing happens: the listener's success call takes no data, so the body
                    // is carried as it is.
                    return new Object[]{statusCode, jsonSuccess};
                }

                @Override
                public void onMainSuccess(int statusCode, Object o) {
                    projectAuthorityListener.setAuthorityListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String jsonError) {
                    // Only the error body is forwarded, not the status code.
                    projectAuthorityListener.onError(jsonError);
                }

                @Override
                public void onFinish() {
                    projectAuthorityListener.onFinish();
                }
            });
        } catch (JSONException e) {
            // A JSONException or UnsupportedEncodingException from building the request ends here
            // without notifying the listener.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
