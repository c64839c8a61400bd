/*
 * Returns one ArrayList of DepartmentInfo through a single success call on top of BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetDepartmentsListener extends BaseListener {
    void getDepartmentsOnSuccess(ArrayList<DepartmentInfo> departmentInfos);
}
