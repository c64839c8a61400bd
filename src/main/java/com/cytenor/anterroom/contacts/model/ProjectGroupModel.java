/*
 * Declares the project-group operations that are reported through listeners: add, remove and
 * modify a group, and remove members from it by a prebuilt JSON entities object. Every method
 * returns void, so results arrive through the listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectGroupListener;

import org.json.JSONObject;

public interface ProjectGroupModel {
    void addProjectGroup(String token, String userID, String projectID, JSONObject projectGroupInfo, OnAddProjectGroupListener listener);

    void removeProjectGroup(String token, String userID, String projectID, String subProjectID, BaseListener listener);

    void modifyProjectGroup(String token, String userID, String projectID, JSONObject projectGroupInfo, BaseListener listener);

    /**
     * Unlike the other methods, this one takes the request body ready-made instead of building it
     * from ids.
     */
    void removeProjectGroupMembers(String token, String useId, JSONObject entities, BaseListener listener);

}
