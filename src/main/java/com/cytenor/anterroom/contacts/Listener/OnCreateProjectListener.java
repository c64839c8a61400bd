/*
 * Project and project library creation callbacks, plus those of OnGetProjectInfoListenter and
 * OnGetSignleGroupListener.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;

public interface OnCreateProjectListener extends BaseListener , OnGetProjectInfoListenter, OnGetSignleGroupListener {
    void onCreateProjectListener();

    void onCreateProjectLibListener();
}
