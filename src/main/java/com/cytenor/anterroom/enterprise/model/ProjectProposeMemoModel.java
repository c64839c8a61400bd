/*
 * Declares three operations keyed by token, user id and project id: one fetches results for a
 * conditions string into GetProjectProposeMemoInfosListener, and two send a JSONObject of content
 * and report to a BaseListener, the create call also taking a source type and source id.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.enterprise.listener.GetProjectProposeMemoInfosListener;

import org.json.JSONObject;

public interface ProjectProposeMemoModel {
    void getProjectProposeMemos(String token, String userId, String projectId,
                                String conditions, final GetProjectProposeMemoInfosListener listener);

    void createProjectProposeMemo(String token, String userId, String projectId,
                                  int sourceType, String sourceId, JSONObject content, final BaseListener listener);

    void updateProjectProposeMemo(String token, String userId, String projectId,
                                  JSONObject content, final BaseListener listener);
}
