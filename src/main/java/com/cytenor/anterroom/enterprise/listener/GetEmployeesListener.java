/*
 * Offers three success callbacks, all carrying an ArrayList of EmployeeInfo; which one fires tells
 * a plain fetch from a by-classify or by-user-ids fetch.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetEmployeesListener extends BaseListener {
    void getEmployeesSuccess(ArrayList<EmployeeInfo> employeeInfos);
    void getEmployeesByClassifySuccess(ArrayList<EmployeeInfo> employeeInfos);
    void getEmployeesByUserIdsSuccess(ArrayList<EmployeeInfo> employeeInfos);
}
