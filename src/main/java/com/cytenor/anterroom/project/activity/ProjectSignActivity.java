/*
 * Fills the list with the allowed members or the group's members, checks those chosen before by
 * matching userId, and keeps the checks in the ListView by position. Saving walks the same list by
 * index and returns the checked members, so the members list must not change while the screen is
 * open.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.ProjectMemberAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the members who are to confirm (sign) an item, from the group "project_group_id". When
 * the item's visibility limits who may see it ("all_permission_Members"), only those are offered.
 * The members already picked ("selectedMembers") are checked; the result is "selectedMembers".
 * An optional "title" names the screen.
 */
public class ProjectSignActivity extends MyBaseActivity {
    private ListView lv_members;
    /**
     * Its indexes are the list positions, which both the initial checks and save rely on.
     */
    private List<MemberInfo> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sign);
        String title = getIntent().getStringExtra("title");
        if (!RUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        List<MemberInfo> allowed = (List<MemberInfo>) getIntent().getSerializableExtra("all_permission_Members");
        if (allowed != null) {
            // A given list is used as it is, without the empty-userId filter below, and an empty
            // list still replaces the group members.
            members.addAll(allowed);
        } else {
            SubProjectInfo group = GlobalData.getInstace().getProjectGroup(getIntent().getStringExtra("project_group_id"));
            if (group != null) {
                for (MemberInfo member : group.members) {
                    // Group members with no userId are left out, so every one offered can be
                    // matched on userId.
                    if (!RUtils.isEmpty(member.getUserId())) {
                        members.add(member);
                    }
                }
            }
        }
        ProjectMemberAdapter adapter = new ProjectMemberAdapter(this);
        adapter.setMemberInfos(members);
        lv_members = (ListView) findViewById(R.id.lv_members);
        lv_members.setAdapter(adapter);
        List<MemberInfo> selected = (List<MemberInfo>) getIntent().getSerializableExtra("selectedMembers");
        if (selected != null) {
            // Each earlier choice checks every row with the same userId. A choice that is no
            // longer among the offered members is dropped.
            for (MemberInfo s : selected) {
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getUserId().equals(s.getUserId())) {
                        lv_members.setItemChecked(i, true);
                    }
                }
            }
        }
        // The empty text appears when neither source gave any member.
        findViewById(R.id.tv_no_member).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Checked members are returned in list order. With none checked the result is an empty list,
     * and it still comes back with RESULT_OK.
     */
    public void save(View view) {
        ArrayList<MemberInfo> selectedMembers = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (lv_members.isItemChecked(i)) {
                selectedMembers.add(members.get(i));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("selectedMembers", selectedMembers);
        setResult(RESULT_OK, intent);
        finish();
    }
}
