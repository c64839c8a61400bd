package com.cytenor.anterroom.common.data;

import java.io.Serializable;

/**
 * The users named in a project's Params text (stored as "@@" + this object's JSON): owner, designer
 * (Anteroom), manager, customer service and supervision. The JSON names are the field names.
 */
public class ProjectParams implements Serializable {
    public String Onwer;
    public String Anteroom;
    public String ProjectManager;
    public String CustomerService;
    public String Supervision;

    public String getOnwer() {
        return Onwer;
    }

    public void setOnwer(String onwer) {
        Onwer = onwer;
    }

    public String getAnteroom() {
        return Anteroom;
    }

    public void setAnteroom(String anteroom) {
        Anteroom = anteroom;
    }

    public String getProjectManager() {
        return ProjectManager;
    }

    public void setProjectManager(String projectManager) {
        ProjectManager = projectManager;
    }

    public String getCustomerService() {
        return CustomerService;
    }

    public void setCustomerService(String customerService) {
        CustomerService = customerService;
    }

    public String getSupervision() {
        return Supervision;
    }

    public void setSupervision(String supervision) {
        Supervision = supervision;
    }
}
