package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * Search for new contacts: users, companies or projects, whichever was searched.
 */
public interface SearchNewContactListener extends BaseListener {
    void onSearchStart();

    void onSearchFinish();

    void onSearchSuccess(ArrayList<? extends BaseInfo> results);
}
