/*
 * Shows a company's employees in a letter-indexed list where the user picks one or more of them.
 * setupPresenter builds the lists, reads the company id and any earlier picks from the arguments,
 * and requests the employees. setupView then hands the displayed and selected lists to the
 * adapter, decoration and index bar, so setupPresenter must have run first. getEmployeesOnSuccess
 * refills the displayed list and an unsorted backup in place, maps earlier picks onto the loaded
 * objects by user id, then sorts and refreshes. search and resetFriendInfo later rebuild the
 * displayed list from that backup.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.adapter.SelectFriendRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.project.activity.ProjectNotifyWhoActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectEmployeeFragment extends MyBaseFragment implements GetDepartmentView, SelectFriendRvAdapter.OnItemClickListener, SelectAddMemberListener, CompanyEmployeeView {
    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;

    Unbinder unbinder;
    public boolean isSearch = false;
    private String companyId = "";
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;
    /**
     * Rows the adapter shows. After setupView has passed this object on, it is refilled with clear
     * and addAll rather than replaced.
     */
    public ArrayList<EmployeeInfo> departmentMemberInfos;
    /**
     * Unsorted copy of the last load; search filters from it and resetFriendInfo restores it.
     */
    private ArrayList<EmployeeInfo> allDepartmentMemberInfos;

    public ArrayList<EmployeeInfo> selectDepartmentMemberInfos;

    private SelectFriendRvAdapter selectFriendRvAdapter;
    private GetDepartmentPresenter getDepartmentPresenter;

    /**
     * Earlier picks from the "selectedMembers" argument. It is null when that argument is absent,
     * and then nothing starts selected.
     */
    private ArrayList<EmployeeInfo> employeeInfos;
    private CompanyEmployeePresenter companyEmployeePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_structure, container, false);
        layout_view = view;
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        allDepartmentMemberInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();
        selectDepartmentMemberInfos = new ArrayList<>();
        Bundle bundle = getArguments();
        // getArguments must not be null here, because both values are read from it without a
        // check.
        companyId = bundle.getString("companyId");
        employeeInfos = (ArrayList<EmployeeInfo>)bundle.getSerializable("selectedMembers");
        selectDepartmentMemberInfos.clear();
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
        // The condition leaves out employees whose State is 99 or 0.
        companyEmployeePresenter.getEmployees(companyId, "  e.State<>99 and e.State<>0 ");
    }

    @Override
    protected void setupView() {
        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);

        selectFriendRvAdapter = new SelectFriendRvAdapter(getActivity());
        selectFriendRvAdapter.setSelectAddMemberListener(this);
        selectFriendRvAdapter.setFriendInfos(departmentMemberInfos);
        selectFriendRvAdapter.setSelectFriendList(selectDepartmentMemberInfos);
        companyStructureRv.setAdapter(selectFriendRvAdapter);
        //组装UI
        mDecoration = new SuspensionDecoration(getActivity(), departmentMemberInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef).setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        companyStructureRv.addItemDecoration(mDecoration);
        //创建一条分割线
        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        //底部索引条
        initData();
        //indexbar初始化
        companyStructureIndexBar
                .setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);

        if (isSearch) {
            companyStructureIndexBar.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the data helper that the load callbacks, searchFriend and resetFriendInfo later
     * reach through getDataHelper(), so setupView must call this before any of them runs. It also
     * points the index bar and the decoration at the displayed list.
     */
    private void initData() {

        //init datas
        //设置数据源
        companyStructureIndexBar
                .setDataHelper(new MyIndexBarDataHelperImpl());
        companyStructureIndexBar
                .setmSourceDatas(departmentMemberInfos)
                .invalidate();
        //刷新索引
        selectFriendRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(departmentMemberInfos);
    }


    @Override
    public void setupClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    /**
     * Copies department members into the displayed and backup lists and sorts only the displayed
     * one. Unlike getEmployeesOnSuccess, it leaves the selection and the index bar's source
     * untouched.
     */
    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        if(this.departmentMemberInfos == null){
            this.departmentMemberInfos = new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);

        if (allDepartmentMemberInfos == null) {
            allDepartmentMemberInfos = new ArrayList<>();
        }
        allDepartmentMemberInfos.clear();
        allDepartmentMemberInfos.addAll(departmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        if(departmentMemberInfos == null){
            departmentMemberInfos = new ArrayList<>();
        }
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(employeeInfos);

        if (allDepartmentMemberInfos == null) {
            allDepartmentMemberInfos = new ArrayList<>();
        }
        // Earlier picks are matched by user id, so the selection holds the loaded objects and
        // unmatched picks drop out. For example, picks A and C against a loaded list of A and B
        // leave only the loaded A selected.
        selectDepartmentMemberInfos.clear();
        if(this.employeeInfos != null){
            for (EmployeeInfo info: this.employeeInfos) {
                EmployeeInfo info1 = getEmployeeInfo(departmentMemberInfos, info);
                if(info1!=null){
                    selectDepartmentMemberInfos.add(info1);
                }

            }
        }

        // The backup is copied before sorting, so it keeps delivery order and every restore from
        // it has to sort again.
        allDepartmentMemberInfos.clear();
        allDepartmentMemberInfos.addAll(departmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos).invalidate();
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first employee whose user id equals that of info, or null if none does. Each
     * lookup makes one full pass over the list, and an element with a null user id throws.
     */
    private EmployeeInfo getEmployeeInfo(ArrayList<EmployeeInfo> departmentMemberInfos,EmployeeInfo info ){
        for (EmployeeInfo employeeInfo: departmentMemberInfos) {
            if(employeeInfo.getUserId().equals(info.getUserId())){
                return employeeInfo;
            }
        }
        return null;
    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void SelectAddMemberListener(int position) {
        EmployeeInfo info = (EmployeeInfo) selectFriendRvAdapter.getItem(position);

        // In a ProjectNotifyWhoActivity set to single choice, a tap replaces the whole selection
        // with this employee and saves at once. Anywhere else, the tap toggles the employee in or
        // out of the selection.
        if(getActivity() instanceof ProjectNotifyWhoActivity && (((ProjectNotifyWhoActivity) getActivity()).single)){
            selectDepartmentMemberInfos.clear();
            selectDepartmentMemberInfos.add(info);
            ((ProjectNotifyWhoActivity) getActivity()).onSave();
        }else {
            // The adapter returns the selection entry that matches info, or null. A match is
            // removed; otherwise info is added.
            UserInfo info1 = selectFriendRvAdapter.getUserInfo(info, selectDepartmentMemberInfos);
            if (info1 != null) {
                selectDepartmentMemberInfos.remove(info1);
            } else {
                selectDepartmentMemberInfos.add(info);
            }
        }
    }
    /**
     * Restores every loaded employee and sorts again, because the backup is kept unsorted.
     */
    public void resetFriendInfo(){
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(allDepartmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);

        selectFriendRvAdapter.notifyDataSetChanged();
    }

    /**
     * search only rebuilds the list, so sorting and refreshing have to follow it here.
     */
    public void searchFriend(String search){
        search(search);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the displayed list without refreshing the adapter. A query that RUtils.isEmpty
     * reports as empty leaves the list empty, not full.
     */
    public void search(String search){
        if(departmentMemberInfos==null){
            departmentMemberInfos = new ArrayList<>();
        }
        departmentMemberInfos.clear();
        if (!RUtils.isEmpty(search)){
            for (EmployeeInfo employeeInfo: allDepartmentMemberInfos) {
                // A case-sensitive substring test on phone, account or name: "Wei" matches the
                // name "Li Wei" but "wei" does not. A null field throws.
                if(employeeInfo.getRegisterMobilePhone().contains(search)
                        ||employeeInfo.getAccount().contains(search)
                        ||employeeInfo.getName().contains(search)){
                    departmentMemberInfos.add(employeeInfo);
                }
            }
        }
    }
}
