package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RProjectAuthorityEntity extends BaseInfo {
    public ArrayList<ProjectAuthorityInfo> Rows = new ArrayList<>();

    public ArrayList<ProjectAuthorityInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<ProjectAuthorityInfo> rows) {
        Rows = rows;
    }
}
