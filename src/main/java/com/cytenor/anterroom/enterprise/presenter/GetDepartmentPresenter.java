/*
 * Loads departments and their members for a company on behalf of the signed-in user and relays
 * each result to one view. Every request method reads the token and user id from the GlobalData
 * user at call time. It passes this presenter to the model as the listener for that query type,
 * and the matching OnSuccess callback forwards the lists to the matching view method. One model
 * instance, created in the constructor, serves all six query types.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentAndMemberListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentMembersAndChildMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetDepartmentsListener;
import com.cytenor.anterroom.enterprise.listener.GetMyDepartmentsAndMembersListener;
import com.cytenor.anterroom.enterprise.listener.GetMyDepartmentsListener;
import com.cytenor.anterroom.enterprise.model.GetDePartmentModelImpl;
import com.cytenor.anterroom.enterprise.model.GetDepartmentModel;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetDepartmentPresenter extends BasePresenter implements GetDepartmentsListener, GetDepartmentMembersListener, GetDepartmentMembersAndChildMembersListener, GetDepartmentAndMemberListener, GetMyDepartmentsListener, GetMyDepartmentsAndMembersListener {

    private GetDepartmentView getDepartmentView;
    private GetDepartmentModel getDepartmentModel;

    /**
     * The model is created here rather than passed in, so each presenter owns its own
     * GetDePartmentModelImpl.
     */
    public GetDepartmentPresenter(GetDepartmentView getDepartmentView) {
        super(getDepartmentView);
        this.getDepartmentView = getDepartmentView;
        getDepartmentModel = new GetDePartmentModelImpl();
    }

    /**
     * Asks for the department list of a company, filtered by the conditions string; results arrive
     * in getDepartmentsOnSuccess.
     */
    public void getDepartments(String companyId, String conditions)
    {
        getDepartmentModel.getDepartments(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, conditions, this);
    }

    public void getDepartmentMembers(String companyId, String departmentId, String conditions)
    {
        getDepartmentModel.getDepartmentMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, departmentId, conditions, this);
    }

    /**
     * Takes no conditions string; its result goes to the view method
     * getDepartmentMembersAndMembersSuccess.
     */
    public void getDepartmentMembersAndChildMembers(String companyId, String departmentId)
    {
        getDepartmentModel.getDepartmentMembersAndChildMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, departmentId, this);
    }

    /**
     * Conditions come as a JSONObject here, unlike the string used by the other queries, and the
     * reply carries both departments and members.
     */
    public void getDepartmentAndMembers(String companyId, JSONObject object)
    {
        getDepartmentModel.getDepartmentAndMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, object, this);
    }

    /**
     * Delegates to the model's getMyDepartmentByConditions; the result arrives in
     * getMyDepartmentsOnSuccess.
     */
    public void getMyDepartments(String companyId, String conditions)
    {
        getDepartmentModel.getMyDepartmentByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, conditions, this);
    }

    /**
     * Calls the model's mobile variant with only a company id; departments and members come back
     * together in one callback.
     */
    public void getMyDepartmentAndMembers(String companyId)
    {
        getDepartmentModel.getMyDepartmentAndMembersOfMobile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, this);
    }

    @Override
    public void getDepartmentsOnSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        getDepartmentView.getDepartmentsSuccess(departmentInfos);
    }

    @Override
    public void getDepartmentMembersOnSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        getDepartmentView.getDepartmentMembersSuccess(departmentMemberInfos);
    }

    @Override
    public void getDepartmentMembersAndChildMembersOnSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        getDepartmentView.getDepartmentMembersAndMembersSuccess(departmentMemberInfos);
    }

    @Override
    public void getDepartmentAndMemberOnSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        // The listener delivers departments first, but this view method takes members first, so
        // the two lists are passed in swapped order.
        getDepartmentView.getDepartmentAndMembersSuccess(departmentMemberInfos, departmentInfos);
    }

    @Override
    public void getMyDepartmentsOnSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        getDepartmentView.getMyDepartmentsSuccess(departmentInfos);
    }

    @Override
    public void getMyDepartmentsAndMembersOnSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        // Unlike the combined callback above, this view method keeps the listener's order:
        // departments, then members.
        getDepartmentView.getMyDepartmentsAndMembersSuccess(departmentInfos, departmentMemberInfos);
    }
}
