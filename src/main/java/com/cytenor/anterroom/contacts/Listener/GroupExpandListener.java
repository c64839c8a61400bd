package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;

/**
 * Clicks on the expandable group list: expand/collapse, a group row, a member row.
 */
public interface GroupExpandListener {
    boolean onOpenListener(int groupPositon);

    boolean onCloseListener(int groupPositon);

    boolean onGroupClickListener(GroupInfo groupInfo);

    boolean onChildClickListener(UserInfo userInfo);
}
