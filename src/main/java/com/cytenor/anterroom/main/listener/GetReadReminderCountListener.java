/*
 * Callback that delivers a reminder count together with an image string, on top of BaseListener's
 * callbacks.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface GetReadReminderCountListener extends BaseListener {
    void getReadReminderCountSuccess(int newMessageCount, String faceImage);
}
