package com.cytenor.anterroom.project.activity;

import com.cytenor.anterroom.R;

/**
 * The people an item was sent to as a notice ("unreadinfos", members), with the same remind
 * button as the unread list.
 */
public class ProjectNotifyWhoListActivity extends ProjectUnReadListActivity {

    @Override
    protected int getTitleRes() {
        return R.string.notify_who_list_title;
    }
}
