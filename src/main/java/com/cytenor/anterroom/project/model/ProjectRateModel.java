/*
 * Remote calls on phase evaluations, all reporting to ProjectRateListener and carrying the
 * caller's token and user id.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.project.listener.ProjectRateListener;

import org.json.JSONObject;

public interface ProjectRateModel {
    /**
     * orderby sets the order of the returned list; projectPhaseInfo names the phase whose
     * evaluations are wanted.
     */
    void getList(String token, String userId, String projectId, String orderby, ProjectPhaseInfo projectPhaseInfo, ProjectRateListener listener);

    void modify(String token, String userId, String projectId, JSONObject mrlData, ProjectRateListener listener);

    void create(String token, String userId, String projectId, JSONObject mrlData, ProjectRateListener listener);

    /**
     * ProjectRatePresenter.getPhaseRateList uses this variant, which takes no orderby, passing the
     * phase object along with the project.
     */
    void getProjectRateListOfNoResult(String token, String userId, String projectId, ProjectPhaseInfo projectPhaseInfo, ProjectRateListener listener);
}
