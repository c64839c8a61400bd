/*
 * Shows one department's name and members in a grid, taken from a DepartmentInfo passed in the
 * "bd" bundle under "group". onCreate binds the views with ButterKnife, reads the intent, fills
 * the views and attaches the grid click handler, in that order, since each step uses what the one
 * before it set. Tapping a member opens EmployeeInfoActivity with that member.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.adapter.GroupMemberGridAdapter;
import com.cytenor.anterroom.enterprise.activity.EmployeeInfoActivity;

public class DepartmentGroupActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.deparment_members_gv)
    MyGridView deparmentMembersGv;
    @BindView(R.id.mDepartment_name_text)
    TextView mDepartmentNameText;
    @BindView(R.id.mDepartment_name_rlt)
    RelativeLayout mDepartmentNameRlt;
    @BindView(R.id.member_number_text)
    TextView memberNumberText;
    @BindView(R.id.department_member_rlt)
    RelativeLayout departmentMemberRlt;

    /**
     * Null when the bundle has no "group" entry; setupData then fills no views and creates no
     * adapter.
     */
    private DepartmentInfo departmentInfo;
    private GroupMemberGridAdapter mDepartmentMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_group);
        ButterKnife.bind(this);
        setupIntent();
        setupData();
        setupClick();
    }

    private void setupIntent() {
        // The launching intent must carry a "bd" bundle, because it is read here without a null
        // check.
        Bundle bd = getIntent().getBundleExtra("bd");
        departmentInfo = (DepartmentInfo) bd.getSerializable("group");
    }

    private void setupData() {
        if (departmentInfo != null) {
            // Title and name row both show the company brief name and the department name joined
            // by a hyphen.
            tvTitle.setText(departmentInfo.getCompanyBriefName() + "-" + departmentInfo.getName());
            mDepartmentNameText.setText(departmentInfo.getCompanyBriefName() + "-" + departmentInfo.getName());
            memberNumberText.setText(String.valueOf(departmentInfo.departmentMemberInfos.size()));
            mDepartmentMemberAdapter = new GroupMemberGridAdapter(deparmentMembersGv, this);
            mDepartmentMemberAdapter.setGroupInfo(departmentInfo);
            mDepartmentMemberAdapter.setCanaAddMember(false);
            mDepartmentMemberAdapter.setUserInfos(departmentInfo.departmentMemberInfos);
            deparmentMembersGv.setAdapter(mDepartmentMemberAdapter);
        }
    }

    private void setupClick() {

        deparmentMembersGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The member object is passed whole as an extra, so DepartmentMemberInfo must be
                // Serializable or Parcelable for putExtra to accept it.
                DepartmentMemberInfo departmentMemberInfo = (DepartmentMemberInfo) mDepartmentMemberAdapter.getItem(position);
                Intent intent = new Intent(DepartmentGroupActivity.this, EmployeeInfoActivity.class);
                intent.putExtra("departmentMember", departmentMemberInfo);
                startActivity(intent);
            }
        });
    }

    /**
     * Both rows are bound to this handler, but neither case performs any action.
     */
    @OnClick({R.id.mDepartment_name_rlt, R.id.department_member_rlt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mDepartment_name_rlt:
                break;
            case R.id.department_member_rlt:
                break;
        }
    }
}
