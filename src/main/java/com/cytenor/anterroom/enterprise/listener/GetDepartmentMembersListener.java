/*
 * Delivers one ArrayList of DepartmentMemberInfo through a single success call, extending
 * BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetDepartmentMembersListener extends BaseListener {
    void getDepartmentMembersOnSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos);
}
