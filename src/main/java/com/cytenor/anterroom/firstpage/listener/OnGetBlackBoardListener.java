/*
 * Callback that receives a list of ProjectBlackBoardInfo blackboard entries, alongside whatever
 * BaseListener declares.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import java.util.ArrayList;

public interface OnGetBlackBoardListener extends BaseListener {
    void onGetBlackBoardListener(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfos);
}
