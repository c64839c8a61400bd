/*
 * Callback for ReadReminderModel.setReadingReminders that signals success with no data.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface SetReadRemindersListener extends BaseListener {
    void setReadRemindersSuccess();
}
