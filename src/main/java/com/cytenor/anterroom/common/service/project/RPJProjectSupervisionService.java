/*
 * Carries the remote calls for project supervision records, one request per method. Each builds a
 * fresh RJsonParams with token, userId and projectId and adds its own keys. It passes them, with a
 * remote method name and the callback, to the inherited execute, and no per-call state is kept.
 * create and modify send row and suite, modify, del and getInfo name the record by id, and getList
 * filters by a conditions string.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project supervision (inspection) records: create, modify, delete, list and read one.
 * The optional object of create and modify is sent under "suite", as RPJProjectMemoService does.
 */
public class RPJProjectSupervisionService extends RProjectRootService {

    private static RPJProjectSupervisionService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectSupervisionService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectSupervisionService();
        }
        return sInstance;
    }

    /**
     * No id is sent; the new record is described only by row and suite.
     */
    public void create(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        json.put("suite", suite);
        execute("createProjectSupervision", json, callback);
    }

    /**
     * Sends id beside row and suite to name the record to change.
     */
    public void modify(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("row", row);
        json.put("suite", suite);
        execute("modifyProjectSupervision", json, callback);
    }

    /**
     * Only the id names the record to delete; no row or suite is sent.
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("deleteProjectSupervision", json, callback);
    }

    /**
     * conditions is a preformatted string, not a JSON object, so the caller fixes its filter
     * syntax.
     */
    public void getList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectSupervisionList", json, callback);
    }

    /**
     * Reads one record by id, with the same keys as del.
     */
    public void getInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("getProjectSupervisionInfo", json, callback);
    }
}
