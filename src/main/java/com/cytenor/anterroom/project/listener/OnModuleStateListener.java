package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;

/**
 * A list row asks its host to mark an item read. With isLink the item's linked record (LinkId,
 * LinkType) is the one marked.
 */
public interface OnModuleStateListener {
    void OnModuleStateModifyListener(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink);
}
