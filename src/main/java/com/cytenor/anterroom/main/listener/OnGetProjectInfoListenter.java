/*
 * Callback that hands one ProjectInfo to the caller, in addition to the BaseListener callbacks.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetProjectInfoListenter extends BaseListener {
    void onGetProjectInfoSuccess(ProjectInfo projectInfo);
}
