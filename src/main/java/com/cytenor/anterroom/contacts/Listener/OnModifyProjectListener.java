package com.cytenor.anterroom.contacts.Listener;

/**
 * Told once a project was modified.
 */
public interface OnModifyProjectListener extends BaseListener {
    void onModifyProjectListener();
}
