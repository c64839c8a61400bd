package com.cytenor.anterroom.contacts.Listener;

/**
 * Delivers the project library content once a project was committed.
 */
public interface OnCommitProjectListener extends BaseListener {
    void commitProjectSuccess(String projectLibContent);
}
