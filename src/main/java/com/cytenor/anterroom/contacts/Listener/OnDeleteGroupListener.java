package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of deleting (dissolving) a group.
 */
public interface OnDeleteGroupListener extends BaseListener {
}
