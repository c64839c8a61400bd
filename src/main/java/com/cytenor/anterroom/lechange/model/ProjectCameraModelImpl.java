/*
 * Connects the project camera service to the listener interfaces. Each method passes its arguments
 * unchanged to the matching call on the RPJProjectCameraService singleton and supplies an
 * anonymous RServiceCallback. That callback returns the raw status code and response text from
 * onAsyncSuccess. Where a result list is expected, onMainSuccess turns the text into an ArrayList
 * with Gson and hands it to the caller's listener. Service errors go out as their message through
 * onError wherever the listener type has that method. No state is kept between requests, so the
 * methods may be called in any order.
 */
package com.cytenor.anterroom.lechange.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraSharedInfo;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.service.project.RPJProjectCameraService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraSharedListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraTokenListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every request builds its own callback and Gson instance, so concurrent requests
 * share no parsing state.
 */
public class ProjectCameraModelImpl implements ProjectCameraModel {

    @Override
    public void getProjectCameraByConditions(String token, String tagid, String conditions, final GetProjectCameraListener listener) {
        try {
            // The service method declares the checked JSONException and
            // UnsupportedEncodingException caught below; the callback passed here receives every
            // later step of the response.
            RPJProjectCameraService.getInstance().getProjectCameraByConditions(token, tagid, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    // Wraps the status code and the unparsed body in one array; no parsing happens
                    // here, and the listener is not touched.
                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    // The cast assumes the object delivered here is the response text; any other
                    // type throws ClassCastException before the listener is called.
                    String content = (String) obj;
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the element type
                    // ArrayList<ProjectCamera> at runtime despite erasure; with a plain
                    // ArrayList.class, Gson would fill the list with generic maps instead of
                    // ProjectCamera objects.
                    Type listType = new TypeToken<ArrayList<ProjectCamera>>(){}.getType();
                    // A body such as [{...},{...}] gives a list of two cameras and [] gives an
                    // empty list, while an empty body makes Gson return null; malformed JSON
                    // throws JsonSyntaxException, which nothing here catches.
                    ArrayList<ProjectCamera> projectCameraInfo = gson.fromJson(content, listType);
                    // The listener runs inside onMainSuccess, so it executes on whatever thread
                    // the service uses for that callback.
                    listener.GetProjectCameraListener(projectCameraInfo);

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // Only the message reaches the listener; serviceMethod and errorCode are
                    // dropped here.
                    listener.onError(message);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (JSONException e) {
            // If the service call itself throws, only a stack trace is printed and no listener
            // method runs, so a caller waiting on the listener gets no reply.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProjectCameraByConditions(String token, String tagid, String projectId, String conditions, final GetProjectCameraListener listener) {
        try {
            RPJProjectCameraService.getInstance().getProjectCameraByConditions(token, tagid, projectId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    String content = (String) obj;
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectCamera>>(){}.getType();
                    // Parsed the same way as the query without a project id: an empty body yields
                    // null and [] yields an empty list.
                    ArrayList<ProjectCamera> projectCameraInfo = gson.fromJson(content, listType);
                    listener.GetProjectCameraListener(projectCameraInfo);

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // Forwards just the message text, as in the other overload.
                    listener.onError(message);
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

    @Override
    public void setProjectCameraManager(String token, String tagid, JSONObject row, final BaseListener listener) {
        try {
            RPJProjectCameraService.getInstance().setProjectCameraManager(token, tagid, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // A service error reaches the caller as the message string alone.
                    listener.onError(message);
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

    @Override
    public void getProjectCameraManagerByConditions(String token, String tagid, String conditions, final GetProjectCameraTokenListener listener) {
        try {
            RPJProjectCameraService.getInstance().getProjectCameraManagerByConditions(token, tagid, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    String content = (String) obj;
                    Gson gson = new Gson();
                    // The fully qualified java.lang.reflect.Type is the same type as the imported
                    // Type used elsewhere in this class; the TypeToken subclass again keeps the
                    // element type for Gson.
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<ProjectCameraToken>>() {
                    }.getType();
                    // As with the camera lists, an empty body yields null and [] yields an empty
                    // list.
                    ArrayList<ProjectCameraToken> projectCameraTokens = gson.fromJson(content, listType);
                    listener.getProjectCameraTokenListener(projectCameraTokens);
                }

                // GetProjectCameraTokenListener declares no error method, so this callback has no
                // listener method to call for an error.
                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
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

    @Override
    public void createProjectCamera(String token, String tagid, String projectId, JSONObject row, final GetProjectCameraListener listener) {
        try {
            RPJProjectCameraService.getInstance().createProjectCamera(token, tagid, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    String content = (String) obj;
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<ProjectCamera>>() {
                    }.getType();
                    // Same parsing rules as the queries: [] gives an empty list, and an empty body
                    // gives null.
                    ArrayList<ProjectCamera> projectCameras = gson.fromJson(content, listType);
                    listener.GetProjectCameraListener(projectCameras);

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // Creation errors reach the GetProjectCameraListener through the onError
                    // method it inherits from BaseListener.
                    listener.onError(message);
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

    @Override
    public void modifyProjectCamera(String token, String tagid, String projectId, String projectCameraId, JSONObject row, final BaseListener listener) {
        try {
            RPJProjectCameraService.getInstance().modifyProjectCamera(token, tagid, projectId, projectCameraId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {


                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // Only the message is forwarded; the error code stays inside this callback.
                    listener.onError(message);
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

    @Override
    public void deleteProjectCamera(String token, String tagid, String projectId, String cameraId, final BaseListener listener) {
        try {
            RPJProjectCameraService.getInstance().deleteProjectCamera(token, tagid, projectId, cameraId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                 }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // The error message goes to the caller's BaseListener unchanged.
                    listener.onError(message);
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

    @Override
    public void addProjectCameraShared(String token, String tagid, String projectId, String cameraId, JSONObject entity, final BaseListener listener) {
        try {
            RPJProjectCameraService.getInstance().addProjectCameraShared(token, tagid, projectId, cameraId, entity, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    // The only callback in this class that calls onSuccess; the response body is
                    // not parsed, so the listener learns only that the call succeeded.
                    listener.onSuccess();


                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    listener.onError(message);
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

    @Override
    public void deleteProjectCameraShared(String token, String tagid, String projectId, String cameraId, JSONObject entity, final BaseListener listener) {
        try {
            RPJProjectCameraService.getInstance().deleteProjectCameraShared(token, tagid, projectId, cameraId, entity, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // Errors are forwarded as the message string, as in the other methods.
                    listener.onError(message);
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

    @Override
    public void getProjectCameraSharedByConditions(String token, String tagid, String cameraId, String conditions, final GetProjectCameraSharedListener listener) {
        try {
            RPJProjectCameraService.getInstance().getProjectCameraSharedByConditions(token, tagid, cameraId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String Content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String Content) throws JSONException, UnsupportedEncodingException {

                    return new Object[]{statusCode, Content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    String content = (String) obj;
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectCameraSharedInfo>>() {
                    }.getType();
                    // A reply such as [{...}] yields a one-entry list of ProjectCameraSharedInfo
                    // and [] yields an empty list; only an empty body yields null.
                    ArrayList<ProjectCameraSharedInfo> projectCameraSharedInfo = gson.fromJson(content, listType);
                    // The listener receives the list as Gson built it; nothing is filtered or
                    // sorted here.
                    listener.getProjectCameraSharedListener(projectCameraSharedInfo);


                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String message) {
                    // The share listener gets the error message through its inherited onError.
                    listener.onError(message);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            // As in every method here, a checked exception from the service call ends in a printed
            // stack trace, and the listener is never called.
            e.printStackTrace();
        }
    }
}
