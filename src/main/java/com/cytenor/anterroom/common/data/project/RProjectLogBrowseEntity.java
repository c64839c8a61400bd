package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RProjectLogBrowseEntity extends BaseInfo {
    public ArrayList<ProjectLogInfo> Rows = new ArrayList<>();

    public ArrayList<ProjectLogInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectLogInfo> rows) {
        Rows = rows;
    }
}
