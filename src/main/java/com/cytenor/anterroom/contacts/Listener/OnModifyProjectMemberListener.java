package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.ProjectInfo;

/**
 * Delivers the project whose member setting (e.g. pinned on top) changed.
 */
public interface OnModifyProjectMemberListener extends BaseListener {
    void modifyProjectMemberSuccess(ProjectInfo projectInfo);
}
