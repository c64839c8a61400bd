// Stand-in for Androids' utils.ThreadUtil (a replacement written from the app's callers): runs work on the main
// thread.
package cn.forward.androids.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static ThreadUtil instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThreadUtil getInstance() {
        if (instance == null) {
            instance = new ThreadUtil();
        }
        return instance;
    }

    /** Runs r at once when called on the main thread, otherwise posts it there. */
    public void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
