/*
 * Contract for reminders: counts, lists and per-project counts, plus setting reminder state. Each
 * method takes a token and an app token and reports through its own listener type. The query
 * methods take their conditions as a JSONObject, while setReadingRemindersByConditions takes them
 * as a String.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.GetReadReminderCountListener;
import com.cytenor.anterroom.main.listener.GetReadReminderListListener;
import com.cytenor.anterroom.main.listener.GetReadingReminderCountByProjectListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersByConditionsListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersListener;
import org.json.JSONObject;

public interface ReadReminderModel {
    void getReadingReminderCount(String token, String appToken, JSONObject conditions, GetReadReminderCountListener listener);

    void getReadingReminderList(String token, String appToken, JSONObject conditions, GetReadReminderListListener listener);

    /**
     * Sets the given state on the single reminder named by readingReminderId, then reports to
     * SetReadRemindersListener.
     */
    void setReadingReminders(String token, String appToken, String readingReminderId, int state, SetReadRemindersListener listener);

    void getReadingReminderCountGroupByProject(String token, String appToken, JSONObject conditions, GetReadingReminderCountByProjectListener listener);

    void setReadingRemindersByConditions(String token, String appToken, String conditions, int state, SetReadRemindersByConditionsListener listener);
}
