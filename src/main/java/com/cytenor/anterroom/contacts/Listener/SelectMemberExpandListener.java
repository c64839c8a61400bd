package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.UserInfo;

/**
 * Member picker lists: expand/collapse a group, pick a member.
 */
public interface SelectMemberExpandListener {
    boolean onOpenListener(int groupPositon);

    boolean onCloseListener(int groupPositon);

    void onSelectMemberListener(UserInfo memberInfo);
}
