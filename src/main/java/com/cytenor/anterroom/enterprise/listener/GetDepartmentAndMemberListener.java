/*
 * Delivers departments and department members together in a single success call, as two separate
 * ArrayLists, so the implementer receives both in one step.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetDepartmentAndMemberListener extends BaseListener {
    void getDepartmentAndMemberOnSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos);
}
