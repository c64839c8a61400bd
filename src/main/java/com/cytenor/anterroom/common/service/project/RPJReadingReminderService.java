/*
 * Wraps the project server's reading-reminder calls. Each method packs the caller's token and
 * userId with its own arguments into an RJsonParams, then hands them, with a remote method name,
 * to execute, which answers through the callback. Callers reach the class through getInstance.
 * Through RProjectRootService.setmServerHost, its requests go to PROJECT_ROOT_PATH +
 * "PJReadingReminderService/", the class name without its first letter.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Reading reminders: the unread new messages of the user's projects.
 */
public class RPJReadingReminderService extends RProjectRootService {

    private static RPJReadingReminderService sInstance;

    /**
     * Creates the instance on the first call only, so every later caller shares that one service
     * object.
     */
    public static RPJReadingReminderService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJReadingReminderService();
        }
        return sInstance;
    }

    /**
     * The remote method name given to execute is the same as the Java method name, here and in
     * every method below.
     */
    public void getReadingReminderCount(String token, String userId, JSONObject conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getReadingReminderCount", json, callback);
    }

    /**
     * Sends the same three fields as getReadingReminderCount; only the remote method name differs.
     */
    public void getReadingReminderCountGroupByProject(String token, String userId, JSONObject conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getReadingReminderCountGroupByProject", json, callback);
    }

    public void getReadingReminderList(String token, String userId, JSONObject conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        execute("getReadingReminderList", json, callback);
    }

    /**
     * Targets a single reminder by id and sends state as an int.
     */
    public void setReadingReminders(String token, String userId, String id, int state, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("id", id);
        json.put("state", state);
        execute("setReadingReminders", json, callback);
    }

    /**
     * Selects reminders by conditions instead of by id; conditions is a String here, while the
     * reading methods above take a JSONObject.
     */
    public void setReadingRemindersByConditions(String token, String userId, String conditions, int state, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        json.put("state", state);
        execute("setReadingRemindersByConditions", json, callback);
    }
}
