/*
 * Two callbacks with no data: one after the menu notify info is fetched, and one after a real-time
 * message is sent.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface SendNoticeView extends BaseView{
     void getMenuNotifyInfoOnSuccess();
    void sendRealTimeMessageOnSuccess();
}
