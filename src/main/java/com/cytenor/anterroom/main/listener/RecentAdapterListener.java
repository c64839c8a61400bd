/*
 * Callbacks for opening or deleting a recent entry at a position and for tapping the helper entry.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.RecentEntity;

public interface RecentAdapterListener {
    void onChatInfoListener(RecentEntity recentEntity, int position);
    void onDeleteRecentListener(RecentEntity recentEntity, int position);
    void onHeyijuHelperClickListener();
}
