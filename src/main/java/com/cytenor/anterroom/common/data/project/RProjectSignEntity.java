package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RProjectSignEntity extends BaseInfo {
    public ArrayList<ProjectSignInfo> Rows = new ArrayList<>();

    public ArrayList<ProjectSignInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectSignInfo> rows) {
        Rows = rows;
    }
}
