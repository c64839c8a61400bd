package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RProjectPostThumbDownEntity extends BaseInfo {
    public ArrayList<ProjectPostInfo> Rows = new ArrayList<>();

    public ArrayList<ProjectPostInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectPostInfo> rows) {
        Rows = rows;
    }
}
