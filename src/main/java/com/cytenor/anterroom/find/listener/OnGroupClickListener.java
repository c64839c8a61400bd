package com.cytenor.anterroom.find.listener;

import com.cytenor.anterroom.common.data.GroupInfo;

/**
 * A group (chat group, project, company or department) was picked as the share target.
 */
public interface OnGroupClickListener {
    boolean onGroupClickListener(GroupInfo groupInfo);
}
