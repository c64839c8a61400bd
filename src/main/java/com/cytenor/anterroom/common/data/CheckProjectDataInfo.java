/*
 * Plain holder for three integer values, ProjectMemo, ProjectSupervistion and ProjectStorage, with
 * matching getters and setters and no other logic. Each value is 0 until set, and the class does
 * not extend BaseInfo, so it is neither Serializable nor given creation fields.
 */
package com.cytenor.anterroom.common.data;

public class CheckProjectDataInfo {

    private int ProjectMemo;
    private int ProjectSupervistion;
    private int ProjectStorage;

    public int getProjectMemo() {
        return ProjectMemo;
    }

    public void setProjectMemo(int ProjectMemo) {
        this.ProjectMemo = ProjectMemo;
    }

    public int getProjectSupervistion() {
        return ProjectSupervistion;
    }

    public void setProjectSupervistion(int ProjectSupervistion) {
        this.ProjectSupervistion = ProjectSupervistion;
    }

    public int getProjectStorage() {
        return ProjectStorage;
    }

    public void setProjectStorage(int ProjectStorage) {
        this.ProjectStorage = ProjectStorage;
    }
}
