/*
 * Gives two no-argument success callbacks, one for menu notify info and one for real-time
 * messages.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface SendNoticeListener extends BaseListener{
    void getMenuNotifyInfoSuccess();
    void sendRealTimeMessageSuccess();
}
