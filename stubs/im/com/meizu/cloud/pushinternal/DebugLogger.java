// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): the push service cannot be had here, so it keeps registration and alias in memory.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
