package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.view.BaseView;

/**
 * Member changes on a group or project shown on an info screen.
 */
public interface BaseGroupInfoView extends BaseView {
    void onAddMemberSuccess(GroupInfo groupInfo);

    void onDeleteGroupSuccess();

    void onRemoveMemberSuccess();

    void onQuitSuccess(GroupInfo groupInfo);
}
