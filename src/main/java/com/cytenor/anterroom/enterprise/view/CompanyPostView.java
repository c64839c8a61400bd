/*
 * Callbacks, extending BaseView: a signal with no data after a post is deleted, and the
 * ProjectPostInfo after one is added.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface CompanyPostView extends BaseView{
    void delCompanyPostSuccess();

    void addCompanyPosSuccess(ProjectPostInfo projectPostInfo);


}
