/*
 * Shows the members of a project, or the filtered members of one of its sub-projects, as a list,
 * pre-checks the member passed in by the caller and returns the checked member. onCreate runs
 * setupData, then setupView, then setupClick, because the adapter and the pre-check need the data,
 * and the click listener needs lv_members. A tap on any row calls save at once, so one tap both
 * picks a member and closes the screen with the result.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.ProjectMemberAdapter;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectMemberActivity extends MyBaseActivity implements StageView
{
    private ListView lv_members;
    private ProjectMemberAdapter memberAdapter;
    private ProjectInfo projectInfo;
    private SubProjectInfo subProjectInfo;
    private List<MemberInfo> memberInfos;
    private MemberInfo selectedMemberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_member);
        setupData();
        setupView();
        setupClick();
    }

    private void setupView(){
        lv_members = (ListView) findViewById(R.id.lv_members);
        memberAdapter = new ProjectMemberAdapter(this);
        memberAdapter.setMemberInfos(memberInfos);
        lv_members.setAdapter(memberAdapter);
        // Nothing is pre-checked when the caller passed no member.
        if (selectedMemberInfo == null || memberInfos == null)
        {

        }
        else
        {
            for (int i = 0; i < memberInfos.size(); i++)
            {
                // Members are matched by user id, not by object, and only the first match is
                // checked before returning.
                if (selectedMemberInfo.getUserId().equals(memberInfos.get(i).getUserId()))
                {
                    lv_members.setItemChecked(i, true);
                    return;
                }
            }
        }
    }

    private void setupData(){
        memberInfos = new ArrayList<>();
        Intent intent = getIntent();
        String projectId = intent.getStringExtra("Id");
        String projectGroupId = intent.getStringExtra("project_group_id");
        projectInfo = GlobalData.getInstace().getProject(projectId);
        // With no group id the project's own member list is used as is; with one, the matching
        // sub-project's members are filtered into the new list.
        if (RUtils.isEmpty(projectGroupId))
        {
            // This swaps the fresh ArrayList for the project's own list reference.
            memberInfos = projectInfo.members;
        }
        else
        {
            // The loop variable shadows the field, so the first sub-project whose id equals the
            // group id is stored through this.
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos)
            {
                if (subProjectInfo.getId().equals(projectGroupId))
                {
                    this.subProjectInfo = subProjectInfo;
                    break;
                }
            }
            for (MemberInfo memberInfo : this.subProjectInfo.members)
            {
                // Members whose type is MEMBERTYPE_YOUKE or MEMBERTYPE_UNREGISTER are skipped;
                // every other member is added.
                if (memberInfo.getMemberType() == Constant.MEMBERTYPE_YOUKE || memberInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER)
                {

                }
                else
                {
                    memberInfos.add(memberInfo);
                }
            }
        }
        // This may be null when the caller sent no member, and setupView then checks nothing.
        selectedMemberInfo = (MemberInfo) intent.getSerializableExtra("selectedMember");
    }

    private void setupClick(){
        lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(null);
            }
        });
    }

    @Override
    public void back(View view){
        finish();
    }

    public void save(View view){
        // With nothing checked the screen finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (lv_members.getCheckedItemCount() > 0)
        {
            // Every position is scanned, so if several rows are checked the last one wins.
            for (int i = 0; i < memberInfos.size(); i++)
            {
                if (lv_members.isItemChecked(i))
                {
                    selectedMemberInfo = memberInfos.get(i);
                }
            }
            Intent intent = new Intent();
            // The caller must read this exact key, which is not the "selectedMember" key read on
            // input.
            intent.putExtra("selectedtMember", selectedMemberInfo);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {

    }
}
