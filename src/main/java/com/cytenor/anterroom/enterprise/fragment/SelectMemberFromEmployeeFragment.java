/*
 * Shows a company's employees in an alphabetically indexed list and returns the one tapped to the
 * calling activity. setupPresenter reads the fragment arguments and asks CompanyEmployeePresenter
 * for employees. getEmployeesOnSuccess copies the reply into a backup list and a displayed list,
 * sorts the displayed list, and refreshes the index bar and adapter. The adapter, the
 * sticky-header decoration and the index bar all hold the same displayed list object, so every
 * later change clears and refills that list in place. searchFriend and resetFriendInfo rebuild the
 * displayed list from the backup, and onItemClick ends the activity with a result.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.SelectProjectMemberRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectMemberFromEmployeeFragment extends MyBaseFragment implements GetDepartmentView,
        SelectProjectMemberRvAdapter.OnItemClickListener, SendVerifyApplyView, CompanyEmployeeView {

    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;//HintTextView

    private GetDepartmentPresenter getDepartmentPresenter;
    private CompanyEmployeePresenter companyEmployeePresenter;

    private SelectProjectMemberRvAdapter selectProjectMemberRvAdapter;
    /**
     * Selection list given to the adapter; when signUserId is set, it starts with one placeholder
     * entry that carries only that user id.
     */
    public ArrayList<EmployeeInfo> selectDepartmentMemberInfos;
    /**
     * Displayed list shared by the adapter, the decoration and the index bar; after setupView it
     * is only cleared and refilled, never reassigned, so all three keep seeing the same object.
     */
    private ArrayList<EmployeeInfo> departmentMemberInfos;
    /**
     * Unfiltered copy of the last employee reply, used as the source for search and reset.
     */
    private ArrayList<EmployeeInfo> allDepartmentMemberInfos;
    public boolean isSearch = false;
    private String companyId = "";
    private String signUserId = "";
    private ProjectInfo projectInfo;

    private SuspensionDecoration mDecoration;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the "selectService" argument; when true, the employee query adds the Roles
     * condition built in setupPresenter.
     */
    private boolean selectService = false;

    Unbinder unbinder;
    public SelectMemberFromEmployeeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout_view = inflater.inflate(R.layout.fragment_company_structure, container, false);
        unbinder = ButterKnife.bind(this,layout_view);
        return layout_view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        Bundle bundle = getArguments();
        // getArguments must return a bundle here, otherwise this first getString throws
        // NullPointerException.
        companyId = bundle.getString("companyId");
        signUserId = bundle.getString("signUserId");
        selectService = bundle.getBoolean("selectService",false);
        projectInfo = (ProjectInfo) bundle.getSerializable("projectInfo");
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
        // Condition text passed to the presenter along with companyId; it excludes rows whose
        // e.State is 99 or 0.
        String extraCondition = "e.State<>99 and e.State<>0 ";
        if(selectService){
            // Keeps the same state filter and adds a FIND_IN_SET check, so only employees whose
            // comma-separated e.Roles contains the entry '8' are requested.
            extraCondition = " e.State<>99 and e.State<>0  and   FIND_IN_SET('8',e.Roles)>0  ";
        }
        // The reply arrives through getEmployeesOnSuccess, which fills the lists created in
        // setupView.
        companyEmployeePresenter.getEmployees(companyId,extraCondition);
    }

    @Override
    protected void setupView() {
        // The lists are created before the adapter and the decoration, so those objects receive
        // the same instances that the callbacks later refill.
        allDepartmentMemberInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();//真实数据源
        selectDepartmentMemberInfos = new ArrayList<>();//选择项目的数据源
        EmployeeInfo employeeInfo = null;
        // Pre-selects the signUserId user with an EmployeeInfo that holds only the user id;
        // nothing is added when the argument is null or empty according to RUtils.isEmpty.
        if(!RUtils.isEmpty(signUserId)){
            employeeInfo = new EmployeeInfo();
            employeeInfo.setUserId(signUserId);
            selectDepartmentMemberInfos.add(employeeInfo);
        }
        //初始化布局管理器
        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);
        selectProjectMemberRvAdapter = new SelectProjectMemberRvAdapter(getActivity());
        selectProjectMemberRvAdapter.setSelectUserInfos(selectDepartmentMemberInfos);
        selectProjectMemberRvAdapter.setUserInfos(departmentMemberInfos);
        selectProjectMemberRvAdapter.setOnItemClickListener(this);
        companyStructureRv.setAdapter(selectProjectMemberRvAdapter);

        // Title height is 20dp and title text is 12sp, both converted to pixels for the current
        // display density.
        mDecoration = new SuspensionDecoration(getActivity(), departmentMemberInfos)
                .setmTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        //如果add两个，那么按照先后顺序，依次渲染。
        companyStructureRv.addItemDecoration(mDecoration);
        //TODO 需要根据自己的app需求自定义 DividerItemDecoration
        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // initData uses mDecoration and the adapter, so it must run after both are built.
        initData();
        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);
        // isSearch is a public flag and must be set before setupView runs; setting it later has no
        // effect here.
        if(isSearch){
            companyStructureIndexBar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化各种数据
     */
    private void initData() {
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        // The index bar letters come from departmentMemberInfos, which is still empty at this
        // point and is filled when employees arrive.
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos).invalidate();
        selectProjectMemberRvAdapter.setSelectUserInfos(selectDepartmentMemberInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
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
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> employeeInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> employeeInfos) {

    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> employeeInfos) {
        // Guard for a callback that arrives before setupView has created the lists.
        if(departmentMemberInfos == null){
            departmentMemberInfos = new ArrayList<>();
        }
        departmentMemberInfos.clear();
        // addAll with DepartmentMemberInfo items compiles only because DepartmentMemberInfo is
        // assignable to EmployeeInfo.
        departmentMemberInfos.addAll(employeeInfos);
        if(allDepartmentMemberInfos == null){
            allDepartmentMemberInfos = new ArrayList<>();
        }
        allDepartmentMemberInfos.clear();
        allDepartmentMemberInfos.addAll(employeeInfos);
        // Sorts the shared list in place, so the adapter positions follow the same order as the
        // index bar.
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos).invalidate();
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's current list, which may be a filtered search result;
        // the cast relies on that list holding EmployeeInfo items.
        EmployeeInfo employeeInfo = (EmployeeInfo) selectProjectMemberRvAdapter.getItem(position);
        // The tapped employee is returned two ways: under "selectedMembers" as a one-element
        // FriendInfo list with the contact and TX user ids copied, and whole under "employeeInfo".
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setContactId(employeeInfo.getUserId());
        friendInfo.setTXUserId(employeeInfo.getTXUserId());

        friendInfos.add(friendInfo);
        Intent intent = new Intent();
        intent.putExtra("selectedMembers",friendInfos);
        intent.putExtra("employeeInfo",employeeInfo);
        // setResult must come before finish so the caller receives RESULT_OK with this intent.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /**
     * Undoes any search filter by restoring the displayed list from the backup and sorting it
     * again.
     */
    public void resetFriendInfo(){
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(allDepartmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    /**
     * Filters with search and then sorts again, so the entries stay grouped under their index
     * letters.
     */
    public void searchFriend(String name){
        search(name);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    /**
     * 模糊搜索：按手机号、账号或姓名匹配，空关键字时结果为空
     *
     * @param str 关键字
     */
    public void search(String str) {
        if (departmentMemberInfos == null) {
            departmentMemberInfos = new ArrayList<>();
        }
        departmentMemberInfos.clear();
        // Matching uses String.contains, so it is a case-sensitive substring match, and a hit in
        // any one of the three fields is enough. For example, keyword "138" keeps an employee
        // whose phone is "13800001111".
        if (!RUtils.isEmpty(str)) {
            for (EmployeeInfo mDatum : allDepartmentMemberInfos) {
                if ( mDatum.getRegisterMobilePhone().contains(str)|| mDatum.getAccount().contains(str)||mDatum.getName().contains(str)) {
                    departmentMemberInfos.add(mDatum);
                }
            }
        }
    }

    @Override
    public void onSendVerifyApplySuccess() {

    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        // Replaces the displayed list in place with the reply, then copies it into the backup
        // before sorting, so the backup keeps the reply's order; reset and search sort their
        // result again.
        if(departmentMemberInfos == null){
            departmentMemberInfos = new ArrayList<>();
        }
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(employeeInfos);
        if(allDepartmentMemberInfos == null){
            allDepartmentMemberInfos = new ArrayList<>();
        }
        allDepartmentMemberInfos.clear();
        allDepartmentMemberInfos.addAll(departmentMemberInfos);
        // The list is sorted before it is handed to the index bar and the adapter is notified, so
        // headers, letters and rows agree.
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos).invalidate();
        selectProjectMemberRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }
}
