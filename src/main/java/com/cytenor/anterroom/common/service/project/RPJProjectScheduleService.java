/*
 * Carries the remote calls for project schedules: create, modify, delete, list, read one, and
 * three state setters. Each method builds a fresh RJsonParams with token, userId and projectId,
 * adds its own keys, and passes them with a remote method name and the callback to the inherited
 * execute. create and modify send row and suite, and the id-based calls name the schedule by id.
 * The three setters send identical payloads of id and an int state. Only the remote method they
 * name tells them apart.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project schedules (tasks): create, modify, delete, list, read one, and their states.
 */
public class RPJProjectScheduleService extends RProjectRootService {

    private static RPJProjectScheduleService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectScheduleService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectScheduleService();
        }
        return sInstance;
    }

    /**
     * No id is sent; the new schedule is described only by row and suite.
     */
    public void create(String token, String userId, String projectId, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("row", row);
        json.put("suite", suite);
        execute("createProjectSchedule", json, callback);
    }

    /**
     * Sends id beside row and suite to name the schedule to change.
     */
    public void modify(String token, String userId, String projectId, String id, JSONObject row, JSONObject suite, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("row", row);
        json.put("suite", suite);
        execute("modifyProjectSchedule", json, callback);
    }

    /**
     * Only the id names the schedule to delete.
     */
    public void del(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("deleteProjectSchedule", json, callback);
    }

    /**
     * conditions is a string that the caller formats.
     */
    public void getList(String token, String userId, String projectId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("conditions", conditions);
        execute("getProjectScheduleList", json, callback);
    }

    /**
     * Reads one schedule by id, with the same keys as del.
     */
    public void getInfo(String token, String userId, String projectId, String id, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        execute("getProjectScheduleInfo", json, callback);
    }

    /**
     * Sets the complete-rate state of a schedule.
     */
    public void setState(String token, String userId, String projectId, String id, int state, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        // Sends the same keys as the two setters below; only the remote method differs, here
        // setProjectScheduleCompleteRateState.
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("state", state);
        execute("setProjectScheduleCompleteRateState", json, callback);
    }

    /**
     * Sets the finish state.
     */
    public void setProjectScheduleState(String token, String userId, String projectId, String id, int state, RServiceCallback callback) throws UnsupportedEncodingException {
        // The int state is sent as given, and this method does not check its range.
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("state", state);
        execute("setProjectScheduleState", json, callback);
    }

    /**
     * Sets the accept state.
     */
    public void setProjectScheduleAccept(String token, String userId, String projectId, String id, int state, RServiceCallback callback) throws UnsupportedEncodingException {
        // Shares its payload with setState and setProjectScheduleState, so a call to the wrong
        // setter is not caught on this side.
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("projectId", projectId);
        json.put("id", id);
        json.put("state", state);
        execute("setProjectScheduleAccept", json, callback);
    }
}
