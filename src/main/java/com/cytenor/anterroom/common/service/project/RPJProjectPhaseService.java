/*
 * Reads and changes the phases of one project. Each method builds a fresh RJsonParams with token,
 * userId and projectId and adds either a conditions string or an id and row. It then passes them
 * to the inherited execute with its remote method name and the callback. Two list calls differ
 * only in the remote method they name.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phases (stages) of a project.
 */
public class RPJProjectPhaseService extends RProjectRootService {

    private static RPJProjectPhaseService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectPhaseService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectPhaseService();
        }
        return sInstance;
    }

    /**
     * conditions is a plain string built by the caller.
     */
    public void getProjectPhaseList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectPhaseList", json, callback);
    }

    /**
     * Has the same keys as getProjectPhaseList; only the remote method name differs.
     */
    public void getProjectPhaseListOfMobile(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectPhaseListOfMobile", json, callback);
    }

    /**
     * phaseId is sent under the key "id", not "phaseId", as in the modify calls of the other
     * project services.
     */
    public void modifyProjectPhase(String token, String userId, String projectId, String phaseId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", phaseId);
        json.put("row", row);
        execute("modifyProjectPhase", json, callback);
    }
}
