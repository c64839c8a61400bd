package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of removing members from a group, or of quitting it.
 */
public interface OnRemoveMemberListener extends BaseListener {
}
