/*
 * Opens and closes a camera watch session by handing each request to the project camera service
 * singleton with an anonymous callback. For a start request, onAsyncSuccess passes the status code
 * and raw response body through unparsed, and onMainSuccess parses the body with Gson as a list of
 * camera log records and reports the first one. The end callback only passes the result through
 * and acts on none of its hooks. No state is kept in the model between calls.
 */
package com.cytenor.anterroom.lechange.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectCameraLogInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectCameraService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraLogListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Each call reports results to its listener from onMainSuccess, and a start-watch service error
 * reports null. Other errors and exceptions thrown while sending are not passed on, so listeners
 * are never called in those cases.
 */
public class WatchCameraModeImpl implements WatchCameraModel
{
    @Override
    public void startWatchCamera(String token, String userId, String projectId, String cameraId, final GetProjectCameraLogListener getProjectCameraLogListener)
    {
        try {
            // Every hook of this callback is overridden, and only onAsyncSuccess, onMainSuccess
            // and onServiceError do any work.
            RPJProjectCameraService.getInstance().startWatchCamera(token, userId, projectId, cameraId, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnString) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The status code and body are returned together, still unparsed. JSON
                    // decoding is left to onMainSuccess.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ProjectCameraLogInfo objects rather than generic maps.
                    Type type = new TypeToken<ArrayList<ProjectCameraLogInfo>>(){}.getType();
                    // Gson returns null for a null or empty body. For example, a body of "[]"
                    // yields an empty list, and both cases fall through to the null report below.
                    ArrayList<ProjectCameraLogInfo> projectCameraTokens = gson.fromJson((String) object, type);
                    // Only element 0 is reported. With a two-record array, the second record is
                    // dropped.
                    if(projectCameraTokens != null && projectCameraTokens.size() > 0) {
                        getProjectCameraLogListener.getProjectCameraLogListener(projectCameraTokens.get(0));
                    }else {
                        getProjectCameraLogListener.getProjectCameraLogListener(null);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String resultInfo) {
                    // A service error reports null, just as an empty result does, so the listener
                    // cannot tell the two apart.
                    getProjectCameraLogListener.getProjectCameraLogListener(null);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Failures raised while sending are printed here and go no further.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endWatchCamera(String token, String userId, String projectId, String cameraId, String projectCameraLogId, final BaseListener baseListener)
    {
        try {
            // The log id given here is the one taken from the record that startWatchCamera
            // reported.
            RPJProjectCameraService.getInstance().endWatchCamera(token, userId, projectId, cameraId, projectCameraLogId, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String returnString) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The same status-and-body pass-through is used as for the start request.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String resultInfo) {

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
}
