/*
 * Lets the user pick departments of a company and hands them back to the calling screen as the
 * activity result. onCreate reads companyId, type and any preselected list from the intent, asks
 * GetDepartmentPresenter for departments, and then builds the list from three parts that share the
 * one departmentInfos list: SelectDepartmentRvAdapter inside a header wrapper, a sticky-title
 * decoration and a side IndexBar. The presenter's success callbacks refill that list in place and
 * refresh the header wrapper. With type 1 one tap returns a single department at once, and a "不设置"
 * header row returns a department with id "-1". With type 2 each tap toggles a department in
 * selectDepartments, and the save button returns the whole list.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.data.MyIndexBarDataHelperImpl;
import com.cytenor.anterroom.enterprise.adapter.SelectDepartmentRvAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能:选择发布范围
 */

public class SelectReleaseDepartmentActivity extends MyBaseActivity implements GetDepartmentView, SelectAddMemberListener {

    @BindView(R.id.select_release_range_rv)
    RecyclerView selectReleaseRangeRv;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.company_structure_indexBar)
    IndexBar companyStructureIndexBar;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_edit_title)
    TextView tvEditTitle;

    private String companyId;
    /**
     * The same list instance is handed to the adapter, the decoration and the index bar, so it is
     * refilled in place rather than replaced.
     */
    private ArrayList<DepartmentInfo> departmentInfos;
    /**
     * Current picks. When the caller passes a "select" extra, that deserialized list becomes this
     * field, and the adapter is given the same instance to show checked rows.
     */
    private ArrayList<DepartmentInfo> selectDepartments;
    private SelectDepartmentRvAdapter selectDepartmentRvAdapter;
    private GetDepartmentPresenter getDepartmentPresenter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private LinearLayoutManager layoutManager;
    private SuspensionDecoration mDecoration;
    /**
     * 1 is single pick and 2 is multi pick, with 2 as the default when the extra is missing. Any
     * other value loads nothing, adds no header and leaves the save button visible.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_release_department);
        ButterKnife.bind(this);
        // setupIntent has to run first because it creates the lists that setupData passes to the
        // adapter, the decoration and the index bar.
        setupIntent();
        setupData();
    }

    private void setupIntent() {
        departmentInfos = new ArrayList<>();
        selectDepartments = new ArrayList<>();
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        type = intent.getIntExtra("type", 2);
        // This is an unchecked cast. An extra of another Serializable type throws
        // ClassCastException here, and a missing extra keeps the empty list.
        ArrayList<DepartmentInfo> select = (ArrayList<DepartmentInfo>) intent.getSerializableExtra("select");
        if (select != null) {
            selectDepartments = select;
        }
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        if (type == 1) {
            // Both branches send the same filter and ordering clause. Type only decides which
            // presenter method loads the departments.
            getDepartmentPresenter.getMyDepartments(companyId, " d.State<>99 and d.ParentId<>-1 order by d.LevelCode Asc ");
        } else if (type == 2) {
            getDepartmentPresenter.getDepartments(companyId, " d.State<>99 and d.ParentId<>-1 order by d.LevelCode Asc ");
        }

    }

    private void setupData() {
        layoutManager = new LinearLayoutManager(this);
        selectReleaseRangeRv.setLayoutManager(layoutManager);
        selectDepartmentRvAdapter = new SelectDepartmentRvAdapter(this);
        selectDepartmentRvAdapter.setSelectAddMemberListener(this);
        selectDepartmentRvAdapter.setDepartmentInfos(departmentInfos);
        //给adapter传进去已经选中的部门数据
        selectDepartmentRvAdapter.setSelectDepartments(selectDepartments);

        // The wrapper puts header rows ahead of the department rows. Only the select_user_item
        // header layout is bound here.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(selectDepartmentRvAdapter) {
            protected void onBindHeaderHolder(ViewHolder holder, final int headerPos, int layoutId, final Object o) {
                switch (layoutId) {
                    case R.layout.select_user_item:
                        // The member row layout is reused as a plain text entry by hiding its
                        // avatar and checkbox.
                        holder.getView(R.id.user_header).setVisibility(View.GONE);
                        holder.getView(R.id.user_checkbox).setVisibility(View.GONE);
                        holder.setText(R.id.user_name, "不设置");
                        ((TextView) holder.getView(R.id.user_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        ((TextView) holder.getView(R.id.user_name)).setTextColor(getResources().getColor(R.color.blue));
                        holder.getView(R.id.rlt_select_member).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any earlier picks are dropped, and the result is one
                                // DepartmentInfo whose id is "-1". It goes under the same
                                // "bundle"/"selectDepartment" keys that the save button uses, so
                                // the caller reads both results the same way.
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                DepartmentInfo departmentInfo = new DepartmentInfo();
                                departmentInfo.setId("-1");
                                selectDepartments.clear();
                                selectDepartments.add(departmentInfo);
                                bundle.putSerializable("selectDepartment", selectDepartments);
                                intent.putExtra("bundle", bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        break;

                    default:
                        break;
                }

            }
        };

        if (type == 1) {
            // The header exists only in type 1. Type 2 registers none, so its header count passed
            // on below differs from type 1.
            mHeaderAdapter.setHeaderView(0, R.layout.select_user_item, "");
        } else if (type == 2) {
        }
        selectReleaseRangeRv.setAdapter(mHeaderAdapter);
        // The decoration draws group titles from the same departmentInfos list. It is attached
        // only for type 2, and it is given the header count so that the header rows come before
        // the titled rows.
        mDecoration = new SuspensionDecoration(this, departmentInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());
        if (type == 2) {
            selectReleaseRangeRv.addItemDecoration(mDecoration);
        }
        selectReleaseRangeRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // initData must come after mDecoration is built, because it calls mDecoration.setmDatas.
        initData();
        // The index bar scrolls the list through layoutManager and shows the touched letter in
        // tvSideBarHint.
        companyStructureIndexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
        if (type == 1) {
            tvEditTitle.setText(getString(R.string.select_department));
        } else if (type == 2) {
            tvEditTitle.setText(getString(R.string.release_range));
        }
        if (type == 1) {
            // In single-pick mode a tap finishes the screen at once, so no save button is needed.
            btnSave.setVisibility(View.GONE);
        }
    }

    /**
     * Points the index bar at departmentInfos through MyIndexBarDataHelperImpl, with the same
     * header count as the list, and refreshes both adapters and the decoration.
     */
    private void initData() {
        companyStructureIndexBar.setDataHelper(new MyIndexBarDataHelperImpl());
        //设置右边IndexBar的数据源
        companyStructureIndexBar.setmSourceDatas(departmentInfos)//设置数据
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount())
                .invalidate();
        mHeaderAdapter.notifyDataSetChanged();
        selectDepartmentRvAdapter.notifyDataSetChanged();
        mDecoration.setmDatas(departmentInfos);
    }

    /**
     * Returns selectDepartments, which may be empty, as a Serializable under "selectDepartment"
     * inside a Bundle stored as the "bundle" extra. SelectAddMemberListener also calls this
     * directly with btnSave so that the id switch matches.
     */
    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectDepartment", selectDepartments);
                intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        if (this.departmentInfos == null) {
            this.departmentInfos = new ArrayList<>();
        }
        // Clearing and then adding keeps the list instance shared with the adapter, the decoration
        // and the index bar. Assigning a new list would leave them showing the old one.
        this.departmentInfos.clear();
        this.departmentInfos.addAll(departmentInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        if (this.departmentInfos == null) {
            this.departmentInfos = new ArrayList<>();
        }
        this.departmentInfos.clear();
        this.departmentInfos.addAll(departmentInfos);
        mHeaderAdapter.notifyDataSetChanged();
    }

    /**
     * This callback and the ones below are left empty because this screen asks the presenter only
     * for department lists.
     */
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
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void SelectAddMemberListener(int position) {
        // In type 1 the tapped department replaces all picks and the screen finishes. In type 2
        // the tap toggles that department.
        DepartmentInfo departmentInfo = selectDepartmentRvAdapter.getItem(position);
        if (type == 1) {
            selectDepartments.clear();
            selectDepartments.add(departmentInfo);
            onViewClicked(btnSave);
        } else if (type == 2) {
            // Matching is done by id, so a preselected entry that came from the intent as a
            // separate object is still found and removed.
            DepartmentInfo info = isContainDepartment(departmentInfo, selectDepartments);
            if (info != null) {
                selectDepartments.remove(info);
            } else {
                selectDepartments.add(departmentInfo);
            }
        }
    }

    /**
     * Runs a linear scan that compares getId() with String.equals and returns the stored element,
     * so remove(info) takes out that exact object. It returns null for an empty list or when no id
     * matches.
     */
    private DepartmentInfo isContainDepartment(DepartmentInfo departmentInfo, ArrayList<DepartmentInfo> selectDepartments) {
        Iterator<DepartmentInfo> iterator = selectDepartments.iterator();
        while (iterator.hasNext()) {
            DepartmentInfo info = iterator.next();
            if (info.getId().equals(departmentInfo.getId())) {
                return info;
            }
        }
        return null;
    }
}
