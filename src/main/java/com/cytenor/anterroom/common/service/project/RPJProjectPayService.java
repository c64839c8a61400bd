/*
 * Lists the payments of one project. getProjectPayList puts the token, the user, the project and a
 * conditions string into an RJsonParams. It passes them to the inherited execute as
 * "getProjectPayList".
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Payments of a project.
 */
public class RPJProjectPayService extends RProjectRootService {

    private static RPJProjectPayService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectPayService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectPayService();
        }
        return sInstance;
    }

    /**
     * conditions is sent as the caller formats it.
     */
    public void getProjectPayList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectPayList", json, callback);
    }
}
