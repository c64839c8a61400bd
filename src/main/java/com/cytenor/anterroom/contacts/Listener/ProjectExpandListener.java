package com.cytenor.anterroom.contacts.Listener;

import android.view.View;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;

/**
 * Clicks on the project list: expand/collapse, a project, a group or member, the operator button.
 */
public interface ProjectExpandListener {
    boolean onOpenListener(int groupPositon);

    boolean onCloseListener(int groupPositon);

    boolean onGroupClickListener(GroupInfo groupInfo);

    boolean onChildClickListener(UserInfo userInfo);

    boolean onChildClickListener(SubProjectInfo subProjectInfo);

    boolean onOperatorListener(View view, ProjectInfo projectInfo);
}
