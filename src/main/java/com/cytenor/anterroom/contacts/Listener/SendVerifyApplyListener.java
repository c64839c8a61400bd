package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of sending a friend, group or project verify apply.
 */
public interface SendVerifyApplyListener extends BaseListener {
}
