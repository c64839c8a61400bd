/*
 * Callback for ReadReminderModel.setReadingRemindersByConditions that signals success without
 * returning any data.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface SetReadRemindersByConditionsListener extends BaseListener {
    void setReadRemindersByConditionsSuccess();
}
