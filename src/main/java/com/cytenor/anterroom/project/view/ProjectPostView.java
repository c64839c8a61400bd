/*
 * Callbacks telling a screen that a post was created, with its info, or deleted.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface ProjectPostView extends BaseView {
    void onCreatePostSuccess(ProjectPostInfo postInfo);

    void onDeletePostSuccess();
}
