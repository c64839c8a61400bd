/*
 * Callback that delivers a list of NewMsgInfo reminders to the caller, in addition to the
 * callbacks inherited from BaseListener.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import java.util.ArrayList;

public interface GetReadReminderListListener extends BaseListener {
    void getReadReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos);
}
