/*
 * Handles sign-offs on project items through four remote calls. Each builds a fresh RJsonParams
 * with token, userId and projectId, adds either an entities object, a row, an id, or an id with an
 * int remind. It then passes them to the inherited execute with the remote method name and the
 * callback. createProjectSign adds one sign from row, saveProjectSignEntities sends a caller-built
 * entities object, and cancel and remind name an existing sign by id.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-offs (receipts) that project members give to items.
 */
public class RPJProjectSignService extends RProjectRootService {

    private static RPJProjectSignService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectSignService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectSignService();
        }
        return sInstance;
    }

    /**
     * entities is nested whole under "entities", so its shape is whatever the caller built.
     */
    public void saveProjectSignEntities(String token, String userId, String projectId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("entities", entities);
        execute("saveProjectSignEntities", json, callback);
    }

    /**
     * The new sign is described only by row; no id is sent.
     */
    public void createProjectSign(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        execute("createProjectSign", json, callback);
    }

    /**
     * Only the id names the sign to cancel.
     */
    public void cancelProjectSign(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("cancelProjectSign", json, callback);
    }

    /**
     * remind is sent as a plain int beside the id, with no range check here.
     */
    public void setProjectSignRemind(String token, String userId, String projectId, String id, int remind, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("remind", remind);
        execute("setProjectSignRemind", json, callback);
    }
}
