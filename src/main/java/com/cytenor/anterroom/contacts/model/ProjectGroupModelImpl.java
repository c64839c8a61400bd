/*
 * Implements ProjectGroupModel by passing each call's arguments unchanged to the
 * RProjectGroupService singleton. Each call wraps the listener in an anonymous RServiceCallback.
 * Start, error and finish are forwarded one to one. For add, remove and modify, both success
 * callbacks signal success. For member removal, success is signalled only from the main-thread
 * callback. No method reads the server's result, and exceptions from issuing a request are printed
 * and not reported to the listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectGroupListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupModelImpl implements ProjectGroupModel{
    /**
     * Log tag for this class; no method shown here logs with it.
     */
    public static final String TAG = ProjectGroupModelImpl.class.getSimpleName();

    /**
     * projectGroupInfo goes to the service unchanged, so the caller must build the group JSON in
     * the form the service expects.
     */
    @Override
    public void addProjectGroup(String token, String userID, String projectID, JSONObject projectGroupInfo, final OnAddProjectGroupListener listener) {
        try {
            RProjectGroupService.getInstance().addProjectGroup(token, userID, projectID, projectGroupInfo, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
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
            // Only UnsupportedEncodingException is caught, and it is printed and not passed to the
            // listener.
            e.printStackTrace();
        }
    }

    /**
     * The group is named only by projectID and subProjectID; the caller's local group data is not
     * touched here.
     */
    @Override
    public void removeProjectGroup(String token, String userID, String projectID, String subProjectID, final BaseListener listener) {
        try {
            RProjectGroupService.getInstance().removeProjectGroup(token, userID, projectID, subProjectID, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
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
     * Works like addProjectGroup but calls the service's modify method; the caller must update any
     * local copy of the group itself.
     */
    @Override
    public void modifyProjectGroup(String token, String userID, String projectID, JSONObject projectGroupInfo, final BaseListener listener) {
        try {
            RProjectGroupService.getInstance().modifyProjectGroup(token, userID, projectID, projectGroupInfo, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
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
     * The entities JSON must already hold the Rows of member Ids. ProjectGroupMembersModelImpl
     * builds that form, but this method does not change any local member list or cache.
     */
    @Override
    public void removeProjectGroupMembers(String token, String useId, JSONObject entities, final BaseListener listener) {
        try {
            RProjectGroupService.getInstance().removeProjectGroupMembers(token, useId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                // The body is empty, so on this path the listener hears of success only through
                // onMainSuccess.
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This is the only place this operation signals success.
                    listener.onSuccess();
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
            // Failures in issuing the request are printed and not reported to the listener.
            e.printStackTrace();
        }
    }
}
