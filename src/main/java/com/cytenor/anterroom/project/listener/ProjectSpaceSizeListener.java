/*
 * Delivers ProjectSpaceSizeInfo records as a list on success, while errors and lifecycle signals
 * come from the inherited BaseListener methods.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface ProjectSpaceSizeListener extends BaseListener {
    void getProjectSpaceSizeSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos);
}
