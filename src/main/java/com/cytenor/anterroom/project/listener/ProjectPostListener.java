/*
 * Results of ProjectPostModel: the created post as a ProjectPostInfo, or a bare signal that a
 * delete finished.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ProjectPostListener extends BaseListener {
    void onCreatePostListener(ProjectPostInfo postInfo);

    void onDeletePostListener();
}
