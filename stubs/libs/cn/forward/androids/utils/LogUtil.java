// Stand-in for Androids' utils.LogUtil (a replacement written from the app's callers): logging to Logcat.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
