package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.UserInfo;

/**
 * Delivers the contact that was put on the black list.
 */
public interface OnAddBlackContactListener extends BaseListener {
    void onAddBlackContactListener(BlackContactInfo blackContactInfo);

    void onAddBlackContactListener(UserInfo userInfo);
}
