package com.cytenor.anterroom.contacts.Listener;

/**
 * Told once a contact was taken off the black list.
 */
public interface OnDeleteBlackContactListener extends BaseListener {
    void onDeletBlackContactListener();
}
