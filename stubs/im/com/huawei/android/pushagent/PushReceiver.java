// Stand-in for the Huawei push SDK 2.x (com.huawei.android.pushagent): the push service cannot be had here.
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }
}
