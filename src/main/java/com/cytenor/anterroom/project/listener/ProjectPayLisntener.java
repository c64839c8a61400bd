/*
 * Callback that hands one list of ProjectPayInfo records to the caller of
 * ProjectPayModel.getProjectPayList.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectPayLisntener extends BaseListener {
    void onGetProjectPayListLisntener(List<ProjectPayInfo> payInfos);
}
