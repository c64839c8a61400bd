/*
 * A single callback, with no data, for completing a project task.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface FlowTaskView extends BaseView{
    void completeProjectTaskOnSuccess();
}
