/*
 * Reads the project blackboard through two remote calls that share one pattern. Each builds an
 * RJsonParams from the token, the user, the project and appKind. It then hands them, with a method
 * name and the callback, to the inherited execute. The list call also carries a caller-built
 * params object, while the creator query carries none.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The project blackboard: the latest items of the user's projects.
 */
public class RPJProjectBlackboardService extends RProjectRootService {

    private static RPJProjectBlackboardService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectBlackboardService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectBlackboardService();
        }
        return sInstance;
    }

    /**
     * params is nested as a JSONObject under "params", beside the flat appKind int.
     */
    public void getProjectBlackboardList(String token, String userId, String projectId, int appKind, JSONObject params, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("appKind", appKind);
        json.put("params", params);
        execute("getProjectBlackboardList", json, callback);
    }

    /**
     * Sends the keys of the list call without params, so the creator query takes no filter from
     * this side.
     */
    public void getCreatePersonOfProjectBlackborad(String token, String userId, String projectId, int appKind, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("appKind", appKind);
        execute("getCreatePersonOfProjectBlackboard", json, callback);
    }
}
