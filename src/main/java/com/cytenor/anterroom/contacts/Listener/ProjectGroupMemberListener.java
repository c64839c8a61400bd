/*
 * Callbacks that a project group member list sends to its host. Group rows report chat, info, long
 * press and setting a member's role, passing their SubProjectInfo. Member rows report add (by
 * position), call, chat, info, sub member and sub member with set manager, and some of them also
 * pass the member's group.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;

/**
 * Row actions of the project group member list.
 */
public interface ProjectGroupMemberListener {
    void onGroupItemChatClick(SubProjectInfo subProjectInfo);

    void onGroupItemInfoClick(SubProjectInfo subProjectInfo);

    void onGroupItemInfoLongClick(SubProjectInfo subProjectInfo);

    void onGroupSetMeRole(SubProjectInfo subProjectInfo, MemberInfo memberInfo);

    void onMemberItemAddMember(int position);

    void onMemberItemCallClick(MemberInfo memberInfo);

    void onMemberItemChatClick(MemberInfo memberInfo);

    void onMemberItemInfoClick(SubProjectInfo subProjectInfo, MemberInfo memberInfo);

    void onMemberItemSubMember(SubProjectInfo subProjectInfo, MemberInfo memberInfo);

    void onMemberItemSubMemberAndSetManger(SubProjectInfo subProjectInfo, MemberInfo memberInfo);
}
