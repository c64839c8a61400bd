/*
 * Hands an implementer the default NotifyInfo entries as an ArrayList in one success call.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetDefaultNotifyInfoListener   extends BaseListener {
    void getDefaultNotifyInfoSuccess(ArrayList<NotifyInfo> defaultNotifyInfos);
}
