/*
 * Asks for calendar data of one project over a date range through two remote calls, one for dot
 * marks and one for reminders. Each call builds an RJsonParams of projectId, fromDate, toDate and
 * userId. It passes them to the inherited execute with its method name.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Calendar of a project between fromDate and toDate. No token is sent.
 */
public class RPJProjectCalendarService extends RProjectRootService {

    private static RPJProjectCalendarService sInstance;

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static RPJProjectCalendarService getInstance() {
        if (sInstance == null) {
            sInstance = new RPJProjectCalendarService();
        }
        return sInstance;
    }

    /**
     * Here projectId comes first and userId last, unlike the other project services, so check
     * positional arguments when calling. The date strings are sent as given, without parsing.
     */
    public void getProjectDotList(String projectId, String fromDate, String toDate, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("projectId", projectId);
        json.put("fromDate", fromDate);
        json.put("toDate", toDate);
        json.put("userId", userId);
        execute("getProjectDotList", json, callback);
    }

    /**
     * RPJProjectReminderService.getList uses the same remote method name but sends token and
     * conditions instead of a date range.
     */
    public void getProjectReminderList(String projectId, String fromDate, String toDate, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("projectId", projectId);
        json.put("fromDate", fromDate);
        json.put("toDate", toDate);
        json.put("userId", userId);
        execute("getProjectReminderList", json, callback);
    }
}
