// Stand-in for CameraView's util.DeviceUtil (a replacement written from the app's callers).
package com.cjt2325.cameralibrary.util;

import android.os.Build;

public class DeviceUtil {
    /** Maker and model of this device, e.g. "Google Pixel 7". */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
