/*
 * Shows one level of a company's department tree: child departments as header rows, and the
 * members of that level as a list grouped by letter with a side index bar. The launch extras give
 * the company, the department to list under ("parentId") and a type, where 0 is the company root
 * and 1 is a department below it. setupIntent builds the breadcrumb path and asks the presenter
 * for departments and members, and setupData builds the header-wrapped adapter and its
 * decorations. The presenter callbacks then fill the shared lists in place and refresh. Each
 * instance sits on a static stack so that a breadcrumb click can finish the levels above the
 * chosen one.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.adapter.CompanyStructureRvAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.utils.CommonAdapter;
import com.cytenor.anterroom.enterprise.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;

public class CompanyStructureActivity extends MyBaseActivity implements CompanyStructureRvAdapter.OnItemClickListener, GetDepartmentView, MyPullToRefreshView.OnHeaderRefreshListener ,OnGroupChangeListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.company_structure_title)
    TextView companyStructureTitle;
    @BindView(R.id.chat_image)
    ImageView chatImage;
    @BindView(R.id.search_top_llt)
    LinearLayout searchTopLlt;
    @BindView(R.id.search_llt)
    LinearLayout searchLlt;
    @BindView(R.id.company_structure_rv)
    RecyclerView companyStructureRv;
    @BindView(R.id.company_structure_refresh)
    MyPullToRefreshView companyStructureRefresh;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;


    private String departmentName = "";
    private String companyId = "";
    private String departmentId = "";
    private String parentId = "";
    private int type = 0;

    private ArrayList<DepartmentInfo> departmentInfos;
    private CompanyStructureRvAdapter companyStructureAdapter;
    private GetDepartmentPresenter getDepartmentPresenter;
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;
    private ArrayList<DepartmentMemberInfo> departmentMemberInfos;
    private ArrayList<DepartmentInfo> simpleDepartmentInfos;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private CompanyInfo companyInfo;
    private DividerItemDecoration headDividerItemDecoration = null;

    /**
     * Live instances in launch order; finishActivitys treats a breadcrumb position as an index
     * into this list, so the list only matches the breadcrumb when navigation started at the
     * company root.
     */
    public static ArrayList<Activity> activityArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_structure);
        ButterKnife.bind(this);
        // Pushed before any data loads so that the stack size already counts this screen when a
        // child level is opened from it.
        activityArrayList.add(this);
        Log.e("TAG", "onCreate: activity的数量：" + activityArrayList.size());
        setupIntent();
        setupData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Registered on every resume but removed only in onDestroy, so group changes still reach
        // this screen while another level covers it.
        GlobalHelper.getInstance().registerGroupChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupChangeListener(this);
        // Removes by identity, not by position; an entry already popped by back handling is simply
        // not found.
        activityArrayList.remove(this);
        super.onDestroy();
    }

    /**
     * Builds the breadcrumb list root-first and sends both queries; the results arrive later in
     * getDepartmentsSuccess and getDepartmentMembersSuccess.
     */
    private void setupIntent() {
        simpleDepartmentInfos = new ArrayList<>();
        Intent intent = getIntent();
        departmentName = intent.getStringExtra("department");
        companyId = intent.getStringExtra("companyId");
        parentId = intent.getStringExtra("parentId");
        departmentId = intent.getStringExtra("departmentId");
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
        // Company pseudo-entry whose id, parent id and company id are all the company id; opening
        // it makes the new screen list the company's top-level departments.
        DepartmentInfo departmentInfo1 = new DepartmentInfo();
        if (companyInfo != null) {
            departmentInfo1.setCompanyId(companyInfo.getId());
            departmentInfo1.setParentId(companyInfo.getId());
            departmentInfo1.setId(companyInfo.getId());
            departmentInfo1.setName(companyInfo.getBriefName());
        }
        // Walks upward from parentId, so the list runs child-to-root; the company entry is then
        // appended and the list reversed. Example: company C, A under C, B under A and parentId B
        // give [B, A], then [B, A, C], then [C, A, B].
        getDepartment(parentId);
        simpleDepartmentInfos.add(departmentInfo1);
        Collections.reverse(simpleDepartmentInfos);

        // A missing type extra falls back to 0, the company-root layout.
        type = intent.getIntExtra("type", 0);
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        // Child departments of parentId, with quotes in the id doubled, state 99 left out, and
        // rows ordered by ItemIndex.
        getDepartmentPresenter.getDepartments(companyId, "d.ParentId='" + quoteLiteral(parentId) + "' and d.State<>99 order by d.ItemIndex Asc ");
        // Members of parentId whose employee state is neither 99 nor 0, ordered by their index in
        // the department.
        getDepartmentPresenter.getDepartmentMembers(companyId, parentId, "  e.State<>99 and e.State<>0 order by dm.ItemIndex Asc ");
    }

    /**
     * 递归获取部门信息
     *
     * @param departmentId
     */
    private void getDepartment(String departmentId) {
        // The recursion stops when the id is not found or when the department's parent is the
        // company itself, meaning a top-level department; the parameter shadows the field of the
        // same name.
        DepartmentInfo departmentinfo = GlobalData.getInstace().searchDepartment(GlobalData.getInstace().allDepartmentInfos, departmentId);

        if (departmentinfo != null) {
            simpleDepartmentInfos.add(departmentinfo);
            if (!departmentinfo.getCompanyId().equals(departmentinfo.getParentId())) {
                getDepartment(departmentinfo.getParentId());
            }
        }

    }


    /**
     * Sets the title and the chat icon for the level type, then wires the refresh view, list,
     * adapters, decorations and index bar. It must run after setupIntent, which sets type,
     * companyId, departmentId and the breadcrumb.
     */
    private void setupData() {
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        if (type == 0) {
            if (companyInfo != null) {
                companyStructureTitle.setText(companyInfo.getName());
            }
            // At the root, the chat setting is read from the department record that carries the
            // company's own id. If no such record exists, the icon keeps its layout visibility.
            DepartmentInfo departmentInfo = companyInfo == null ? null : GlobalData.getInstace().searchDepartment(GlobalData.getInstace().allDepartmentInfos, companyInfo.getId());
            if(departmentInfo != null) {
                if (departmentInfo.getIsChat() == 0) {
                    chatImage.setVisibility(View.GONE);
                } else {
                    chatImage.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 1) {
            DepartmentInfo departmentInfo = GlobalData.getInstace().searchDepartment(GlobalData.getInstace().allDepartmentInfos, departmentId);

            if (departmentInfo != null) {

                companyStructureTitle.setText(RUtils.getSubString(departmentInfo.getName(), 8));
                // The chat icon is hidden when the department has no members or chat is off; the
                // header rows use the same rule.
                if (departmentInfo.getChildMemberCount() == 0 || departmentInfo.getIsChat() == 0) {
                    chatImage.setVisibility(View.GONE);
                } else {
                    chatImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // Only pull-down refresh is on; each pull calls onHeaderRefresh, and each success callback
        // ends the spinner.
        companyStructureRefresh.setPullRefreshEnable(true);
        companyStructureRefresh.setLoadMoreEnable(false);
        companyStructureRefresh.setOnHeaderRefreshListener(this);
        // These list objects are handed to the adapters and decoration below. The callbacks later
        // clear and refill them rather than replace them, so every holder keeps the same
        // reference.
        departmentInfos = new ArrayList<>();
        departmentMemberInfos = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        companyStructureRv.setLayoutManager(layoutManager);
        companyStructureAdapter = new CompanyStructureRvAdapter(this);
        companyStructureAdapter.setOnItemClickListener(this);
        // Header rows are bound by layout id; the object o is the list that was given to
        // setHeaderView for that layout.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(companyStructureAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.header_name_title_item:
                        final ArrayList<DepartmentInfo> simDepartmentInfos = (ArrayList<DepartmentInfo>) o;
                        RecyclerView horizontalRv = holder.getView(R.id.header_name_rv);
                        horizontalRv.setAdapter(new CommonAdapter<DepartmentInfo>(CompanyStructureActivity.this, R.layout.horizontal_rv_item, simDepartmentInfos) {
                            @Override
                            public void convert(final ViewHolder holder, final DepartmentInfo departmentInfo) {
                                // The last breadcrumb entry is the current department, shown in
                                // black and not clickable; earlier entries get a trailing " > "
                                // and open their level.
                                final int position = getPosition(holder);
                                if (position == simDepartmentInfos.size() - 1) {//if it is the last one
                                    holder.setText(R.id.department_name_text, RUtils.getSubString(departmentInfo.getName(), 8));
                                    holder.setTextColorRes(R.id.department_name_text, R.color.font_black);
                                } else {
                                    holder.setText(R.id.department_name_text, departmentInfo.getName() + " > ");
                                    holder.getView(R.id.department_name_text).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (position != simDepartmentInfos.size() - 1) {
                                                Intent intent = new Intent(CompanyStructureActivity.this, CompanyStructureActivity.class);
                                                intent.putExtra("department", departmentInfo.getName());
                                                intent.putExtra("companyId", departmentInfo.getCompanyId());
                                                intent.putExtra("parentId", departmentInfo.getId());
                                                intent.putExtra("departmentId", departmentInfo.getId());
                                                // Position 0 is the company pseudo-entry, so it
                                                // reopens the root layout; every other entry opens a
                                                // department layout. parentId and departmentId are
                                                // both the clicked id, so the new screen lists that
                                                // department's children.
                                                if (position == 0) {
                                                    intent.putExtra("type", 0);
                                                } else {
                                                    intent.putExtra("type", 1);
                                                }
                                                startActivity(intent);
                                                // Runs after startActivity, but the new instance has
                                                // not yet run onCreate and so is not on the stack.
                                                // Example: with stack [root, A, B] and breadcrumb
                                                // [C, A, B], clicking A (position 1) finishes B and
                                                // the old A, and the new A then becomes [root, A].
                                                finishActivitys(position);
                                            }
                                        }
                                    });

                                }

                            }
                        });
                        horizontalRv.setLayoutManager(new LinearLayoutManager(CompanyStructureActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        // Scrolls to the end so the current department stays visible when the path
                        // is wider than the screen.
                        horizontalRv.scrollToPosition(simDepartmentInfos.size() - 1);
                        break;
                    case R.layout.header_department_item:
                        final ArrayList<DepartmentInfo> departmentInfos = (ArrayList<DepartmentInfo>) o;
                        RecyclerView recyclerView = holder.getView(R.id.header_Rv);
                        recyclerView.setAdapter(new CommonAdapter<DepartmentInfo>(CompanyStructureActivity.this, R.layout.department_item, departmentInfos) {
                            @Override
                            public void convert(ViewHolder holder, final DepartmentInfo departmentInfo) {
                                // The name is cut to 12 characters and followed by the member
                                // count, e.g. "Sales (5)".
                                holder.setText(R.id.department_name, RUtils.getSubString(departmentInfo.getName(), 12) + " (" + departmentInfo.getChildMemberCount() + ")");

                                ImageView imageView = holder.getView(R.id.department_chat_image);
                                if(departmentInfo.getChildMemberCount() ==0 || departmentInfo.getIsChat() == 0) {
                                    imageView.setVisibility(View.GONE);
                                }else{
                                    imageView.setVisibility(View.VISIBLE);
                                }
                                holder.setImageResource(R.id.department_head_image, R.mipmap.company_structure_icon);
                                holder.getView(R.id.department_chat_image).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // goChat takes a GroupInfo, so DepartmentInfo has to be a
                                        // GroupInfo for this call to compile.
                                        goChat(departmentInfo);
                                    }
                                });
                                holder.getView(R.id.rlt_department).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Opening a child always uses the department layout.
                                        // Unlike the breadcrumb, it leaves this screen on the
                                        // stack, which deepens the path by one.
                                        Intent intent = new Intent(CompanyStructureActivity.this, CompanyStructureActivity.class);
                                        intent.putExtra("department", departmentInfo.getName());
                                        intent.putExtra("companyId", departmentInfo.getCompanyId());
                                        intent.putExtra("parentId", departmentInfo.getId());
                                        intent.putExtra("departmentId", departmentInfo.getId());
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                        Log.e(TAG, "onClick: 点击了-parentId：" + departmentInfo.getId() +
                                                "---departmentId：" + departmentInfo.getId());

                                    }
                                });
                            }
                        });
                        // The header row is rebound on every notifyDataSetChanged, and the field
                        // guard keeps dividers from stacking up on repeated binds.
                        if (headDividerItemDecoration == null) {
                            headDividerItemDecoration = new DividerItemDecoration(CompanyStructureActivity.this, DividerItemDecoration.VERTICAL);
                            recyclerView.addItemDecoration(headDividerItemDecoration);
                        }
                        recyclerView.setLayoutManager(new LinearLayoutManager(CompanyStructureActivity.this));
                        break;
                }
            }
        };
        // Type 0 shows only the department list; type 1 puts the breadcrumb at header 0 and the
        // departments at header 1.
        if (type == 0) {
            mHeaderAdapter.setHeaderView(0, R.layout.header_department_item, departmentInfos);
        } else if (type == 1) {
            mHeaderAdapter.setHeaderView(0, R.layout.header_name_title_item, simpleDepartmentInfos);
            mHeaderAdapter.setHeaderView(1, R.layout.header_department_item, departmentInfos);
        }

        companyStructureRv.setAdapter(mHeaderAdapter);

        // Draws sticky letter titles (20dp tall, 12sp black on light grey) over the member rows.
        // The header count keeps the header rows from being treated as members.
        mDecoration = new SuspensionDecoration(this, departmentMemberInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());

        companyStructureRv.addItemDecoration(mDecoration);
        companyStructureRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Must follow the creation of mHeaderAdapter and mDecoration, because initData uses both.
        initData();
        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)
                .setmLayoutManager(layoutManager);

    }

    /**
     * Finishes and removes instances from the top of the stack down to index position, inclusive.
     * Going downward keeps the lower indices valid while items are removed; a position past the
     * end finishes nothing.
     */
    public void finishActivitys(int position) {
        for (int i = activityArrayList.size() - 1; i >= position; i--) {
            activityArrayList.get(i).finish();
            activityArrayList.remove(i);
        }
    }

    /**
     * Doubles single quotes so the id stays inside its SQL literal, e.g. O'Neil becomes O''Neil; a
     * null id becomes the text "null".
     */
    private static String quoteLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the fixed prefix, with " > " and the department name added only when the name is not
     * empty.
     */
    private String getNameTitle() {
        String title = "示例 ";
        if (!RUtils.isEmpty(departmentName)) {
            title = title + " > " + departmentName;
        }
        return title;
    }

    @Override
    public void onBackPressed() {
        // Pops the top stack entry before the default back handling finishes this screen.
        activityArrayList.remove(activityArrayList.size() - 1);
        super.onBackPressed();
    }

    /**
     * Opens the group chat for the given group's TX group id and name. CLEAR_TOP drops activities
     * that sit above an existing chat instance.
     */
    public void goChat(GroupInfo groupInfo) {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", groupInfo.getTXGroupId());
        intent.putExtra("groupName", groupInfo.getName());
        startActivity(intent);
    }

    /**
     * Binds the shared member list to the index bar, the inner adapter and the sticky decoration.
     * The list is still empty here and fills when getDepartmentMembersSuccess runs.
     */
    private void initData() {
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        companyStructureIndexBar.setmSourceDatas(departmentMemberInfos)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        companyStructureAdapter.setDepartmentMemberInfos(departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
        companyStructureAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(departmentMemberInfos);
    }

    @OnClick({R.id.back, R.id.btn_more, R.id.chat_image, R.id.search_llt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Pops this level off the stack before finishing, just as system back does.
                activityArrayList.remove(activityArrayList.size() - 1);
                finish();
                break;
            case R.id.btn_more:
                // Opens the external contacts screen for this company and also shows a toast.
                Intent intent1 = new Intent(CompanyStructureActivity.this, ExternalContactsActivity.class);
                intent1.putExtra("companyId", companyId);
                startActivity(intent1);

                Toast.makeText(this, "btn被点击了", Toast.LENGTH_SHORT).show();
                break;
            case R.id.chat_image:
                Intent intent = new Intent(this, ChatNewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                // Type 0 chats in the company group from the field set in setupData. Type 1 looks
                // the current department up again to get its group.
                if (type == 0) {
                    intent.putExtra("groupID", companyInfo.getTXGroupId());
                    intent.putExtra("groupName", companyInfo.getName());
                } else if (type == 1) {
                    DepartmentInfo departmentinfo = GlobalData.getInstace().searchDepartment(GlobalData.getInstace().allDepartmentInfos, departmentId);
                    intent.putExtra("groupID", departmentinfo.getTXGroupId());
                    intent.putExtra("groupName", departmentinfo.getName());
                }
                startActivity(intent);
                break;
            case R.id.search_llt:
                // "companyStructure" makes the search screen host the structure fragment, scoped
                // to this company and department.
                Intent intent2 = new Intent(this, CompanyStructureSearchActivity.class);
                intent2.putExtra("search", "companyStructure");
                intent2.putExtra("departmentId", departmentId);
                intent2.putExtra("companyId", companyId);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, EmployeeInfoActivity.class);
        // Hands the selected member object from the inner adapter to the employee details screen.
        intent.putExtra("departmentMember", companyStructureAdapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        // Ends the pull spinner and refills the shared department list in place. Notifying the
        // wrapper rebinds the header rows, which then rebuild their inner adapters.
        companyStructureRefresh.onHeaderRefreshFinish();
        if (this.departmentInfos == null) {
            this.departmentInfos = new ArrayList<>();
        }
        this.departmentInfos.clear();
        this.departmentInfos.addAll(departmentInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * This screen makes no use of this presenter result.
     */
    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        // After refilling, the members are sorted by the index bar's data helper. This keeps each
        // letter group in one run before the decoration and index bar read the list.
        companyStructureRefresh.onHeaderRefreshFinish();
        if (this.departmentMemberInfos == null) {
            this.departmentMemberInfos = new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);
        companyStructureIndexBar.getDataHelper().sortSourceDatas(this.departmentMemberInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * Not used on this screen.
     */
    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }


    /**
     * Not used on this screen.
     */
    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }


    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        // Repeats the two queries from setupIntent. The spinner stops when either callback arrives
        // first.
        getDepartmentPresenter.getDepartments(companyId, "d.ParentId='" + quoteLiteral(parentId) + "' and d.State<>99 order by d.ItemIndex Asc ");
        getDepartmentPresenter.getDepartmentMembers(companyId, parentId, "  e.State<>99 and e.State<>0 order by dm.ItemIndex Asc ");
    }

    @Override
    public void onGroupChangeListener() {
        // Looks the company up again by id; if it no longer exists in GlobalData, this level
        // closes.
        if(companyInfo != null){
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(this.companyInfo.getId());
            if(companyInfo == null){
                finish();
            }
        }
    }
}
