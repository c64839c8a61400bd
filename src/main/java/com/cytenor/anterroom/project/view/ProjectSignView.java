/*
 * Success callbacks for project signs: creating one passes its info; saving entities, cancelling
 * and setting a reminder pass nothing.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface ProjectSignView extends BaseView {
    void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo);

    void onSaveProjectSignEntitiesSuccess();

    void onCancelProjectSignSuccess();

    void onSetProjectSignRemindSuccess();
}
