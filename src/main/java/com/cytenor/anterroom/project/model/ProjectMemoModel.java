/*
 * Declares what a project memo model offers: creating, listing, counting, reading, modifying,
 * publishing and deleting memos, plus sending notices and running notify actions. Every method
 * returns void, so results reach the caller only through the listener objects passed in.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.enterprise.listener.SendNoticeListener;
import com.cytenor.anterroom.project.listener.ProjectMemoListener;

import org.json.JSONObject;

public interface ProjectMemoModel {
    void createMemo(String token, String userId, String projectId, JSONObject memo, JSONObject suite, ProjectMemoListener listener);
    void getProjectMemoList(String token, String userId, String projectId, String conditions, ProjectMemoListener listener);
    void getProjectMemoListCount(String token, String userId, String projectId, String conditions, ProjectMemoListener listener);

    void getProjectMemoList_1(String token, String userId, String projectId, String conditions, JSONObject memo, ProjectMemoListener listener);

    void getProjectMemoInfo(String token, String userId, String projectId, String id, ProjectMemoListener listener);
    void modifyProjectMemo(String token, String userId, String projectId, String id, JSONObject memo, JSONObject suite, ProjectMemoListener listener);

    void publishProjectMemo(String token, String userId, String projectId, String id, ProjectMemoListener listener);
    void deleteProjectMemo(String token, String userId, String projectId, String id, ProjectMemoListener listener);
    /**
     * The memo methods above take token before userId, but this method and the next take userId
     * first, so callers must follow the declared order exactly.
     */
    void sendRealTimeMessage(String userId,String token,JSONObject data,SendNoticeListener listener);
    void setProjectMemoToFinalTextAction(String userId,String token,String projectId,String messageId ,BaseListener listener);

    /**
     * The order here is token, projectId, userId, which differs again from the methods above.
     */
    void getMenuNotifyInfo(String token, String projectId, String userId, String menuId, String userName, String argument, SendNoticeListener listener);
    void execMemoDefaultNotify(String token, String userId, JSONObject data, ProjectMemoListener listener);
}
