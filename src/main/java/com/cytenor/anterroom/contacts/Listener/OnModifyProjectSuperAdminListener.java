/*
 * Super admin change callbacks: success, failure with an integer error code, plus
 * OnGetProjectInfoListenter callbacks.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;

public interface OnModifyProjectSuperAdminListener extends BaseListener, OnGetProjectInfoListenter {
    void onModifyProjectSuperAdminListener();
    void onModifyProjectSuperAdminFail(int errCode);
}
