/*
 * Builds a remote request that completes a task of a project's flow. It packs the token, user id,
 * project id and node name into a new RJsonParams and passes it to the inherited execute with the
 * caller's callback.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RCRFlowTaskService extends RCompanyRootService {

    private static RCRFlowTaskService sInstance;

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static RCRFlowTaskService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRFlowTaskService();
        }
        return sInstance;
    }

    /**
     * The taskNodeName argument is sent under the key labelCode, not under a key of its own name,
     * so whatever reads the request finds it there. The operation name sent is spelled the same as
     * this method.
     */
    public void completepProjectTask(String token, String userId, String projectId, String taskNodeName, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("labelCode", taskNodeName);

        execute("completepProjectTask", json, callback);
    }

}
