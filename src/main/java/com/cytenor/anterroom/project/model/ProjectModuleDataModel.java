package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;

import org.json.JSONObject;

/**
 * The remote calls one project module (site records, notes, schedules, tasks) offers. Results come
 * back through the listener with the service types of OnProjectModuleDataListener.
 */
public interface ProjectModuleDataModel {
    void createData(String projectId, JSONObject row, JSONObject suite, OnProjectModuleDataListener listener);

    void deleteData(String projectId, String id, OnProjectModuleDataListener listener);

    void modifyData(String projectId, String id, JSONObject row, JSONObject suite, OnProjectModuleDataListener listener);

    void getListData(String projectId, String conditions, OnProjectModuleDataListener listener);

    void getInfo(String projectId, String id, OnProjectModuleDataListener listener);

    void setState(String projectId, String id, int state, OnProjectModuleDataListener listener);
}
