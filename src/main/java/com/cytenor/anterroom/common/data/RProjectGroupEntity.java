/*
 * Wraps a list of SubProjectInfo rows, reachable both through the public Rows field and through
 * its getter and setter.
 */
package com.cytenor.anterroom.common.data;

import java.util.ArrayList;

public class RProjectGroupEntity extends BaseInfo  {
    public ArrayList<SubProjectInfo> Rows = new ArrayList<>();

    public ArrayList<SubProjectInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<SubProjectInfo> rows) {
        Rows = rows;
    }

}
