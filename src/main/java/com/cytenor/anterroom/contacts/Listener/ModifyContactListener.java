package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of changing a contact (remark name and the like).
 */
public interface ModifyContactListener extends BaseListener {
}
