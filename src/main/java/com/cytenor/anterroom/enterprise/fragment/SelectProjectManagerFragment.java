/*
 * Loads the employees of one company, filtered by a classify value from the arguments, and shows
 * them in a list; picking a row returns that employee as the host activity's result. Two lists are
 * kept: allEmployeeInfos holds every loaded employee, and employeeInfos is the list handed to the
 * adapter. The search and reset methods rebuild the displayed list from the full one in place and
 * then notify the adapter.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.enterprise.adapter.SelectProjectManagerAdapter;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectProjectManagerFragment extends MyBaseFragment implements SelectProjectManagerAdapter.OnItemClickListener, CompanyEmployeeView {

    /**
     * Request code for which onActivityResult finishes the host activity on an OK result.
     */
    private static final int SELECT_MANAGER = 100;

    @BindView(R.id.lv_project_manager)
    ListView lvProjectManager;

    @BindView(R.id.pull_to_refresh)
    AbPullToRefreshView pullToRefresh;

    Unbinder unbinder;

    private String companyId = "";

    private String projectId = "";

    private CompanyEmployeePresenter companyEmployeePresenter;

    private SelectProjectManagerAdapter selectProjectManagerAdapter;

    private ArrayList<EmployeeInfo> employeeInfos;

    /**
     * Unfiltered copy of the last load; searches scan it, and reset copies it back into the
     * displayed list.
     */
    private ArrayList<EmployeeInfo> allEmployeeInfos;

    /**
     * Read from the Classify argument, which Bundle.getInt gives as 0 when that key is absent, and
     * passed to the presenter.
     */
    private int classify = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_project_manager, container, false);
        layout_view = view;
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setupPresenter() {
        employeeInfos = new ArrayList<>();
        allEmployeeInfos = new ArrayList<>();
        companyId = getArguments().getString("CompanyId");
        projectId = getArguments().getString("ProjectId");
        classify = getArguments().getInt("Classify");
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
        // The matching callback in this class is getEmployeesByClassifyOnSuccess.
        companyEmployeePresenter.getEmployeesByClassify(companyId, classify,"");
    }

    @Override
    protected void setupView() {
        pullToRefresh.setLoadMoreEnable(false);
        pullToRefresh.setPullRefreshEnable(false);
        selectProjectManagerAdapter = new SelectProjectManagerAdapter(getActivity());
        selectProjectManagerAdapter.setOnItemClickListener(this);
        selectProjectManagerAdapter.setEmployeeInfos(employeeInfos);
        lvProjectManager.setAdapter(selectProjectManagerAdapter);
    }

    @Override
    public void setupClick() {

    }

    @Override
    public void onFile() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSelectManager(int position) {
        // The position is resolved through the adapter, so after a search it refers to the
        // filtered row.
        EmployeeInfo employeeInfo = selectProjectManagerAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("employeeInfo",employeeInfo);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        // Both lists get the same data; the displayed list keeps its instance, so the adapter sees
        // the change.
        this.employeeInfos.clear();
        this.employeeInfos.addAll(employeeInfos);
        allEmployeeInfos.clear();
        allEmployeeInfos.addAll(employeeInfos);
        selectProjectManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_MANAGER:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 搜索本地的员工列表
     * @param keyWord
     */
    public void searchFriend(String keyWord) {
        if (employeeInfos == null){
            employeeInfos = new ArrayList<>();
        }
        // Cleared first, so when RUtils.isEmpty reports the keyword empty, the displayed list
        // stays empty until resetFriendInfo.
        employeeInfos.clear();
        if (RUtils.isEmpty(keyWord)) {
            selectProjectManagerAdapter.notifyDataSetChanged();
        }else{
            for (EmployeeInfo info : allEmployeeInfos){
                // Case-sensitive substring match on phone, account or name; for example, keyword
                // 138 keeps every employee whose phone contains 138.
                if (info.getRegisterMobilePhone().contains(keyWord)
                        ||info.getAccount().contains(keyWord)
                        || info.getName().contains(keyWord)) {
                    employeeInfos.add(info);
                }
            }
            selectProjectManagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置并显示所有的员工数据
     */
    public void resetFriendInfo() {
        // Restores the full list in place so the adapter's reference stays valid.
        employeeInfos.clear();
        employeeInfos.addAll(allEmployeeInfos);
        selectProjectManagerAdapter.notifyDataSetChanged();
    }
}
