/*
 * Relays the calendar's two queries to ProjectClalendarModelImpl and their answers to
 * ProjectClalendarView. It takes userId from the caller, not from GlobalData, and sends no token.
 * Because the presenter is the model's listener, each query's answer comes back through the
 * callback of the same kind.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.project.listener.ProjectCalendarListener;
import com.cytenor.anterroom.project.model.ProjectCalendarModel;
import com.cytenor.anterroom.project.model.ProjectClalendarModelImpl;
import com.cytenor.anterroom.project.view.ProjectClalendarView;

import java.util.List;

/**
 * The calendar's data: the days of a span that hold schedules (the dots) and the schedules
 * themselves.
 */
public class ProjectClalendarPresenter extends BasePresenter implements ProjectCalendarListener {
    private ProjectClalendarView calendarView;
    private ProjectCalendarModel calendarModel;

    public ProjectClalendarPresenter(ProjectClalendarView view) {
        super(view);
        this.calendarView = view;
        this.calendarModel = new ProjectClalendarModelImpl();
    }

    /**
     * fromDate and toDate bound the span; the answer arrives as raw text at
     * onGetProjectDotListListener.
     */
    public void getProjectDotList(String projectId, String fromDate, String toDate, String userId) {
        calendarModel.getProjectDotList(projectId, fromDate, toDate, userId, this);
    }

    /**
     * Its answer arrives at onGetProjectScheduleListener as a list of ProjectScheduleInfo.
     */
    public void getProjectReminderList(String projectId, String fromDate, String toDate, String userId) {
        calendarModel.getProjectReminderList(projectId, fromDate, toDate, userId, this);
    }

    /**
     * The dot list reaches the view as the unparsed string the model gave.
     */
    @Override
    public void onGetProjectDotListListener(String result) {
        calendarView.onGetProjectDotListSuccess(result);
    }

    @Override
    public void onGetProjectScheduleListener(List<ProjectScheduleInfo> scheduleInfos) {
        calendarView.onGetProjectScheduleSuccess(scheduleInfos);
    }
}
