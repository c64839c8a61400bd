package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once a friend was removed.
 */
public interface FriendView extends BaseView {
    void onDeleteFriendSuccess();
}
