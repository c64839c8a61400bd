/*
 * Declares three project queries that all report through OnGetProjectOfFlowListener: two take a
 * company id and JSON conditions, the third takes only a project id.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.OnGetProjectOfFlowListener;

import org.json.JSONObject;

public interface ProjectOfFlowModel {
    void getProjectOfFlow(String token, String userId, String companyId, JSONObject conditions, OnGetProjectOfFlowListener listener);

    void getProjectsByConditions(String token, String userId, String companyId, JSONObject conditions, OnGetProjectOfFlowListener listener);

    void getProjectLibChangeInfo(String token, String userId, String projectId, OnGetProjectOfFlowListener listener);

}
