/*
 * Declares the asynchronous employee lookups a caller can request. Each call returns at once and
 * reports its outcome through the supplied GetEmployeesListener instead of a return value.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.GetEmployeesListener;

import org.json.JSONArray;

public interface CompanyEmployeeModel {
    void getEmployee(String token,
                       String userId,
                       String companyId,
                       String searchKey,
                       GetEmployeesListener listener);

    /**
     * Looks up several employees in one request, by the user ids held in the JSONArray.
     */
    void getEmployeesInfoByUserIds(String token, String userId, String companyId, JSONArray userIds, GetEmployeesListener listener);

    void getEmployeesByClassify(String token,
                                String userId,
                                String companyId,
                                int type,
                                String searchKey,
                                GetEmployeesListener listener);
}
