/*
 * Sets which entities may see one item of a project, in a single remote call. setProjectAuthority
 * puts the token, the user, the project, the item's sourceType and sourceId, and an entities
 * object into an RJsonParams. It passes them to the inherited execute as "setProjectAuthority".
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who may see one item (sourceType, sourceId) of a project.
 */
public class RPJProjectAuthorityService extends RProjectRootService {

    private static RPJProjectAuthorityService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectAuthorityService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectAuthorityService();
        }
        return sInstance;
    }

    /**
     * entities is nested whole as a JSONObject, so its shape is whatever the caller built.
     */
    public void setProjectAuthority(String token, String userId, String projectId, int sourceType, String sourceId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("sourceType", sourceType);
        json.put("sourceId", sourceId);
        json.put("entities", entities);
        execute("setProjectAuthority", json, callback);
    }
}
