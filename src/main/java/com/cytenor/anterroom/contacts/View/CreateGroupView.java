/*
 * A single callback that hands the group the server created to the screen that asked for it.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.view.BaseView;

/**
 * Delivers a newly created group.
 */
public interface CreateGroupView extends BaseView {
    void onCreateGroupSuccess(GroupInfo groupInfo);
}
