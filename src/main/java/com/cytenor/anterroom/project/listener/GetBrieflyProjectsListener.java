/*
 * Delivers a list of ProjectInfo records on success, while start, error and finish signals come
 * from the inherited BaseListener methods.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetBrieflyProjectsListener extends BaseListener {
    void getBrieflyProjectsSuccess(ArrayList<ProjectInfo> projectInfos);
}
