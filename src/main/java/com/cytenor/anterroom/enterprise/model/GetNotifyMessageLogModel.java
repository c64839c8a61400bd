/*
 * Declares the notify-message-log operations: fetching the log, counting it and marking it read,
 * each filtered by an rc_conditions string. It also fetches default notify info for an object and
 * a context given as JSONObjects. Every operation answers through a listener rather than a return
 * value.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.enterprise.listener.GetDefaultNotifyInfoListener;
import com.cytenor.anterroom.enterprise.listener.GetNotifyMessageLogCountListener;
import com.cytenor.anterroom.enterprise.listener.GetNotifyMessageLogListener;

import org.json.JSONObject;

public interface GetNotifyMessageLogModel {
    void getNotifyMessageLog(String token, String auto_id, String rc_conditions, GetNotifyMessageLogListener listener);
    void getNotifyMessageLogCount(String token, String auto_id, String rc_conditions, GetNotifyMessageLogCountListener listener);
    void setNotifyMessageLogRead(String token, String auto_id, String rc_conditions, BaseListener listener);
    void getDefaultNotifyInfo(String token, String auto_id, JSONObject object_info, JSONObject context_info, GetDefaultNotifyInfoListener listener);
}
