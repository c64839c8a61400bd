/*
 * Callback through which a blackboard list hands a tapped entry to its owner.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;

public interface BlackBoardAdapterListener {
    /** A blackboard row was tapped. */
    void onClickBlackBoardItemListener(ProjectBlackBoardInfo projectBlackBoardInfo);
}
