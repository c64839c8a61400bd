/*
 * View callbacks for member changes in a project group. A removal reports the group and the
 * members taken out of it, while a modification reports no data.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

/**
 * Member changes inside a project group.
 */
public interface BaseProjectGroupInfoView extends BaseView {
    void onRemoveProjectGroupMemberSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos);

    void onModifyMemberSuccess();
}
