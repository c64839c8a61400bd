/*
 * Holds the five role names read from a repair project's Params text as private fields with
 * getters and setters, and it is Serializable. Unlike the other beans here, no field has a
 * starting value, so any role not filled reads null rather than empty text.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;

/**
 * The users named in a repair project's Params text: manager, designer, constructor, supervisor
 * and investment supervision. The JSON names are the field names.
 */
public class ProjectRepairParams implements Serializable {
    /**
     * Keep these field names as they are, since they double as the JSON names in the Params text.
     */
    private String ProjectManager;
    private String Designer;
    private String Constructor;
    private String Supervisor;
    private String InvestmentSupervision;

    public String getProjectManager() {
        return ProjectManager;
    }

    public void setProjectManager(String projectManager) {
        ProjectManager = projectManager;
    }

    public String getDesigner() {
        return Designer;
    }

    public void setDesigner(String designer) {
        Designer = designer;
    }

    public String getConstructor() {
        return Constructor;
    }

    public void setConstructor(String constructor) {
        Constructor = constructor;
    }

    public String getSupervisor() {
        return Supervisor;
    }

    public void setSupervisor(String supervisor) {
        Supervisor = supervisor;
    }

    public String getInvestmentSupervision() {
        return InvestmentSupervision;
    }

    public void setInvestmentSupervision(String investmentSupervision) {
        InvestmentSupervision = investmentSupervision;
    }
}
