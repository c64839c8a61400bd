/*
 * Delivers NotifyMessageLogInfo entries typed as a List rather than an ArrayList, through one
 * success call.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.NotifyMessageLogInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface GetNotifyMessageLogListener   extends BaseListener {
    void getNotifyMessageLogSuccess(List<NotifyMessageLogInfo> notifyMessageLogInfos);

}
