// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the push service cannot be had here, so it keeps registration and alias in memory.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int statusbarIcon;

    public void setmStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public int getmStatusbarIcon() {
        return statusbarIcon;
    }
}
