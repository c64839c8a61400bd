/*
 * Shows the company employees who belong to a permission group in a selectable list with a side
 * index bar, and lets the host search the list and toggle selections. setupView reads the company
 * id, connects the RecyclerView, the header decoration and the index bar to the display list, and
 * asks PermissionQueryPresenter for the group's members. onGetPermissionGroupMembers turns those
 * members, minus the logged-in user, into a user-id filter for CompanyEmployeePresenter.
 * getEmployeesOnSuccess then fills the master and display lists. Searches rebuild the display list
 * from the master list.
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
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.adapter.SelectFriendRvAdapter;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.activity.PermissionQueryActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.PermissionQueryPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.PermissionQueryView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionQueryFragment extends MyBaseFragment implements SelectFriendRvAdapter.OnItemClickListener, SelectAddMemberListener, PermissionQueryView, CompanyEmployeeView
{
    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;//HintTextView


    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;


    private SelectFriendRvAdapter selectFriendRvAdapter;

    private PermissionQueryPresenter permissionQueryPresenter;
    private CompanyEmployeePresenter companyEmployeePresenter;

    /**
     * Full employee list from the last getEmployeesOnSuccess; search and resetFriendInfo only read
     * from it.
     */
    private ArrayList<EmployeeInfo> allDepartmentMemberInfos;
    /**
     * The list that is shown. The same object goes to the adapter, the decoration and the index
     * bar, so the code refills it with clear/addAll rather than assigning a new list.
     */
    public ArrayList<EmployeeInfo> departmentMemberInfos;
    /**
     * Members the user has toggled on; passed to the adapter as its selection list and changed by
     * SelectAddMemberListener.
     */
    public ArrayList<EmployeeInfo> selectDepartmentMemberInfos;

    private String companyId = "";
    Unbinder unbinder;

    /**
     * Read only in setupView, so it must be set before then; when true, the side index bar is
     * hidden.
     */
    public boolean isSearch = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        layout_view = inflater.inflate(R.layout.fragment_company_structure,container,false);
        unbinder = ButterKnife.bind(this,layout_view);
        return layout_view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter()
    {
        allDepartmentMemberInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();
        selectDepartmentMemberInfos = new ArrayList<>();
        permissionQueryPresenter = new PermissionQueryPresenter(this);
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
    }

    @Override
    protected void setupView()
    {
        // Needs arguments that hold a "companyId" string, because getArguments() returning null
        // would throw here. A company missing from GlobalData only skips the permission request
        // below.
        companyId = getArguments().getString("companyId");
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);

        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);

        selectFriendRvAdapter =  new SelectFriendRvAdapter(getActivity());
        selectFriendRvAdapter.setSelectAddMemberListener(this);
        selectFriendRvAdapter.setSelectFriendList(selectDepartmentMemberInfos);
        selectFriendRvAdapter.setFriendInfos(departmentMemberInfos);
        companyStructureRv.setAdapter(selectFriendRvAdapter);

        // Converts 20dp and 12sp to pixels, and the int cast truncates the result; at a density of
        // 2.0 the title is 40px tall.
        mDecoration = new SuspensionDecoration(getActivity(), departmentMemberInfos).setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        companyStructureRv.addItemDecoration(mDecoration);

        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // initData uses both selectFriendRvAdapter and mDecoration, so it must come after both are
        // built or it throws NullPointerException.
        initData();
        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        if (isSearch)
        {
            companyStructureIndexBar.setVisibility(View.GONE);
        }
        if (null != companyInfo)
        {
            // The result arrives in onGetPermissionGroupMembers, which then starts the employee
            // load.
            permissionQueryPresenter.getGroupMemberFunctionsPermission("XMGL",companyInfo.getWorkGroupId()," Code='GD_PD' or Code='XMZL_YWFP' ");
        }
    }

    private void initData()
    {
        //indexBar初始化
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos)//设置数据
                .invalidate();
        selectFriendRvAdapter.notifyDataSetChanged();

        mDecoration.setmDatas(departmentMemberInfos);
    }

    @Override
    public void setupClick()
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Sets the bound views to null; PermissionQueryFragment_ViewBinding throws
        // IllegalStateException if unbind runs a second time.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int position)
    {

    }

    @Override
    public void SelectAddMemberListener(int position)
    {
        // Toggles the tapped member: when getUserInfo returns an entry from the selection list,
        // that entry is removed; otherwise the member is added.
        EmployeeInfo memberInfo = (EmployeeInfo) selectFriendRvAdapter.getItem(position);
        UserInfo userInfo = selectFriendRvAdapter.getUserInfo(memberInfo,selectDepartmentMemberInfos);
        if (userInfo != null)
        {
            selectDepartmentMemberInfos.remove(userInfo);
        }else
        {
            selectDepartmentMemberInfos.add(memberInfo);
        }
        // Only a PermissionQueryActivity host is notified, through onSave, after each toggle.
        if (getActivity() instanceof PermissionQueryActivity)
        {
            ((PermissionQueryActivity)getActivity()).onSave();
        }
    }

    public void resetFriendInfo()
    {
        // The master list is stored unsorted, so the restored copy is sorted again before the
        // redraw.
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(allDepartmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    public void searchFriend(String param)
    {
        // search only rebuilds the list; sorting and the adapter refresh happen here.
        search(param);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    public void search(String param)
    {
        if(departmentMemberInfos == null)
            departmentMemberInfos = new ArrayList<>();
        departmentMemberInfos.clear();
        // When RUtils.isEmpty reports the query as empty, the display list stays cleared instead
        // of showing everyone. A member matches when the phone, account or name contains the query
        // as a case-sensitive substring.
        if (!RUtils.isEmpty(param))
        for (EmployeeInfo memberInfo:allDepartmentMemberInfos)
        {
            if (memberInfo.getRegisterMobilePhone().contains(param) || memberInfo.getAccount().contains(param) || memberInfo.getName().contains(param))
            {
                departmentMemberInfos.add(memberInfo);
            }
        }
    }

    @Override
    public void onAssignSuccess() {

    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> member) {

        // The master list is copied from the display list before sorting, so only the display list
        // is sorted and handed to the index bar.
        if(departmentMemberInfos == null)
            departmentMemberInfos = new ArrayList<>();
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(member);
        if(allDepartmentMemberInfos == null)
            allDepartmentMemberInfos = new ArrayList<>();
        allDepartmentMemberInfos.clear();
        allDepartmentMemberInfos.addAll(departmentMemberInfos);

        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos).invalidate();
        selectFriendRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void onGetPermissionGroupMembers(List<MemberInfo> members) {

        // Builds a quoted, comma-separated id list without the logged-in user. For ids a, b plus
        // the user's own id, the loop gives 'a','b', and the substring below removes the trailing
        // comma.
        if (members.size() > 0)
        {
            String ids = "";
            for (MemberInfo memberInfo : members)
            {
                if (!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId()))
                {
                    ids += "'"+ memberInfo.getUserId()+"',";
                }
            }
            // If every member is the logged-in user, ids stays empty and no employee request is
            // sent.
            if(ids.length()>0)
            {
                ids = ids.substring(0,ids.length()-1);
                // The ids go into the filter text, which also excludes State values 99 and 0. The
                // reply comes back through getEmployeesOnSuccess.
                companyEmployeePresenter.getEmployees(companyId,"  e.State<>99 and e.State<>0 and e.UserId in ( "+ids+")");
            }
        }


    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

}
