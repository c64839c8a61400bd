/*
 * Declares the department queries the enterprise module can issue. Each takes the session token,
 * auto_id and a company_id, and returns nothing: results arrive later through the listener passed
 * in. GetDePartmentModelImpl implements it against RCRDepartmentService.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.GetDepartmentAndMemberListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentMembersAndChildMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentsListener;
import com.cytenor.anterroom.enterprise.listener.GetMyDepartmentsAndMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetMyDepartmentsListener;

import org.json.JSONObject;

public interface GetDepartmentModel {
    void getDepartments(String token, String auto_id, String company_id, String date_version, GetDepartmentsListener getDepartmentsListener);
    void getDepartmentMembers(String token, String auto_id, String company_id, String department_id, String date_version, GetDepartmentMembersListener getDepartmentMembersListener);
    void getDepartmentMembersAndChildMembers(String token, String auto_id, String company_id, String department_id, GetDepartmentMembersAndChildMembersListener getDepartmentMembersAndChildMembersListener);
    /**
     * conditionInfo is a JSONObject here but a String in getMyDepartmentByConditions below, so
     * callers cannot pass the same condition value to both searches.
     */
    void getDepartmentAndMembers(String token, String auto_id, String company_id, JSONObject conditionInfo, GetDepartmentAndMemberListener getDepartmentAndMemberListener);

    void getMyDepartmentByConditions(String token, String auto_id, String company_id, String conditionInfo, GetMyDepartmentsListener getMyDepartmentsListener);

    void getMyDepartmentAndMembersOfMobile(String token, String auto_id, String company_id, GetMyDepartmentsAndMembersListener listener);
}
