/*
 * Loads a project's blackboard data; each call takes the user's token and id and delivers its
 * result through the listener passed in, not through a return value.
 */
package com.cytenor.anterroom.firstpage.model;

import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.firstpage.listener.OnGetCreatePersonsListener;
import org.json.JSONObject;

public interface ProjectBlackboardModel {
    void getProjectBlackboardList(String token, String userId, String projectId, int recordCount, JSONObject jsonObject, OnGetBlackBoardListener listener);

    void getCreatePersonOfProjectBlackborad(String token, String userid, String projectid, int blackborad, OnGetCreatePersonsListener listener);
}
