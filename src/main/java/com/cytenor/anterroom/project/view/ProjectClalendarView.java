/*
 * Screen fed by ProjectClalendarPresenter: the dot list arrives as a raw string body, the
 * schedules already as ProjectScheduleInfo objects.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectClalendarView extends BaseView {
    void onGetProjectDotListSuccess(String body);

    void onGetProjectScheduleSuccess(List<ProjectScheduleInfo> scheduleInfos);
}
