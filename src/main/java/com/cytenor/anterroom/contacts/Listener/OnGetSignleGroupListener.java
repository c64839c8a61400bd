package com.cytenor.anterroom.contacts.Listener;

/**
 * Delivers the id of the group whose data was (re)loaded.
 */
public interface OnGetSignleGroupListener extends BaseListener {
    void onGetSignleGroupSuccess(String groupId);
}
