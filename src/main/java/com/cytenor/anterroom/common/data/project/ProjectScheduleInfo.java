/*
 * Holds one schedule item of a project: its priority and plan date, the responsible user, and the
 * user who finished it with the finish date and an accept value. The constructor tags each new
 * instance with the schedule source type, so code that reads the inherited source type can tell it
 * apart from other project module records. Every getter and setter reads or stores its field
 * directly, with no checks.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.global.Constant;

/**
 * A project schedule (task, source type 10): who is responsible and by when, and who finished
 * and accepted it.
 */
public class ProjectScheduleInfo extends BaseProjectModuleInfo {
    private int Priority;
    /**
     * String fields start as empty text rather than null, so a record that was never filled still
     * returns usable strings.
     */
    private String PlanDate = "";
    private String ResponsibleUserId = "";
    private String ResponsibleUserName = "";
    /**
     * Kept as a plain int with no range check; the setter stores any value it is given.
     */
    private int Accept;
    private String FinishUserId = "";
    private String FinishUserName = "";
    private String FinishDate = "";

    public ProjectScheduleInfo() {
        // Setting the source type here means callers never set it themselves. The inherited setter
        // can still change it later.
        setSourceType(Constant.PROJECT_SOURCETYPE_SCHEDULE);
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }

    public String getResponsibleUserId() {
        return ResponsibleUserId;
    }

    public void setResponsibleUserId(String responsibleUserId) {
        ResponsibleUserId = responsibleUserId;
    }

    public String getResponsibleUserName() {
        return ResponsibleUserName;
    }

    public void setResponsibleUserName(String responsibleUserName) {
        ResponsibleUserName = responsibleUserName;
    }

    public int getAccept() {
        return Accept;
    }

    public void setAccept(int accept) {
        Accept = accept;
    }

    public String getFinishUserId() {
        return FinishUserId;
    }

    public void setFinishUserId(String finishUserId) {
        FinishUserId = finishUserId;
    }

    public String getFinishUserName() {
        return FinishUserName;
    }

    public void setFinishUserName(String finishUserName) {
        FinishUserName = finishUserName;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }
}
