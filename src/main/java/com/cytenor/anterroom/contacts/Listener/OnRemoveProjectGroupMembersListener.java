package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.ArrayList;

/**
 * Delivers the project group and the members removed from it.
 */
public interface OnRemoveProjectGroupMembersListener extends BaseListener {
    void RemoveSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos);
}
