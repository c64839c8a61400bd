/*
 * Requests company employee lists in three ways: by a condition string, by a JSON array of user
 * ids, or by a classification type. Each result is relayed to the employee view. Every request
 * method pairs with its own success callback, so the view learns which query produced a list from
 * which of its methods is called.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetEmployeesListener;
import com.cytenor.anterroom.enterprise.model.CompanyEmployeeModel;
import com.cytenor.anterroom.enterprise.model.CompanyEmployeesModelImpl;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONArray;

public class CompanyEmployeePresenter extends BasePresenter implements GetEmployeesListener {
    private CompanyEmployeeModel companyEmployeeModel = new CompanyEmployeesModelImpl();
    private CompanyEmployeeView companyEmployeeView;
    public CompanyEmployeePresenter(CompanyEmployeeView companyEmployeeView){
        super(companyEmployeeView);
        this.companyEmployeeView =companyEmployeeView;
    }

    /**
     * Only employees with a linked user are asked for. The clause is appended with no leading
     * space or separator, so the caller's conditions text must end in a way that lets it join
     * correctly, for example with a trailing space.
     */
    public void getEmployees(String companyId,String conditions){
        conditions+="and e.UserId is not null";
        companyEmployeeModel.getEmployee(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),companyId,conditions, this);
    }

    public void getEmployeesByUserIds(String companyId, JSONArray users) {
        companyEmployeeModel.getEmployeesInfoByUserIds(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), companyId, users, this);
    }

    /**
     * dataType is handed to the model as is, and this presenter does not check it.
     */
    public void getEmployeesByClassify(String companyId, int dataType, String conditions) {
        companyEmployeeModel.getEmployeesByClassify(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), companyId, dataType, conditions, this);
    }

    @Override
    public void getEmployeesSuccess(ArrayList<EmployeeInfo> employeePeople) {
        companyEmployeeView.getEmployeesOnSuccess(employeePeople);
    }

    @Override
    public void getEmployeesByUserIdsSuccess(ArrayList<EmployeeInfo> employeePeople) {
        companyEmployeeView.getEmployeesByUserIdsOnSuccess(employeePeople);
    }

    @Override
    public void getEmployeesByClassifySuccess(ArrayList<EmployeeInfo> employeePeople) {
        companyEmployeeView.getEmployeesByClassifyOnSuccess(employeePeople);
    }
}
