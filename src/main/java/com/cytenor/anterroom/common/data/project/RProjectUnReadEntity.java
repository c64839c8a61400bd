package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RProjectUnReadEntity extends BaseInfo {
    public ArrayList<ProjectUnReadInfo> Rows = new ArrayList<>();

    public ArrayList<ProjectUnReadInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectUnReadInfo> rows) {
        Rows = rows;
    }
}
