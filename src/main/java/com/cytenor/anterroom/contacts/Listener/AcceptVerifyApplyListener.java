package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of answering (accepting or refusing) a verify apply.
 */
public interface AcceptVerifyApplyListener extends BaseListener {
}
