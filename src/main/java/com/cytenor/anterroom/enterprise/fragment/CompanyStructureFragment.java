/*
 * Shows a company's department structure: a header row listing sub-departments, then a list of
 * department members with sticky section titles and a side index bar. setupPresenter reads the
 * company and department ids from the fragment arguments. setupView then builds the adapters,
 * decorations and index bar over two lists created once. A name search sends a JSON query through
 * GetDepartmentPresenter, and its getDepartmentAndMembersSuccess callback refills both lists,
 * sorts the members for the index bar and refreshes the header adapter. Taps open a sub-department
 * screen, a group chat or an employee detail screen.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.activity.CompanyStructureActivity;
import com.cytenor.anterroom.enterprise.activity.EmployeeInfoActivity;
import com.cytenor.anterroom.enterprise.adapter.CompanyStructureRvAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.utils.CommonAdapter;
import com.cytenor.anterroom.enterprise.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyStructureFragment extends MyBaseFragment implements GetDepartmentView,CompanyStructureRvAdapter.OnItemClickListener{

    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the
     * three bound view fields.
     */
    Unbinder unbinder;

    //索引条
    private DividerItemDecoration headDividerItemDecoration;
    /**
     * Draws sticky section titles over the member rows; it gets the member list at construction
     * and again in initData.
     */
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager layoutManager;
    private CompanyStructureRvAdapter companyStructureAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;

    /**
     * Backs the nested department list inside the header row; the search callback refills it in
     * place.
     */
    private ArrayList<DepartmentInfo> departmentInfos;
    /**
     * Member rows shown below the header; the index bar's data helper sorts them before display.
     */
    private ArrayList<DepartmentMemberInfo> departmentMemberInfos;

    private GetDepartmentPresenter getDepartmentPresenter;
    public boolean isSearch = false;
    /**
     * Starts empty and is overwritten from the arguments; it is sent with every search request.
     */
    private String companyId = "";

    private String departmentName = "";
    /**
     * When not empty, search adds it as "DepartmentId", which limits the query to this department.
     */
    private String departmentId = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_structure,container,false);
        // Kept in the base class field as well as returned.
        layout_view = view;
        // Binding has to happen here, before setupView touches the RecyclerView, index bar and
        // hint fields.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }



    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        Bundle bundle = getArguments();
        // Bundle.getString returns null for a missing key, so an absent "companyId" or
        // "departmentId" leaves null here instead of "".
        companyId = bundle.getString("companyId");
        departmentId = bundle.getString("departmentId");
        getDepartmentPresenter = new GetDepartmentPresenter(this);
    }

    @Override
    protected void setupView() {
        // Both lists are created only here. The same instances go to the header, adapter,
        // decoration and index bar, and the search callback clears and refills them instead of
        // replacing them.
        departmentInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        companyStructureRv.setLayoutManager(layoutManager);
        companyStructureAdapter = new CompanyStructureRvAdapter(getActivity());
        companyStructureAdapter.setOnItemClickListener(this);

        //头部
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(companyStructureAdapter) {

            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, final int layoutId, Object o) {
                // Only the department header layout is registered, so other layout ids bind
                // nothing.
                switch (layoutId) {
                    case R.layout.header_department_item:
                        // o is the departmentInfos list registered with setHeaderView below.
                        final ArrayList<DepartmentInfo> departmentInfos = (ArrayList<DepartmentInfo>) o;
                        RecyclerView headerRv = holder.getView(R.id.header_Rv);
                        CommonAdapter<DepartmentInfo> commonAdapter = new CommonAdapter<DepartmentInfo>(getActivity()
                                , R.layout.department_item, departmentInfos) {
                            @Override
                            public void convert(ViewHolder holder, final DepartmentInfo departmentInfo) {
                                // Label is the name from RUtils.getSubString(name, 12) followed by
                                // the child member count, e.g. "Sales (5)" for a short name with 5
                                // child members.
                                holder.setText(R.id.department_name, RUtils.getSubString(departmentInfo.getName(),12) + " (" + departmentInfo.getChildMemberCount() + ")");
                                ImageView chatImage = holder.getView(R.id.department_chat_image);
                                // The chat icon is hidden for departments with no members;
                                // otherwise it shows only when getIsChat is non-zero.
                                if(departmentInfo.getMemberCount() == 0) {
                                    chatImage.setVisibility(View.GONE);
                                }else {
                                    if(departmentInfo.getIsChat() != 0){
                                        chatImage.setVisibility(View.VISIBLE);
                                    }else
                                        chatImage.setVisibility(View.GONE);

                                }

                                holder.setImageResource(R.id.department_head_image, R.mipmap.company_structure_icon);
                                holder.getView(R.id.department_chat_image).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goChat(departmentInfo);
                                    }
                                });
                                holder.getView(R.id.rlt_department).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), CompanyStructureActivity.class);
                                        intent.putExtra("department",departmentInfo.getName());
                                        intent.putExtra("companyId",departmentInfo.getCompanyId());
                                        intent.putExtra("parentId",departmentInfo.getId());
                                        intent.putExtra("departmentId",departmentInfo.getId());
                                        // The "type" extra of 1 is added only when the department
                                        // id differs from the company id. A department whose id
                                        // equals its company id, e.g. both "A", is opened without
                                        // it.
                                        if(!departmentInfo.getCompanyId().equals(departmentInfo.getId())){
                                            intent.putExtra("type", 1);
                                        }
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        headerRv.setAdapter(commonAdapter);
                        // Header binding can run again after each notifyDataSetChanged; the null
                        // check adds the divider only once so it is not stacked.
                        if (headDividerItemDecoration == null) {
                            headDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                            headerRv.addItemDecoration(headDividerItemDecoration);
                        }
                        // A new LinearLayoutManager is created on every bind of the header.
                        headerRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                        break;
                }
            }
        };

        // Header slot 0 shows the departments list; its header count is later passed to the
        // decoration and index bar so their positions skip this row.
        mHeaderAdapter.setHeaderView(0, R.layout.header_department_item, departmentInfos);
        companyStructureRv.setAdapter(mHeaderAdapter);

        // Title height is 20dp and font 12sp converted to pixels, e.g. 40px and 24px at density 2;
        // the int cast truncates fractions.
        mDecoration = new SuspensionDecoration(getActivity(), departmentMemberInfos)
                .setmTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        //如果add两个，那么按照先后顺序，依次渲染。
        companyStructureRv.addItemDecoration(mDecoration);
        companyStructureRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Must run after mHeaderAdapter and mDecoration exist, since initData uses both.
        initData();

        // The index bar uses layoutManager to scroll the list to the touched letter and shows the
        // pressed letter in tvSideBarHint.
        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

    }

    /**
     * Opens the group chat for a department using its TX group id and name; CLEAR_TOP finishes
     * activities above an existing ChatNewActivity in the task.
     */
    public void goChat(GroupInfo info){
        Intent intent = new Intent(getActivity(),ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID",info.getTXGroupId());
        intent.putExtra("groupName",info.getName());
        startActivity(intent);
    }


    /**
     * Connects the still-empty member list to the index bar, adapter and decoration and installs
     * the index bar's data helper, which the search callback later uses for sorting.
     */
    private void initData() {

        //设置右侧触摸监听
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());//设置数据处理的Helper类
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos)//设置数据
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())//设置HeadView数量
                .invalidate();

        companyStructureAdapter.setDepartmentMemberInfos(departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
        companyStructureAdapter.notifyDataSetChanged();

        mDecoration.setmDatas(departmentMemberInfos);
    }

    @Override
    public void setupClick() {

    }
    /**
     * An empty name sends nothing. Results come back asynchronously through
     * getDepartmentAndMembersSuccess.
     */
    public void search(String name){
        if(!RUtils.isEmpty(name)) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", name);
                if(!RUtils.isEmpty(departmentId))
                    jsonObject.put("DepartmentId", departmentId);
            } catch (JSONException e) {
                // On a JSON error the request is still sent with whatever fields were already put.
                e.printStackTrace();
            }
            getDepartmentPresenter.getDepartmentAndMembers(companyId,jsonObject);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound view fields after the base class tears the view down.
        unbinder.unbind();
    }

    /**
     * This and the next four callbacks are no-ops here; only getDepartmentAndMembersSuccess
     * handles results.
     */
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
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentAndMembersSuccess(final ArrayList<DepartmentMemberInfo> departmentMemberInfos, final ArrayList<DepartmentInfo> departmentInfos) {

        // The null checks recreate the lists if the callback arrives before setupView has created
        // them.
        if(this.departmentInfos == null)this.departmentInfos = new ArrayList<>();
        this.departmentInfos.clear();
        this.departmentInfos.addAll(departmentInfos);

        if(this.departmentMemberInfos == null)this.departmentMemberInfos = new ArrayList<>();
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);

        // Sorts in place with the helper set in initData, then gives the sorted list to the index
        // bar and redraws it.
        companyStructureIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        companyStructureIndexBar.setmSourceDatas(this.departmentMemberInfos).invalidate();
        // Only the wrapper adapter is notified; it covers both the header and the member rows.
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), EmployeeInfoActivity.class);
        // Passes the member at the clicked position to the employee detail screen.
        intent.putExtra("departmentMember",companyStructureAdapter.getItem(position));
        startActivity(intent);
    }
}
