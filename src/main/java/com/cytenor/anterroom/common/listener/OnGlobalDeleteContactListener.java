package com.cytenor.anterroom.common.listener;

import com.cytenor.anterroom.common.global.Constant;

/**
 * Told by GlobalHelper when a contact was deleted; carries the contact's IM id and the kind of
 * group the deletion concerns.
 */
public interface OnGlobalDeleteContactListener {
    void onDeleteContactListener(String txUserId, Constant.GROUP_TYPE groupType);
}
