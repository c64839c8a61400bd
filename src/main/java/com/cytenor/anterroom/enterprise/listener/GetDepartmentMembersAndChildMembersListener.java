/*
 * Delivers one ArrayList of DepartmentMemberInfo in a single success call, with no separate list
 * of departments alongside it.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetDepartmentMembersAndChildMembersListener  extends BaseListener {
    void getDepartmentMembersAndChildMembersOnSuccess(ArrayList<DepartmentMemberInfo> myDepartmentMemberInfos);
}
