package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RProjectFileEntity extends BaseInfo {
    public ArrayList<ProjectFileInfo> Rows = new ArrayList<>();

    public ArrayList<ProjectFileInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectFileInfo> rows) {
        Rows = rows;
    }
}
