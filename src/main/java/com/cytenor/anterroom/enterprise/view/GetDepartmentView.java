/*
 * Callbacks, extending BaseView, for department queries: all departments or the user's own,
 * department members, and combined results delivered as two lists in one call.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface GetDepartmentView extends BaseView{
    void getDepartmentsSuccess(ArrayList<DepartmentInfo> arrayList);
    void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> arrayList);
    void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> arrayList);
    /**
     * Departments come first here; getDepartmentAndMembersSuccess below takes the same two lists
     * in the opposite order.
     */
    void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentList, ArrayList<DepartmentMemberInfo> departmentMemberList);
    /**
     * The first list holds DepartmentMemberInfo and the second holds DepartmentInfo.
     */
    void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberList, ArrayList<DepartmentInfo> departmentList);

    /**
     * This one takes only a member list, with no departments.
     */
    void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> MembersList);

}
