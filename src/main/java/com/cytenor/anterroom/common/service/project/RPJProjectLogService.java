/*
 * Writes one project log entry. create packs the token, the user, the project and a caller-built
 * row object into an RJsonParams. It hands them to the inherited execute as "createProjectLog".
 * This class has no read call.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project logs (browse records and operation logs).
 */
public class RPJProjectLogService extends RProjectRootService {

    private static RPJProjectLogService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectLogService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectLogService();
        }
        return sInstance;
    }

    /**
     * row is sent whole under "row", so the log fields are defined by the caller.
     */
    public void create(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        execute("createProjectLog", json, callback);
    }
}
