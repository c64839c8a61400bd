/*
 * Callbacks a view gets as project operations finish: check data loaded with a manager id, modify,
 * remove, create, admin member added, and super-admin change or its failure with a company id.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface ModifyProjectView extends BaseView {
    void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo,String managerId);
    void onModifyProjectSuccess();
    void onModifyProjectSuperAdminSuccess();
    void onAddProjectMemberOfAdminSuccess();
    void onModifyProjectSuperAdminFail(int companyId);
    void onRemoveProjectSuccess();
    void onCreateProjectSuccess();
}
