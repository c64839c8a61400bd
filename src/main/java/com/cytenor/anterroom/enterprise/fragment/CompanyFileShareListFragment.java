/*
 * Shows one level of a company's department tree as a list for picking share targets: a select-all
 * header row, a nested list of the child departments, then members sorted and grouped by initial
 * letter with a side index bar. Selections live in the host activity's commonSelectInfos list,
 * which every fragment on the page stack shares. Each toggle adds or removes an entry there, calls
 * the activity's showCheckImage or deleteImage, then ends in updateConfirmBtn. setupPresenter
 * reads the arguments and, unless isFirstIn, asks the presenter for the departments and members
 * under parentId. Results arrive through the view callbacks, which refill the lists in place; with
 * isFirstIn, setupView builds them from the passed FileShareInfo entries instead.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.enterprise.activity.CompanyFileShareListActivity;
import com.cytenor.anterroom.enterprise.adapter.CommonSelectRvAdapter;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;

import java.util.ArrayList;

/**
 * Receives presenter results as GetDepartmentView and CompanyEmployeeView, and member-row taps as
 * the member adapter's OnItemClickListener.
 */
public class CompanyFileShareListFragment extends MyBaseFragment implements GetDepartmentView, CommonSelectRvAdapter.OnItemClickListener ,
CompanyEmployeeView {
    public static final String TAG = CompanyFileShareListFragment.class.getSimpleName();
    @BindView(R.id.common_select_rv)
    RecyclerView commonSelectRv;
    @BindView(R.id.common_select_indexBar)
    IndexBar commonSelectIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private CompanyInfo companyInfo;
    private GetDepartmentPresenter getDepartmentPresenter;
    private CompanyEmployeePresenter companyEmployeePresenter;
    /**
     * companyId and parentId are overwritten from the arguments in setupPresenter; parentId
     * selects which department's children and members are loaded.
     */
    private String companyId = "";
    private String parentId = "";

    private String departmentName = "";

    /**
     * The four lists are created once in setupView and handed by reference to adapters, the header
     * and decorations, so every update clears and refills them rather than assigning new lists.
     */
    private ArrayList<DepartmentInfo> departmentInfos;
    /**
     * Toggled only by taps in the nested department list; the shared selection lives in the
     * activity.
     */
    private ArrayList<DepartmentInfo> selectDepartmentInfos;
    private ArrayList<EmployeeInfo> departmentMemberInfos;
    private ArrayList<EmployeeInfo> selectDepartmentMemberInfos;

    private CommonSelectRvAdapter commonSelectRvAdapter;

    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;
    /**
     * Stored through CommonSelectInfo.setType to mark whether a selection is a member (1) or a
     * department (2).
     */
    public static final int DEPARTMENT_MEMBER_TYPE = 1;
    public static final int DEPARTMENT_TYPE = 2;

    private int type = 0; //DEPARTMENT_MEMBER_TYPE DEPARTMENT_TYPE
    /**
     * True only when the arguments say so; a child page opened from this class never sets it, so
     * getBoolean yields false there.
     */
    private boolean isFirstIn = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_select, container, false);
        // layout_view is a field of the base fragment; it is set here alongside ButterKnife
        // binding the three @BindView views.
        layout_view = view;
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        Bundle bundle = getArguments();
        // Bundle.getString returns null for a missing key, which replaces the empty-string
        // defaults above.
        companyId = bundle.getString("companyId");
        parentId = bundle.getString("parentId");
        type = bundle.getInt("type");
        isFirstIn = bundle.getBoolean("isFirstIn");
        // With isFirstIn the list comes from the arguments and the presenter fetch below is
        // skipped. Otherwise the page loads the child departments and members of parentId.
        // getArguments() must be non-null here.
        if(isFirstIn)
            shareInfos = (ArrayList<FileShareInfo>) bundle.getSerializable("shareInfos");
        // Both presenters are given this fragment as their view, so their results come back
        // through the callback methods further down.
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
        if(!isFirstIn) {
            // Doubling each single quote keeps parentId inside the quoted literal of this filter
            // text; departments come back ordered by d.ItemIndex.
            getDepartmentPresenter.getDepartments(companyId, "d.ParentId='" + parentId.replace("'", "''") + "' and d.State<>99 order by d.ItemIndex Asc ");
            // The member request is sent right after the department request, and each result
            // arrives through its own callback, so either list may fill first.
            getDepartmentPresenter.getDepartmentMembers(companyId, parentId, "  e.State<>99 and e.State<>0 order by dm.ItemIndex Asc ");
        }
    }

    private ArrayList<DepartmentInfo> simpleDepartmentInfos;
    /**
     * Set only when isFirstIn; setupView reads it only in that case, so setupPresenter must have
     * run before setupView for that path.
     */
    private ArrayList<FileShareInfo> shareInfos;

    /**
     * The header department list is rebound on every notifyDataSetChanged, so one divider object
     * and a flag keep it from being added again on each bind.
     */
    private DividerItemDecoration headDividerItemDecoration = null;
    private boolean hasDividerItemDecoration = false;
    @Override
    protected void setupView() {
        // Reset so a freshly built header list gets its divider even when the fragment's view is
        // rebuilt.
        hasDividerItemDecoration = false;
        departmentInfos = new ArrayList<>();
        selectDepartmentInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();
        selectDepartmentMemberInfos= new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        commonSelectRv.setLayoutManager(layoutManager);
        commonSelectRvAdapter = new CommonSelectRvAdapter(getActivity());
        // Taps on member rows go to this fragment's onItemClick.
        commonSelectRvAdapter.setOnItemClickListener(this);

        // 头部：全选项和部门列表
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(commonSelectRvAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, final int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.common_select_all_header_item:
                        RelativeLayout common_select_all_rlt = holder.getView(R.id.common_select_all_rlt);
                        final CheckBox common_select_all_checkbox = holder.getView(R.id.common_select_all_checkbox);
                        // 先禁用再设置选中状态，避免触发全选/全不选的监听
                        if(allSelected()){
                            common_select_all_checkbox.setEnabled(false);
                            common_select_all_checkbox.setChecked(true);
                            common_select_all_checkbox.setEnabled(true);
                        }else{
                            common_select_all_checkbox.setEnabled(false);
                            common_select_all_checkbox.setChecked(false);
                            common_select_all_checkbox.setEnabled(true);
                        }

                        // A new listener replaces the old one on every bind; the isEnabled check
                        // lets a user tap through while ignoring the disabled setChecked calls
                        // above.
                        common_select_all_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(buttonView.isEnabled()){
                                    if(isChecked){
                                        allSelect();
                                    }else{
                                        allNoSelect();
                                    }
                                }
                            }
                        });
                        // Tapping anywhere in the row forwards to the checkbox; performClick flips
                        // its checked state, which fires the listener above.
                        common_select_all_rlt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(common_select_all_checkbox.isEnabled())
                                    common_select_all_checkbox.performClick();
                            }
                        });
                        break;
                    case R.layout.header_department_item:

                        // This is the same list object passed at setHeaderView(1, ...), so refills
                        // of the field show up here on the next bind.
                        final ArrayList<DepartmentInfo>  departmentInfos = (ArrayList<DepartmentInfo>) o;

                        final RecyclerView recyclerView = holder.getView(R.id.header_Rv);
                        // A new adapter is built on every header bind, so it always reflects the
                        // current department list and selections.
                        final CommonSelectRvAdapter departmentAdapter = new CommonSelectRvAdapter(getActivity());

                        departmentAdapter.setDataInfos(departmentInfos);
                        // Giving it the activity's shared list lets check marks show selections
                        // made on any page.
                        departmentAdapter.setSelectDataInfos(((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
                        departmentAdapter.setOnItemClickListener(new CommonSelectRvAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                BaseInfo baseInfo = departmentAdapter.getItem(position);
                                String id = "";
                                String name ="";
                                String txId = "";
                                String headerFaceImage = "";
                                // Same value as DEPARTMENT_TYPE.
                                int type = 2;
                                if(baseInfo instanceof DepartmentInfo){
                                    DepartmentInfo info = (DepartmentInfo) baseInfo;
                                    id = info.getId();
                                    name = info.getName();
                                    txId = info.getTXGroupId();
                                    // Toggles the department in this page's own list, then the
                                    // shared list below is toggled independently.
                                    DepartmentInfo departmentInfo = isContainDepartment(id,selectDepartmentInfos);

                                    if(departmentInfo != null){
                                        selectDepartmentInfos.remove(departmentInfo);
                                    }else{
                                        selectDepartmentInfos.add(info);
                                    }
                                }

                                // Example: tapping department id "d1" while unselected adds an
                                // entry with type 2 and its group id as txId; tapping it again
                                // removes that entry and calls deleteImage("d1").
                                CommonSelectInfo commonSelectInfo = isContainCommonInfo(id,((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
                                if(commonSelectInfo != null ){
                                    ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
                                    ((CompanyFileShareListActivity)getActivity()).deleteImage(commonSelectInfo.getId());
                                }else{
                                    CommonSelectInfo commonInfo =new CommonSelectInfo();
                                    commonInfo.setName(name);
                                    commonInfo.setId(id);
                                    commonInfo.setHeaderImage(headerFaceImage);
                                    commonInfo.setType(type);
                                    commonInfo.setTxId(txId);
                                    ((CompanyFileShareListActivity)getActivity()).showCheckImage(commonInfo);
                                    ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.add(commonInfo);
                                }

                                //将确定按钮状态进行更新
                                updateConfirmBtn();
                            }

                            @Override
                            public void onItemEnterChildDepartment(int position) {
                                BaseInfo baseInfo = departmentAdapter.getItem(position);
                                if(baseInfo instanceof DepartmentInfo){
                                    DepartmentInfo info = (DepartmentInfo) baseInfo;
                                    // The new fragment replaces the current one in the container
                                    // with no back-stack entry; the activity's headDepartmentInfos
                                    // and fragments lists get the department and fragment appended
                                    // instead.
                                    FragmentTransaction transaction = ((CompanyFileShareListActivity)getActivity()).fragmentManager.beginTransaction();
                                    transaction.setCustomAnimations(R.anim.anim_fragment_enter, R.anim.anim_fragment_out);
                                    ((CompanyFileShareListActivity)getActivity()).commonSelectFragment = new CompanyFileShareListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("companyId", info.getCompanyId());
                                    bundle.putString("parentId", info.getId());
                                    ((CompanyFileShareListActivity)getActivity()).commonSelectFragment.setArguments(bundle);
                                    transaction.replace(R.id.select_common_container,((CompanyFileShareListActivity)getActivity()).commonSelectFragment).commit();
                                    ((CompanyFileShareListActivity)getActivity()).headDepartmentInfos.add(info);
                                    ((CompanyFileShareListActivity)getActivity()).fragments.add(((CompanyFileShareListActivity)getActivity()).commonSelectFragment);
                                    ((CompanyFileShareListActivity)getActivity()).commonAdapter.notifyDataSetChanged();
                                    ((CompanyFileShareListActivity)getActivity()).scrollRecycleView();
                                }
                            }
                        });
                        recyclerView.setAdapter(departmentAdapter);
                        if(headDividerItemDecoration == null){
                            headDividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL); //设置分割线

                        }
                        // Adds the divider only on the first bind since setupView; later binds
                        // reuse the decorated list.
                        if (!hasDividerItemDecoration){
                            recyclerView.addItemDecoration(headDividerItemDecoration);
                        }
                        hasDividerItemDecoration =true;
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                }
            }
        };
        // Header 0 is the select-all row with no data, header 1 the child department list, so
        // there are two header rows ahead of the members.
        mHeaderAdapter.setHeaderView(0, R.layout.common_select_all_header_item, "");
        mHeaderAdapter.setHeaderView(1, R.layout.header_department_item, departmentInfos );
        commonSelectRv.setAdapter(mHeaderAdapter);

        // 按首字母分组的悬停标题
        mDecoration = new SuspensionDecoration(getActivity(), departmentMemberInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        commonSelectRv.addItemDecoration(mDecoration);
        commonSelectRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Must run after mHeaderAdapter and mDecoration exist, since it passes the member list and
        // header count to both.
        initData();

        // The index bar shows the pressed letter in tvSideBarHint and scrolls through
        // layoutManager.
        commonSelectIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setmLayoutManager(layoutManager);
        if(isFirstIn){ //如果第一次进入转发界面
            ArrayList<DepartmentInfo> departmentInfos = new ArrayList<>();
            ArrayList<DepartmentMemberInfo> departmentMemberInfos = new ArrayList<>();
            for(FileShareInfo fileShareInfo : shareInfos){
                // Project-group targets become departments and friend targets become members; an
                // entry of any other type is dropped.
                if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP){
                    DepartmentInfo departmentInfo = new DepartmentInfo();
                    departmentInfo.setTXGroupId(fileShareInfo.getTXUserId());
                    departmentInfo.setName(fileShareInfo.getName());
                    departmentInfo.setId(fileShareInfo.getShareTargetId());
                    departmentInfo.setCompanyId(companyId);
                    departmentInfos.add(departmentInfo);
                }
                if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND){
                    DepartmentMemberInfo departmentMemberInfo = new DepartmentMemberInfo();
                    departmentMemberInfo.setUserId(fileShareInfo.getShareTargetId());
                    departmentMemberInfo.setTXUserId(fileShareInfo.getTXUserId());
                    departmentMemberInfo.setName(fileShareInfo.getName());
                    departmentMemberInfo.setFaceImage(fileShareInfo.getFaceImage());
                    departmentMemberInfo.setCompanyId(companyId);
                    departmentMemberInfos.add(departmentMemberInfo);
                }
            }
            // Feeds the built lists through the same callback a server result would use, so
            // members get sorted and the list refreshes the same way.
            getMyDepartmentsAndMembersSuccess(departmentInfos,departmentMemberInfos);
        }
    }

    // 取消当前页面所有部门和成员的选中
    private void allNoSelect(){
        for(DepartmentInfo departmentInfo:departmentInfos){
            CommonSelectInfo commonSelectInfo = isContainCommonInfo(departmentInfo.getId(),((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo != null ){
                ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
                ((CompanyFileShareListActivity)getActivity()).deleteImage(commonSelectInfo.getId());
            }
        }
        for( EmployeeInfo departmentMemberInfo :departmentMemberInfos){
            CommonSelectInfo commonSelectInfo = isContainCommonInfo(departmentMemberInfo.getUserId(),((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo != null ){
                ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
                ((CompanyFileShareListActivity)getActivity()).deleteImage(commonSelectInfo.getId());
            }
        }
        updateConfirmBtn();
    }

    //是否全被选中  true 是 ；false 否
    private boolean allSelected(){
        if(departmentMemberInfos.size() != 0 || departmentInfos.size() != 0) {
            for (EmployeeInfo departmentMemberInfo : departmentMemberInfos) {

                boolean is = false;
                for (CommonSelectInfo commonSelectInfo : ((CompanyFileShareListActivity)getActivity()).commonSelectInfos) {
                    if (departmentMemberInfo.getUserId().equals(commonSelectInfo.getId()))
                        is = true;
                }
                if (is) {   //说明包含

                } else {
                    return false;
                }

            }
            for (DepartmentInfo departmentMemberInfo : departmentInfos) {

                boolean is = false;
                for (CommonSelectInfo commonSelectInfo : ((CompanyFileShareListActivity)getActivity()).commonSelectInfos) {
                    if (departmentMemberInfo.getId().equals(commonSelectInfo.getId()))
                        is = true;
                }
                if (is) {   //说明包含

                } else {
                    return false;
                }

            }
            return true;
        }else
            return false;
    }

    //全被选中操作
    private void allSelect(){
        for(DepartmentInfo departmentInfo:departmentInfos){
            CommonSelectInfo commonSelectInfo = isContainCommonInfo(departmentInfo.getId(),((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo == null ){
                CommonSelectInfo commonInfo =new CommonSelectInfo();
                commonInfo.setName(departmentInfo.getName());
                commonInfo.setId(departmentInfo.getId());
                commonInfo.setHeaderImage("");
                commonInfo.setType(DEPARTMENT_TYPE);
                commonInfo.setTxId(departmentInfo.getTXGroupId());
                ((CompanyFileShareListActivity)getActivity()).showCheckImage(commonInfo);
                ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.add(commonInfo);
            }
        }
        for( EmployeeInfo departmentMemberInfo :departmentMemberInfos){
            CommonSelectInfo commonSelectInfo = isContainCommonInfo(departmentMemberInfo.getUserId(),((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
            if(commonSelectInfo == null ){
                CommonSelectInfo commonInfo =new CommonSelectInfo();
                commonInfo.setName(departmentMemberInfo.getName());
                commonInfo.setId(departmentMemberInfo.getUserId());
                commonInfo.setHeaderImage(departmentMemberInfo.getFaceImage());
                commonInfo.setType(DEPARTMENT_MEMBER_TYPE);
                commonInfo.setTxId(departmentMemberInfo.getTXUserId());
                ((CompanyFileShareListActivity)getActivity()).showCheckImage(commonInfo);
                ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.add(commonInfo);
            }
        }
        updateConfirmBtn();
    }

    /**
     * Points the index bar, member adapter and decoration at the same member list, which later
     * callbacks refill in place.
     */
    private void initData() {
        commonSelectIndexBar.setmSourceDatas(departmentMemberInfos)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        commonSelectRvAdapter.setDataInfos(departmentMemberInfos);
        // The shared selection list lets member rows show check marks for selections made on any
        // page.
        commonSelectRvAdapter.setSelectDataInfos(((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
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
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

        if(this.departmentInfos == null)
            this.departmentInfos = new ArrayList<>();
        this.departmentInfos.clear();
        this.departmentInfos.addAll(departmentInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        if(this.departmentInfos == null)
            this.departmentInfos = new ArrayList<>();
        this.departmentInfos.clear();
        this.departmentInfos.addAll(departmentInfos);

        if(this.departmentMemberInfos == null)
            this.departmentMemberInfos = new ArrayList<>();
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);
        // Sorting in place before notifying keeps the row order matching the index bar letters and
        // the sticky titles.
        commonSelectIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

        if(this.departmentMemberInfos == null)
            this.departmentMemberInfos = new ArrayList<>();
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);
        commonSelectIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        // Notifying the wrapper refreshes the header rows and the wrapped member rows together.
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
        BaseInfo baseInfo = commonSelectRvAdapter.getItem(position);
        String id = "";
        String txId = "";
        String name ="";
        String headerFaceImage = "";
        // Stays member type even if the item is not an EmployeeInfo; only the id, name and images
        // stay at their empty defaults then.
        int type = DEPARTMENT_MEMBER_TYPE;
        if(baseInfo instanceof EmployeeInfo){
            EmployeeInfo info = (EmployeeInfo) baseInfo;
            id = info.getUserId();
            name =info.getName();
            txId = info.getTXUserId();
            headerFaceImage = info.getFaceImage();
            type = DEPARTMENT_MEMBER_TYPE;
            EmployeeInfo departmentMemberInfo = isContainDepartmentMember(id,selectDepartmentMemberInfos);
            if(departmentMemberInfo != null){
                selectDepartmentMemberInfos.remove(departmentMemberInfo);
            }else{
                selectDepartmentMemberInfos.add(info);
            }
        }
        CommonSelectInfo commonSelectInfo = isContainCommonInfo(id,((CompanyFileShareListActivity)getActivity()).commonSelectInfos);
        if(commonSelectInfo != null){
            ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.remove(commonSelectInfo);
            ((CompanyFileShareListActivity)getActivity()).deleteImage(commonSelectInfo.getId());
        }else{
            CommonSelectInfo commonInfo =new CommonSelectInfo();
            commonInfo.setName(name);
            commonInfo.setId(id);
            commonInfo.setTxId(txId);
            commonInfo.setHeaderImage(headerFaceImage);
            commonInfo.setType(type);
            ((CompanyFileShareListActivity)getActivity()).showCheckImage(commonInfo);
            ((CompanyFileShareListActivity)getActivity()).commonSelectInfos.add(commonInfo);
        }

        updateConfirmBtn();
    }

    @Override
    public void onItemEnterChildDepartment(int position) {

    }

    // 更新确定按钮并刷新全选状态
    public void updateConfirmBtn(){
        ((CompanyFileShareListActivity)getActivity()).updateBtnView();
        mHeaderAdapter.notifyDataSetChanged();
    }

    // 按 id 查找已选项，没有则返回 null
    public CommonSelectInfo isContainCommonInfo(String Id,ArrayList<CommonSelectInfo> commonSelectInfos){
        for(CommonSelectInfo commonSelectInfo:commonSelectInfos){
            if(commonSelectInfo.getId().equals(Id))
                return  commonSelectInfo;
        }
        return  null;
    }

    // 按 id 查找部门，没有则返回 null
    public DepartmentInfo isContainDepartment(String Id,ArrayList<DepartmentInfo> departmentInfos){
        for(DepartmentInfo departmentInfo:departmentInfos){
            if(departmentInfo.getId().equals(Id))
                return  departmentInfo;
        }
        return  null;
    }

    // 按用户 id 查找成员，没有则返回 null
    public EmployeeInfo isContainDepartmentMember(String Id,ArrayList<EmployeeInfo> departmentMemberInfo){
        for(EmployeeInfo memberInfo:departmentMemberInfo){
            if(memberInfo.getUserId().equals(Id))
                return  memberInfo;
        }
        return  null;
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        if(this.departmentMemberInfos == null)
            this.departmentMemberInfos = new ArrayList<>();
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(employeeInfos);
        commonSelectIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }
}
