/*
 * Returns one ArrayList of DepartmentInfo through a single success call, extending BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetMyDepartmentsListener extends BaseListener {
    void getMyDepartmentsOnSuccess(ArrayList<DepartmentInfo> myDepartmentInfos);
}
