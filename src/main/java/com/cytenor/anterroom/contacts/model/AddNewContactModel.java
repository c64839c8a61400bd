package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.SearchNewContactListener;

/**
 * Searches users, companies and projects by a free-text condition for the add-contact screen.
 */
public interface AddNewContactModel {
    void getUserInfoByConditions(String condition, SearchNewContactListener listener);

    void getCompaniesByConditions(String condition, SearchNewContactListener listener);

    void getProjectsByConditions(String condition, SearchNewContactListener listener);
}
