/*
 * Wraps two remote calls on the project data-state service. Each method fills a fresh RJsonParams
 * with the token, the user id and its own arguments. It then passes them to the inherited execute
 * with the remote method name and the callback. getDataStateList asks for states filtered by a
 * conditions string, and modifyDataState changes the state of one source type in one project.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Per-project data states (which modules hold unread data).
 */
public class RPJDataStateService extends RProjectRootService {

    private static RPJDataStateService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJDataStateService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJDataStateService();
        }
        return sInstance;
    }

    /**
     * No projectId is sent here, unlike modifyDataState. conditions is a string that the caller
     * formats.
     */
    public void getDataStateList(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getDataStateList", json, callback);
    }

    /**
     * sourceType is sent as a plain int, with no range check here.
     */
    public void modifyDataState(String token, String userId, int sourceType, String projectId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("sourceType", sourceType);
        json.put("projectId", projectId);
        execute("modifyDataState", json, callback);
    }
}
