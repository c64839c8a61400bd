package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of renaming a group.
 */
public interface onModifyGroupNameListener extends BaseListener {
}
