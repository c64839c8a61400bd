/*
 * Passes ProjectProposeMemoInfo entries, typed as a List, to an implementer through a single
 * method on BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface GetProjectProposeMemoInfosListener   extends BaseListener {
    void onGetProjectProposeMemoInfosListener(List<ProjectProposeMemoInfo> projectProposeMemoInfos);
}
