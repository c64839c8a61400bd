// Stand-in for the JPush SDK (cn.jpush.android.api): the push service cannot be had here, so it keeps alias and tags in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debug;
    private static Context context;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
        if (debug) Log.d(TAG, "init " + context.getPackageName());
    }

    /** Keeps the alias and tags (null leaves that one as it was) and reports success. */
    public static void setAliasAndTags(Context c, String alias, Set<String> tags, TagAliasCallback cb) {
        if (alias != null) JPushInterface.alias = alias;
        if (tags != null) JPushInterface.tags = new HashSet<>(tags);
        if (debug) Log.d(TAG, "alias " + JPushInterface.alias + ", tags " + JPushInterface.tags);
        if (cb != null) cb.gotResult(0, alias, tags);
    }
}
