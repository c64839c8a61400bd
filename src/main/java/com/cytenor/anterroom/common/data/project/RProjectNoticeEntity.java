/*
 * Wraps a list of EmployeeInfo rows, exposed both as a public field and through its accessors.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;

import java.util.ArrayList;

public class RProjectNoticeEntity extends BaseInfo {

    /**
     * Starts empty, not null.
     */
    public ArrayList<EmployeeInfo> Rows = new ArrayList<>();

    public ArrayList<EmployeeInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<EmployeeInfo> rows) {
        this.Rows = rows;
    }
}
