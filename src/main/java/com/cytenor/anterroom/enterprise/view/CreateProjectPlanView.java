/*
 * A single callback, with no data, fired once a project plan has been created.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface CreateProjectPlanView extends BaseView {
    //创建项目计划的反馈
    void createProjectPlanSuccess();
}
