package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

/**
 * Loads the user's black list; an empty condition loads all of it.
 */
public interface GetBlackContactsModel {
    void getBlackContacts(String token, String userid, String conditions, BaseListener listener);
}
