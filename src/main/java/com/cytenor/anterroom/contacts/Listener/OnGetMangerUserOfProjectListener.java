package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;

import java.util.ArrayList;

/**
 * Delivers the managing users of a project.
 */
public interface OnGetMangerUserOfProjectListener extends BaseListener {
    void getMangerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos);
}
