/*
 * Shows a company's employees in a list with a side index bar so the user can pick designers,
 * either just one or several. setupPresenter reads the fragment arguments and asks the employee
 * presenter for employees, leaving out the excluded user ids and ordering by DesignProjectCount,
 * highest first. getEmployeesByClassifyOnSuccess later fills the shared lists and marks the
 * preselected members. The adapter, index bar and header decoration all hold the same
 * departmentMemberInfos list, so each update clears and refills it in place and then notifies the
 * adapter. Taps change selectDepartmentMemberInfos, and search narrows the shown list using the
 * full copy kept in allDepartmentMemberInfos.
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
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.activity.SelectDesignerActivity;
import com.cytenor.anterroom.enterprise.adapter.SelectDesignerRvAdapter;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectDesignerFragment extends MyBaseFragment implements  GetDepartmentView, SelectDesignerRvAdapter.OnItemClickListener, SelectAddMemberListener, CompanyEmployeeView {

    /**
     * Read only in setupView, so it must be set before that runs for the index bar to be hidden.
     */
    public boolean isSearch = false;//是否查询

    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;

    Unbinder unbinder;
    private GetDepartmentPresenter getDepartmentPresenter;
    private CompanyEmployeePresenter companyEmployeePresenter;
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;

    private String companyId="";

    private SelectDesignerRvAdapter selectDesignerRvAdapter;

    /**
     * List that is handed to the adapter, index bar and decoration; the callbacks refill it
     * instead of reassigning it, so all three keep seeing the same instance.
     */
    public ArrayList<EmployeeInfo> departmentMemberInfos;
    /**
     * Full result of the last load, used to restore or filter the shown list.
     */
    private ArrayList<EmployeeInfo> allDepartmentMemberInfos;

    /**
     * Current choice, also handed to the adapter and public so the host can read it.
     */
    public ArrayList<EmployeeInfo> selectDepartmentMemberInfos;
    /**
     * Members passed in as already selected, matched against each load by user id.
     */
    private ArrayList<EmployeeInfo> employeeInfos;
    /**
     * Members kept out of the query by user id.
     */
    private ArrayList<EmployeeInfo> exceptedEmployeeInfos;

    @Override
    public void onFile() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_company_structure, container, false);
        unbinder = ButterKnife.bind(this, layout_view);

        return layout_view;
    }
    /**
     * When true, a tap replaces the selection with one employee and asks SelectDesignerActivity to
     * save.
     */
    private boolean single=false;
    @Override
    protected void setupPresenter() {
        allDepartmentMemberInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();
        selectDepartmentMemberInfos = new ArrayList<>();
        // Arguments are required; without them the next line throws a NullPointerException.
        Bundle bundle=getArguments();
        single=bundle.getBoolean("single", false);
        companyId=bundle.getString("companyId");
        employeeInfos=(ArrayList<EmployeeInfo>)bundle.getSerializable("selectedMembers");
        exceptedEmployeeInfos=(ArrayList<EmployeeInfo>)bundle.getSerializable("exceptedMembers");
        selectDepartmentMemberInfos.clear();
        getDepartmentPresenter=new GetDepartmentPresenter(this);
        companyEmployeePresenter=new CompanyEmployeePresenter(this);

        // With excluded ids A and B, this builds "'A','B'," and the clause becomes "and e.UserId
        // not in ('A','B')".
        String expectIds="";
        if(exceptedEmployeeInfos!=null){
            for(EmployeeInfo item:exceptedEmployeeInfos)
                expectIds+="'"+quoteLiteral(item.getUserId())+"',";
            // Drops the trailing comma; with no excluded members the clause stays empty and only
            // the State and UserId tests remain.
            if(expectIds.length()>0) {
                expectIds = expectIds.substring(0, expectIds.length() - 1);
                expectIds="and e.UserId not in ("+expectIds+")";
            }
        }
        String conditions=" e.State=1 and e.UserId !='' " +expectIds+ " ORDER BY DesignProjectCount DESC ";
        companyEmployeePresenter.getEmployeesByClassify(companyId,1,conditions);
    }

    /**
     * Doubles backslashes and single quotes so each id stays inside its quotes, e.g. O'Neil
     * becomes O''Neil; a null id gives an empty literal ''.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void setupView() {

        // Uses the lists created in setupPresenter, so setupPresenter has to run before this.
        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);
        selectDesignerRvAdapter = new SelectDesignerRvAdapter(getActivity());
        selectDesignerRvAdapter.setSelectAddMemberListener(this);
        selectDesignerRvAdapter.setFriendInfos(departmentMemberInfos);
        selectDesignerRvAdapter.setSelectFriendList(selectDepartmentMemberInfos);

        companyStructureRv.setAdapter(selectDesignerRvAdapter);
        // Header bars 20dp high with 12sp black text, both converted to pixels for the screen
        // density, drawn over the same shown list.
        mDecoration = new SuspensionDecoration(getActivity(), departmentMemberInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        companyStructureRv.addItemDecoration(mDecoration);

        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Has to come after the adapter and mDecoration are created, since initData uses both.
        initData();
        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        if (isSearch){
            companyStructureIndexBar.setVisibility(View.GONE);
        }

    }

    /**
     * Installs the project's index helper, then pushes the current, possibly still empty, list to
     * the bar, adapter and decoration.
     */
    private void initData()
    {
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos)//设置数据
                .invalidate();
        selectDesignerRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(departmentMemberInfos);
    }

    @Override
    public void setupClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three bound view fields, so they cannot be used after this.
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

    @Override
    public void getDepartmentMembersAndMembersSuccess(final ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        // Same refill as the employee callback, but without preselection; the full copy is taken
        // before sorting and so keeps the incoming order.
        if (this.departmentMemberInfos == null) {
            this.departmentMemberInfos = new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);

        if (this.allDepartmentMemberInfos == null) {
            this.allDepartmentMemberInfos = new ArrayList<>();
        }
        this.allDepartmentMemberInfos.clear();
        this.allDepartmentMemberInfos.addAll(departmentMemberInfos);

        companyStructureIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        companyStructureIndexBar.setmSourceDatas(this.departmentMemberInfos).invalidate();
        selectDesignerRvAdapter.notifyDataSetChanged();
    }




    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void onItemClick(int position) {

    }



    @Override
    public void SelectAddMemberListener(int position) {
        // The position refers to the adapter's current list, which may be a search result.
        EmployeeInfo departmentMemberInfo = (EmployeeInfo) selectDesignerRvAdapter.getItem(position);
        if(single){
            // The selection never holds more than one member in this mode.
            selectDepartmentMemberInfos.clear();
            selectDepartmentMemberInfos.add(departmentMemberInfo);
            if(getActivity() instanceof SelectDesignerActivity){
                ((SelectDesignerActivity) getActivity()).onSave();
            }
        }else {
            // Toggles the row: if the adapter finds a matching entry already in the selection,
            // that entry is removed; otherwise the tapped employee is added.
            UserInfo userInfo1 = selectDesignerRvAdapter.getUserInfo(departmentMemberInfo, selectDepartmentMemberInfos);
            if (userInfo1 != null) {
                selectDepartmentMemberInfos.remove(userInfo1);
            } else {
                selectDepartmentMemberInfos.add(departmentMemberInfo);
            }
        }
    }



    /**
     * Restores every loaded employee after a search and sorts them again with the bar's helper.
     */
    public void resetFriendInfo() {
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(allDepartmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        selectDesignerRvAdapter.notifyDataSetChanged();

    }

    /**
     * Filters, then sorts the filtered list with the bar's helper before refreshing the adapter.
     */
    public void searchFriend(String text) {

        search(text);

        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        selectDesignerRvAdapter.notifyDataSetChanged();
    }

    /**
     * Empty text leaves the shown list empty, not full; resetFriendInfo brings everything back.
     * Matching is a case-sensitive substring test on phone, account or name, e.g. "138" matches
     * any phone number containing 138.
     */
    public void search(String text) {
        if (departmentMemberInfos == null) {
            departmentMemberInfos = new ArrayList<>();
        }
        departmentMemberInfos.clear();
        if (!RUtils.isEmpty(text)) {
            for (EmployeeInfo friendInfo : allDepartmentMemberInfos) {
                if (friendInfo.getRegisterMobilePhone().contains(text) ||  friendInfo.getAccount().contains(text) || friendInfo.getName().contains(text)) {
                    departmentMemberInfos.add(friendInfo);
                }
            }

        }
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    /**
     * Linear scan that returns the first item with the same user id, or null if none matches.
     */
    private EmployeeInfo getEmployeeInfo(ArrayList<EmployeeInfo> departmentMemberInfos,EmployeeInfo employee){
        for(EmployeeInfo item:departmentMemberInfos){
            if(item.getUserId().equals(employee.getUserId())){
                return  item;
            }
        }
        return null;
    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    /**
     * Main load result, which fills the shown list, the preselection and the full copy, in that
     * order.
     */
    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        if (departmentMemberInfos==null){
            departmentMemberInfos=new ArrayList<>();
        }
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(employeeInfos);
        if (allDepartmentMemberInfos==null){
            allDepartmentMemberInfos=new ArrayList<>();
        }
        // Rebuilt on every load from the passed-in members using the loaded objects; e.g. with ids
        // A and C passed in and A and B loaded, the selection holds only the loaded A.
        selectDepartmentMemberInfos.clear();
        if(this.employeeInfos!=null){
            for(EmployeeInfo item:this.employeeInfos){
                EmployeeInfo employee=getEmployeeInfo(departmentMemberInfos,item);
                if(employee!=null){
                    selectDepartmentMemberInfos.add(employee);
                }
            }
        }
        // The full copy is taken before the sort below, so it keeps the server order.
        allDepartmentMemberInfos.clear();
        allDepartmentMemberInfos.addAll(departmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos).invalidate();
        selectDesignerRvAdapter.notifyDataSetChanged();
    }
}
