// Stand-in for the JPush SDK (cn.jpush.android.api): the push service cannot be had here, so it keeps alias and tags in memory.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 on success. */
    void gotResult(int code, String alias, Set<String> tags);
}
