/*
 * Removes one contact from a user's contacts.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnDeleteFriendListener;

public interface FriendModel {
    void removeContact(String token, String userId, String contactId, OnDeleteFriendListener listener);
}
