// Stand-in for the Tencent QAL SDK (qalsdk) log, which cannot be had here: writes to android.util.Log.
package com.tencent.qalsdk.util;

import android.util.Log;

public class QLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
