package com.cytenor.anterroom.common.data;

import java.util.ArrayList;

/**
 * The reply's wrapper of a user's modules: the rows sit under "Rows".
 */
public class RModules extends BaseInfo {
    public ArrayList<Module> Rows = new ArrayList<>();

    public ArrayList<Module> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<Module> rows) {
        Rows = rows;
    }
}
