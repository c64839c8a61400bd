/*
 * Holds one phase's id, title, state and planned end date as fields with getters and setters, and
 * keeps its rate entries in a public list with no accessors that starts empty.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * A phase (stage) of a project. State 1 or 2 marks the current phase.
 */
public class ProjectPhaseInfo extends BaseInfo {
    private String Id = "";
    private String Title = "";
    /**
     * Starts at 0, so a new phase is not the current one until State is set to 1 or 2.
     */
    private int State;
    private String PlanEndDate = "";
    public ArrayList<ProjectRateInfo> projectRateInfos = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getPlanEndDate() {
        return PlanEndDate;
    }

    public void setPlanEndDate(String planEndDate) {
        PlanEndDate = planEndDate;
    }
}
