/*
 * Hands over two ArrayLists at once in its single success call, the DepartmentInfo entries and the
 * DepartmentMemberInfo entries, matching GetDepartmentAndMemberListener in shape.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetMyDepartmentsAndMembersListener extends BaseListener {
    void getMyDepartmentsAndMembersOnSuccess(ArrayList<DepartmentInfo> myDepartmentInfos, ArrayList<DepartmentMemberInfo> myDepartmentMemberInfos);
}
