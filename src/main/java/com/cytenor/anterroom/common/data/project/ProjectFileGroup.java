/*
 * Groups a list of ProjectFileInfo under one name and type.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class ProjectFileGroup extends BaseInfo {

    /**
     * fileInfoType defaults to 99 until set. The fields are public, so callers can bypass the
     * accessors.
     */
    public int fileInfoType = 99;
    public String name;
    /**
     * Starts as an empty list, so adding to it needs no null check. setProjectFileInfos replaces
     * the reference rather than copying into it.
     */
    public List<ProjectFileInfo> projectFileInfos = new ArrayList<>();

    public int getFileInfoType() {
        return fileInfoType;
    }

    public void setFileInfoType(int fileInfoType) {
        this.fileInfoType = fileInfoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProjectFileInfo> getProjectFileInfos() {
        return projectFileInfos;
    }

    public void setProjectFileInfos(List<ProjectFileInfo> projectFileInfos) {
        this.projectFileInfos = projectFileInfos;
    }
}
