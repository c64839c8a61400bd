/*
 * Delivers the MessageInfo list that GetMessageInfoModelImpl parses from the service's JSON reply,
 * with start, error and finish inherited.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.MessageInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetMessageInfoListener extends BaseListener {
    void onGetMessInfoSuccess(ArrayList<MessageInfo> messageInfos);
}
