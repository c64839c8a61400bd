package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of changing a project group member.
 */
public interface OnModifyMemberListener extends BaseListener {
}
