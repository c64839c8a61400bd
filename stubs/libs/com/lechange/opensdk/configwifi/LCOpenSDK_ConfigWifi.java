// Stand-in for the LeChange Open SDK's configwifi.LCOpenSDK_ConfigWifi (a plain stand-in: the real SDK broadcasts
// the Wi-Fi credentials to a camera over native smart-config). No camera can be reached here, so a started
// configuration never reports success (message 1000) to the handler; the caller's own timeout and online polling
// decide the outcome.
package com.lechange.opensdk.configwifi;

import android.os.Handler;
import android.util.Log;

public class LCOpenSDK_ConfigWifi {
    private static final String TAG = "LCOpenSDK_ConfigWifi";

    public static int configWifiStart(String deviceId, String ssid, String password, String capabilities, Handler handler) {
        Log.d(TAG, "config start for " + deviceId + " on " + ssid + " (" + capabilities + ")");
        return 0;
    }

    public static int configWifiStop() {
        Log.d(TAG, "config stop");
        return 0;
    }
}
