package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of removing a friend.
 */
public interface OnDeleteFriendListener extends BaseListener {
}
