// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.open): QQ cannot be had here, so shares are only logged.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static Handler main;

    public static synchronized Handler getMainHandler() {
        if (main == null) main = new Handler(Looper.getMainLooper());
        return main;
    }
}
