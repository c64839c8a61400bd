/*
 * Wraps camera actions for projects: create, modify and delete, sharing, starting and ending a
 * viewing session, managers, and several queries. Each method builds a fresh RJsonParams, token
 * and userId first, then its ids, and passes it to the inherited execute on the project root
 * service. A viewing session needs two calls in order, startWatchCamera then endWatchCamera, the
 * second with the projectCameraLogId its caller supplies.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJProjectCameraService extends RProjectRootService {

    /**
     * Created on the first getInstance call and reused after; the private constructor leaves
     * getInstance as the only access.
     */
    private static RPJProjectCameraService sInstance;

    private RPJProjectCameraService() {
    }

    public static RPJProjectCameraService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectCameraService();
        }
        return sInstance;
    }

    /**
     * The new camera's fields go as one JSONObject under the key row, with no cameraId since none
     * exists yet.
     */
    public void createProjectCamera(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        execute("createProjectCamera", json, callback);
    }

    public void modifyProjectCamera(String token, String userId, String projectId, String cameraId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("cameraId", cameraId);
        json.put("row", row);
        execute("modifyProjectCamera", json, callback);
    }

    public void deleteProjectCamera(String token, String userId, String projectId, String cameraId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("cameraId", cameraId);
        execute("deleteProjectCamera", json, callback);
    }

    /**
     * entities lists the targets to share the camera with; deleteProjectCameraShared sends the
     * same shape to remove them.
     */
    public void addProjectCameraShared(String token, String userId, String projectId, String cameraId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("cameraId", cameraId);
        json.put("entities", entities);
        execute("addProjectCameraShared", json, callback);
    }

    public void deleteProjectCameraShared(String token, String userId, String projectId, String cameraId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("cameraId", cameraId);
        json.put("entities", entities);
        execute("deleteProjectCameraShared", json, callback);
    }

    public void startWatchCamera(String token, String userId, String projectId, String cameraId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("cameraId", cameraId);
        execute("startWatchCamera", json, callback);
    }

    /**
     * projectCameraLogId ties this end call to a session; without it the end cannot be matched to
     * its start.
     */
    public void endWatchCamera(String token, String userId, String projectId, String cameraId, String projectCameraLogId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("cameraId", cameraId);
        json.put("projectCameraLogId", projectCameraLogId);
        execute("endWatchCamera", json, callback);
    }

    /**
     * With a projectId this overload posts to getMyProjectCameraByConditions, a different action
     * from the overload without projectId.
     */
    public void getProjectCameraByConditions(String token, String userId, String projectId, String condition, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("condition", condition);
        execute("getMyProjectCameraByConditions", json, callback);
    }

    /**
     * Without a projectId this overload posts to getProjectCameraByConditions and sends only the
     * condition string.
     */
    public void getProjectCameraByConditions(String token, String userId, String condition, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("condition", condition);
        execute("getProjectCameraByConditions", json, callback);
    }

    /**
     * Sends manager settings as one row object with no project or camera id, so those must be
     * inside row.
     */
    public void setProjectCameraManager(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("row", row);
        execute("setProjectCameraManager", json, callback);
    }

    public void getProjectCameraManagerByConditions(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getProjectCameraManagerByConditions", json, callback);
    }

    /**
     * Scoped by cameraId with a conditions string, for listing the shares of one camera.
     */
    public void getProjectCameraSharedByConditions(String token, String userId, String cameraId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("cameraId", cameraId);
        json.put("conditions", conditions);
        execute("getProjectCameraSharedByConditions", json, callback);
    }
}
