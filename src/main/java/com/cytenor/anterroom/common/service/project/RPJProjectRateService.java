/*
 * Reads and writes the progress rates of one project. Each method builds a fresh RJsonParams with
 * token, userId and projectId and adds either a conditions string or a row object. It then passes
 * them to the inherited execute with a remote method name and the callback. Two list calls send
 * identical keys and differ only in the remote method they name.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress rates of the phases of a project.
 */
public class RPJProjectRateService extends RProjectRootService {

    private static RPJProjectRateService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectRateService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectRateService();
        }
        return sInstance;
    }

    /**
     * Named getList here, but the remote method is getProjectRateList.
     */
    public void getList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectRateList", json, callback);
    }

    /**
     * Sends the same keys as getList to a separate remote method.
     */
    public void getProjectRateListOfNoResult(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectRateListOfNoResult", json, callback);
    }

    /**
     * The new rate is described only by row; no suite is sent, unlike create in the note service.
     */
    public void create(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        execute("createProjectRate", json, callback);
    }

    /**
     * Unlike modify in the note or schedule services, no id is sent, and the whole change travels
     * in row.
     */
    public void modify(String token, String userId, String projectId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        execute("modifyProjectRate", json, callback);
    }
}
