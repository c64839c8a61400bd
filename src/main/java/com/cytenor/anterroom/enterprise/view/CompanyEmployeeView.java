/*
 * Callbacks, extending BaseView, that receive employee lists fetched three ways: in full, by
 * classification and by user ids.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface CompanyEmployeeView extends BaseView{

     void getEmployeesOnSuccess(ArrayList<EmployeeInfo> array);

     void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> array );

    void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> list);


}
