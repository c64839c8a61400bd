/*
 * Lists the departments and employees under one parent department for multi-selection, and lets
 * the user step down into child departments. setupPresenter reads the fragment arguments and asks
 * the two presenters for data. Their success callbacks refill the shared lists in place and
 * refresh the header-wrapping adapter built in setupView. The selection itself is kept in the
 * hosting CommonSelectActivity's commonSelectInfos list. Row clicks, the select-all checkbox and
 * allSelect/allNoSelect add or remove entries there and show or delete the activity's check image,
 * then call updateConfirmBtn so the activity button and the header rows redraw.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.enterprise.activity.CommonSelectActivity;
import com.cytenor.anterroom.enterprise.adapter.CommonSelectRvAdapter;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;

import java.util.ArrayList;

/**
 * Acts as the view for both presenters and as the item listener of the main member adapter. The
 * department list inside the second header uses its own anonymous listener instead.
 */
public class CommonSelectFragment extends MyBaseFragment implements GetDepartmentView,CommonSelectRvAdapter.OnItemClickListener, CompanyEmployeeView {


    public static final String TAG    = CommonSelectFragment.class.getSimpleName();

    @BindView(R.id.common_select_rv)
    RecyclerView     commonSelectRv;
    @BindView(R.id.common_select_indexBar)
    IndexBar         commonSelectIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView         tvSideBarHint;

    private String companyId = "";
    private String parentId = "";
    private String departmentName = "";

    private LinearLayoutManager layoutManager;

    private CommonSelectRvAdapter commonSelectRvAdapter;
    private GetDepartmentPresenter getDepartmentPresenter;
    private CompanyEmployeePresenter companyEmployeePresenter;
    private SuspensionDecoration mDecoration;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    /**
     * One divider instance is reused across header rebinds, so it is created lazily only the first
     * time that header is bound.
     */
    private DividerItemDecoration headDividerItemDecoration = null;
    /**
     * Set once the divider has been added to the header's inner RecyclerView, so later rebinds do
     * not stack extra dividers. setupView resets it to false.
     */
    private boolean hasDividerItemDecoration = false;

    /**
     * These lists are handed by reference to the header adapter, the member adapter, the index bar
     * and the suspension decoration. The callbacks therefore clear and refill them rather than
     * assigning new lists.
     */
    private ArrayList<DepartmentInfo> departmentInfos;
    private ArrayList<DepartmentInfo> simpleDepartmentInfos;
    private ArrayList<EmployeeInfo> departmentMemberInfos;
    private CompanyInfo                  companyInfo;

    /**
     * Per-fragment records of toggled members and departments. The shared selection used for ticks
     * and select-all is the activity's commonSelectInfos, not these.
     */
    private ArrayList<EmployeeInfo> selectDepartmentMemberInfos;
    private ArrayList<DepartmentInfo> selectDepartmentInfos;

    /**
     * Read from the "type" argument. The value 3 switches setupPresenter to the
     * getMyDepartmentAndMembers request; any other value loads the child departments of parentId.
     */
    private int type = 0;
    /**
     * When true, the member list is filled with the company's employees via getEmployees rather
     * than the members of parentId.
     */
    private boolean isFirstIn = false;

    public static final int DEPARTMENT_TYPE = 2;  // 选中的是子部门类型
    public static final int DEPARTMENT_MEMBER_TYPE = 1 ;//选中的是公司成员类型


