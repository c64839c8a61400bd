/*
 * Reminder calls of one project, each answered by the ProjectRemindListener callback of the same
 * kind and sent with the caller's token and user id.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectRemindListener;

import org.json.JSONObject;

public interface ProjectRemindModel {
    void getList(String token, String userId, String projectId, String orderby, ProjectRemindListener listener);

    /**
     * id names a single reminder; getInfo and del both answer with one ProjectReminderInfo.
     */
    void getInfo(String token, String userId, String projectId, String id, ProjectRemindListener listener);

    void del(String token, String userId, String projectId, String id, ProjectRemindListener listener);

    /**
     * The fields go in mrlData, with sID as a second object sent alongside; modify takes the same
     * pair plus the reminder id.
     */
    void create(String token, String userId, String projectId, JSONObject mrlData, JSONObject sID, ProjectRemindListener listener);

    void modify(String token, String userId, String projectId, String id, JSONObject mrlData, JSONObject sID, ProjectRemindListener listener);
}
