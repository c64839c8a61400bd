/*
 * Receives peer lookup results: either one user's details, or a signal that a batch of peers has
 * been cached.
 */
package com.cytenor.anterroom.communicate.listener;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetPeerListener extends BaseListener {

    void onSuccess(UserInfo userInfo);
    void onGetPeerGroupSuccess();
}