    /**
     * Kept so onDestroyView can release the ButterKnife bindings made here.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_select, container, false);
        layout_view = view;
        unbinder = ButterKnife.bind(this, view);
        Log.e(TAG, "onCreateView: 名字---" + TAG );
        return view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        // Requires arguments to be set. A child fragment created in onItemEnterChildDepartment
        // gets only companyId and parentId, so getInt yields 0 and getBoolean yields false there,
        // taking the department-plus-members path.
        Bundle bundle = getArguments();
        companyId = bundle.getString("companyId");
        parentId = bundle.getString("parentId");
        type = bundle.getInt("type");
        isFirstIn = bundle.getBoolean("isFirstIn");
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
        // Only this branch fetches departments and members in a single request; the other branch
        // issues two requests whose callbacks arrive separately.
        if(type == 3){
            getDepartmentPresenter.getMyDepartmentAndMembers(companyId);
        }else{
            // parentId goes into a quoted SQL literal, so it is passed through quoteLiteral first.
            // States equal to 99 are excluded, and rows are ordered by ItemIndex.
            getDepartmentPresenter.getDepartments(companyId,
                    "d.ParentId='" + quoteLiteral(parentId) + "' and d.State<>99 order by d.ItemIndex Asc ");
            if(isFirstIn){
                // Employees whose State is 99 or 0 are left out; the result arrives in
                // getEmployeesOnSuccess.
                companyEmployeePresenter.getEmployees(companyId," e.State<>99 and e.State<>0 ");
            }else {
                // Uses the same State filter, ordered by the department-member ItemIndex; the
                // result arrives in getDepartmentMembersSuccess.
                getDepartmentPresenter.getDepartmentMembers(companyId, parentId,
                        "  e.State<>99 and e.State<>0 order by dm.ItemIndex Asc ");
            }
        }
    }

    /**
     * Doubles each single quote, so "a'b" becomes "a''b" and the apostrophe stays inside the
     * literal instead of closing it. A null stays null, and string concatenation then writes it as
     * "null".
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void setupView() {
        // Fresh lists are created here before being passed to the adapters below, so the presenter
        // callbacks later refill these same objects.
        hasDividerItemDecoration = false;
        departmentInfos = new ArrayList<>();
        selectDepartmentInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();
        selectDepartmentMemberInfos = new ArrayList<>();
        // 1.设置RecycleView的布局管理器
        layoutManager = new LinearLayoutManager(getActivity());
        commonSelectRv.setLayoutManager(layoutManager);
        //2.创建头布局的adapter
        commonSelectRvAdapter = new CommonSelectRvAdapter(getActivity());
        commonSelectRvAdapter.setOnItemClickListener(this);
        // Wraps the member adapter with two header rows. Header 0 is the select-all row and header
        // 1 is a nested list of child departments; both are rebound whenever mHeaderAdapter is
        // notified.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(commonSelectRvAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId){
                    case R.layout.common_select_all_header_item:
                        final RelativeLayout common_select_all_rlt = (RelativeLayout) holder.getView(R.id.common_select_all_rlt);
                        final CheckBox common_select_all_checkbox = (CheckBox) holder.getView(R.id.common_select_all_checkbox);
                        // The box is disabled while its state is set from the shared selection, so
                        // the listener below, possibly left from an earlier bind of this holder,
                        // ignores the programmatic change. It is enabled again afterwards so that
                        // real taps count.
                        if(allSelected()){  // 判断是否全部选中
                            common_select_all_checkbox.setEnabled(false);
                            common_select_all_checkbox.setChecked(true);
                            common_select_all_checkbox.setEnabled(true);
                        }else{
                            common_select_all_checkbox.setEnabled(false);
                            common_select_all_checkbox.setChecked(false);
                            common_select_all_checkbox.setEnabled(true);
                        }
                        // Acts only when the box is enabled, which separates user toggles from the
                        // state restore above. Both allSelect and allNoSelect end in
                        // updateConfirmBtn, which rebinds this header.
                        common_select_all_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(buttonView.isEnabled()){
                                    if(isChecked){
                                        allSelect(); // 全选
                                    }else{
                                        allNoSelect();  //取消全选
                                    }
                                }
                            }
                        });
                        common_select_all_rlt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping anywhere on the row performs a click on the enabled
                                // checkbox, which toggles it and fires the listener above.
                                if(common_select_all_checkbox.isEnabled()){
                                    common_select_all_checkbox.performClick();
                                }
                            }
                        });
                        break;
                    case R.layout.header_department_item:            //头部部门adapter
                        // The payload is the departmentInfos list registered for header 1; this
                        // local name hides the field of the same name.
                        final ArrayList<DepartmentInfo>departmentInfos=(ArrayList<DepartmentInfo>)o;
                        RecyclerView recyclerView=(RecyclerView)holder.getView(R.id.header_Rv);
                        final CommonSelectRvAdapter departmentAdapter=new CommonSelectRvAdapter(getActivity());
                        departmentAdapter.setDataInfos(departmentInfos);
                        // Uses the activity's selection list so that department ticks in this
                        // header match what the activity shows.
                        departmentAdapter.setSelectDataInfos(((CommonSelectActivity)getActivity()).commonSelectInfos);
                        departmentAdapter.setOnItemClickListener(new CommonSelectRvAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Toggles one department. Present in the shared selection means it
                                // is removed together with its check image; absent means a
                                // DEPARTMENT_TYPE entry with an empty header image is added and
                                // shown.
                                BaseInfo item = departmentAdapter.getItem( position );
                                String id="";
                                String name="";
                                String headerFaceImage="";
                                int type=DEPARTMENT_TYPE;
                                if (item instanceof DepartmentInfo){
                                    DepartmentInfo departmentInfo=(DepartmentInfo)item;
                                    id=departmentInfo.getId();
                                    name=departmentInfo.getName();

                                    // Keeps the local department record in step with the toggle by
                                    // removing the existing entry or adding the clicked one.
                                    DepartmentInfo departmentCurrent=isContainDepartment(id,selectDepartmentInfos);
                                    if(departmentCurrent!=null){
                                        selectDepartmentInfos.remove(departmentCurrent);
                                    }else{
                                        selectDepartmentInfos.add(departmentInfo);
                                    }
                                }
                                CommonSelectInfo commonSelectInfo=isContainCommonInfo(id,((CommonSelectActivity)getActivity()).commonSelectInfos);
                                if(commonSelectInfo!=null){
                                    ((CommonSelectActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
                                    ((CommonSelectActivity)getActivity()).deleteImage(commonSelectInfo.getId());
                                }
                                else{
                                    CommonSelectInfo commonInfo=new CommonSelectInfo();
                                    commonInfo.setName(name);
                                    commonInfo.setId(id);
                                    commonInfo.setHeaderImage(headerFaceImage);
                                    commonInfo.setType(type);
                                    ((CommonSelectActivity)getActivity()).showCheckImage(commonInfo);
                                    ((CommonSelectActivity)getActivity()).commonSelectInfos.add(commonInfo);
                                }
                                updateConfirmBtn();
                            }

                            @Override
                            public void onItemEnterChildDepartment(int position) {

                                // Opens a child department by replacing the container with a new
                                // instance of this fragment. The activity records the department
                                // in headDepartmentInfos and the fragment in fragments, then
                                // refreshes its commonAdapter and scrolls it.
                                BaseInfo baseInfo = departmentAdapter.getItem( position);
                                if (baseInfo instanceof DepartmentInfo)
                                {
                                    DepartmentInfo departmentInfo = (DepartmentInfo) baseInfo;
                                    FragmentTransaction transaction = ((CommonSelectActivity)getActivity()).fragmentManager.beginTransaction();
                                    transaction.setCustomAnimations(R.anim.anim_fragment_enter, R.anim.anim_fragment_out);
                                    ((CommonSelectActivity)getActivity()).commonSelectFragment = new CommonSelectFragment();
                                    // Only companyId and parentId are passed, so the child loads
                                    // the departments and members under this department.
                                    Bundle argument = new Bundle();
                                    argument.putString("companyId", departmentInfo.getCompanyId());
                                    argument.putString("parentId", departmentInfo.getId());
                                    ((CommonSelectActivity)getActivity()).commonSelectFragment.setArguments(argument);
                                    transaction.replace(R.id.select_common_container, ((CommonSelectActivity)getActivity()).commonSelectFragment).commit();
                                    ((CommonSelectActivity)getActivity()).headDepartmentInfos.add(departmentInfo);
                                    ((CommonSelectActivity)getActivity()).fragments.add(((CommonSelectActivity)getActivity()).commonSelectFragment);
                                    ((CommonSelectActivity)getActivity()).commonAdapter.notifyDataSetChanged();
                                    ((CommonSelectActivity)getActivity()).scrollRecycleView();
                                }
                            }
                        });
                        recyclerView.setAdapter(departmentAdapter);
                        if (headDividerItemDecoration == null)
                        {
                            // Lazily created so the same divider object is the one added below.
                            headDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                        }
                        if (!hasDividerItemDecoration)
                        {
                            recyclerView.addItemDecoration(headDividerItemDecoration);
                        }
                        hasDividerItemDecoration = true;
                        // A new LinearLayoutManager is set on every bind of this header.
                        recyclerView.setLayoutManager( new LinearLayoutManager(getActivity()));
                        break;
                }

            }
        };
        // Header positions 0 and 1 fix the order: select-all first, then the department list, then
        // the member rows.
        mHeaderAdapter.setHeaderView(0, R.layout.common_select_all_header_item, "");
        mHeaderAdapter.setHeaderView(1, R.layout.header_department_item, departmentInfos);

        commonSelectRv.setAdapter(mHeaderAdapter);
        // Section titles for the members are drawn 20dp tall in 12sp black text on a light grey
        // background. The header count is passed so the two header rows are accounted for.
        commonSelectRv.addItemDecoration(mDecoration = new SuspensionDecoration(getActivity(), departmentMemberInfos)
                .setmTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
        //3.添加分割线
        commonSelectRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Must run after mHeaderAdapter and mDecoration exist, since it passes the header count to
        // the index bar and sets the decoration's data.
        initData();
        //4.indexbar
        commonSelectIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setmLayoutManager(layoutManager);
    }


    private void allNoSelect()   // 全部取消选择
    {
        // Removes from the shared selection each listed department and member that is in it,
        // deleting its check image in the activity. Entries from other departments are left
        // untouched.
        for (DepartmentInfo departmentInfo : departmentInfos )
        {
            CommonSelectInfo commonSelectInfo=isContainCommonInfo(departmentInfo.getId(),((CommonSelectActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo!=null){
                ((CommonSelectActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
                ((CommonSelectActivity)getActivity()).deleteImage(commonSelectInfo.getId());
            }
        }
        for(EmployeeInfo departmentMemberInfo : departmentMemberInfos)
        {
            CommonSelectInfo commonSelectInfo=isContainCommonInfo(departmentMemberInfo.getUserId(),((CommonSelectActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo!=null){
                ((CommonSelectActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
                ((CommonSelectActivity)getActivity()).deleteImage(commonSelectInfo.getId());
            }
        }
        updateConfirmBtn();

    }

    private boolean allSelected()    // 判断是否全选
    {
        // With nothing listed there is nothing to select, so the select-all box shows unchecked.
        if(departmentMemberInfos.size()==0&&departmentInfos.size()==0){
            return false;
        }
        // Every member userId and every department id must appear in the shared selection. For
        // example, with members u1 and u2, department d1 and selection {u1, d1}, u2 is missing and
        // the result is false; once u2 is added the result is true.
        for(EmployeeInfo departmentMemberInfo : departmentMemberInfos){
            boolean flag=false;
            for(CommonSelectInfo commonSelectInfo : ((CommonSelectActivity)getActivity()).commonSelectInfos){
                if(departmentMemberInfo.getUserId().equals(commonSelectInfo.getId())){
                    flag=true;
                    break;
                }
            }
            if(!flag){
                return false;
            }
        }
        for(DepartmentInfo departmentInfo : departmentInfos){
            boolean flag=false;
            for(CommonSelectInfo commonSelectInfo : ((CommonSelectActivity)getActivity()).commonSelectInfos){
                if(departmentInfo.getId().equals(commonSelectInfo.getId())){
                    flag=true;
                    break;
                }
            }
            if(!flag){
                return false;
            }
        }
        return true;
    }

    private void allSelect()     // 全选
    {
        // Adds each listed department as DEPARTMENT_TYPE and each member as DEPARTMENT_MEMBER_TYPE
        // with its face image. Anything already selected is skipped, so no duplicates are created.
        for (DepartmentInfo departmentInfo : departmentInfos )
        {
            CommonSelectInfo commonSelectInfo=isContainCommonInfo(departmentInfo.getId(),((CommonSelectActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo==null){
                CommonSelectInfo commonInfo=new CommonSelectInfo();
                commonInfo.setName(departmentInfo.getName());
                commonInfo.setId(departmentInfo.getId());
                commonInfo.setHeaderImage("");
                commonInfo.setType(DEPARTMENT_TYPE);
                ((CommonSelectActivity)getActivity()).showCheckImage(commonInfo);
                ((CommonSelectActivity)getActivity()).commonSelectInfos.add(commonInfo);
            }
        }
        for(EmployeeInfo departmentMemberInfo : departmentMemberInfos)
        {
            CommonSelectInfo commonSelectInfo=isContainCommonInfo(departmentMemberInfo.getUserId(),((CommonSelectActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo==null){
                CommonSelectInfo commonInfo=new CommonSelectInfo();
                commonInfo.setName(departmentMemberInfo.getName());
                commonInfo.setId(departmentMemberInfo.getUserId());
                commonInfo.setHeaderImage(departmentMemberInfo.getFaceImage());
                commonInfo.setType(DEPARTMENT_MEMBER_TYPE);
                ((CommonSelectActivity)getActivity()).showCheckImage(commonInfo);
                ((CommonSelectActivity)getActivity()).commonSelectInfos.add(commonInfo);
            }
        }
        updateConfirmBtn();
    }

    private void initData()  // 初始化数据
    {
        // Binds the member list to the index bar and to the member adapter, along with the
        // activity's selection for ticks. The header count lets the index bar account for the two
        // header rows.
        commonSelectIndexBar.setmSourceDatas(departmentMemberInfos)//设置数据
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        commonSelectRvAdapter.setDataInfos(departmentMemberInfos);
        commonSelectRvAdapter.setSelectDataInfos(((CommonSelectActivity)getActivity()).commonSelectInfos);
        mHeaderAdapter.notifyDataSetChanged();
        commonSelectRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(departmentMemberInfos);
    }

    @Override
    public void setupClick() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the bound views are released once the view is gone; they are not
        // usable after this.
        unbinder.unbind();
    }

    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departments) {
        if(departmentInfos == null){
            departmentInfos = new ArrayList<>();
        }
        // Cleared and refilled in place so the list object registered for header 1 receives the
        // new departments. Notifying the header adapter then rebinds that header.
        departmentInfos.clear();
        departmentInfos.addAll(departments);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departments) {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departments, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        if(departmentInfos == null){
            departmentInfos = new ArrayList<>();
        }
        departmentInfos.clear();
        departmentInfos.addAll(departments);
        if(this.departmentMemberInfos == null){
            this.departmentMemberInfos = new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        // Replaces the member list in place, then sorts it through the index bar's data helper
        // before the header adapter is refreshed.
        this.departmentMemberInfos.addAll(departmentMemberInfos);
        commonSelectIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        if(this.departmentMemberInfos == null){
            this.departmentMemberInfos = new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);
        // The members of parentId replace the list in place and are sorted the same way as in the
        // combined callback.
        commonSelectIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void onItemClick(int position) {
        // Toggles one member of the main list. An EmployeeInfo is keyed by its userId; if that id
        // is already in the shared selection, the entry and its check image are removed. Otherwise
        // a DEPARTMENT_MEMBER_TYPE entry carrying the face image is added and shown.
        BaseInfo baseInfo=commonSelectRvAdapter.getItem(position);
        String id="";
        String name="";
        String headerFaceImage="";
        int type=DEPARTMENT_MEMBER_TYPE;
        if (baseInfo instanceof EmployeeInfo){
            EmployeeInfo departmentMemberInfo=(EmployeeInfo)baseInfo;
            id=departmentMemberInfo.getUserId();
            name=departmentMemberInfo.getName();
            headerFaceImage=departmentMemberInfo.getFaceImage();
            type=DEPARTMENT_MEMBER_TYPE;

            // Keeps the local member record in step with the toggle.
            EmployeeInfo departmentMemberCurrent=isContainDepartmentMember(id,selectDepartmentMemberInfos);
            if(departmentMemberCurrent!=null){
                selectDepartmentMemberInfos.remove(departmentMemberCurrent);
            }else{
                selectDepartmentMemberInfos.add(departmentMemberInfo);
            }
        }
        CommonSelectInfo commonSelectInfo=isContainCommonInfo(id,((CommonSelectActivity)getActivity()).commonSelectInfos);
        if(commonSelectInfo!=null){
            ((CommonSelectActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
            ((CommonSelectActivity)getActivity()).deleteImage(commonSelectInfo.getId());
        }
        else{
            CommonSelectInfo commonInfo=new CommonSelectInfo();
            commonInfo.setName(name);
            commonInfo.setId(id);
            commonInfo.setHeaderImage(headerFaceImage);
            commonInfo.setType(type);
            ((CommonSelectActivity)getActivity()).showCheckImage(commonInfo);
            ((CommonSelectActivity)getActivity()).commonSelectInfos.add(commonInfo);
        }
        updateConfirmBtn();
    }

    @Override
    public void onItemEnterChildDepartment(int position) {

    }
    /**
     * Every selection change ends here: the activity updates its button, and the header adapter is
     * notified so the select-all box and the department ticks are rebound.
     */
    public void updateConfirmBtn()
    {
        ((CommonSelectActivity)getActivity()).updateBtnView();
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by id that returns the first entry whose id equals Id, or null for an empty
     * list or no match. A null Id never matches.
     */
    public CommonSelectInfo isContainCommonInfo(String Id, ArrayList<CommonSelectInfo> commonSelectInfos)
    {
        for (CommonSelectInfo commonSelectInfo : commonSelectInfos)
        {
            if (commonSelectInfo.getId().equals(Id))
            {
                return commonSelectInfo;
            }
        }
        return null;
    }
    /**
     * Same linear search over departments, compared by department id.
     */
    public DepartmentInfo isContainDepartment(String Id, ArrayList<DepartmentInfo> departmentInfos)
    {
        for (DepartmentInfo departmentInfo : departmentInfos)
        {
            if (departmentInfo.getId().equals(Id))
            {
                return departmentInfo;
            }
        }
        return null;
    }
    /**
     * Same linear search over employees, compared by userId rather than any other id.
     */
    public EmployeeInfo isContainDepartmentMember(String Id, ArrayList<EmployeeInfo> departmentMemberInfos)
    {
        for (EmployeeInfo departmentMemberInfo : departmentMemberInfos)
        {
            if (departmentMemberInfo.getUserId().equals(Id))
            {
                return departmentMemberInfo;
            }
        }
        return null;
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        if(departmentMemberInfos == null){
            departmentMemberInfos = new ArrayList<>();
        }
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(employeeInfos);
        // Sorted with the index bar's helper before the refresh, in the same way as the
        // department-member callbacks.
        commonSelectIndexBar.getDataHelper().sortSourceDatas(departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }
}
