/*
 * Builds the candidate groups from GlobalData's copy of the project, keeping the groups whose
 * members include the current user. It then either returns the single candidate at once in auto
 * mode, or shows the names with the current group checked. Every choice goes through pick(), which
 * puts the group's Id in the result and closes the screen.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group of a project (extra "Id") an item goes to; the current one ("project_group_id")
 * is checked. Only groups the user belongs to are offered (all groups when he is in none). With
 * "select" = "auto" a single candidate is returned at once. The result is "project_group_id".
 */
public class ProjectGroupPickerActivity extends MyBaseActivity {
    /**
     * Candidates in project order; list row positions index straight into this list.
     */
    private List<SubProjectInfo> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getIntent().getStringExtra("Id"));
        // An unknown project id leaves groups empty, which shows the no-group text.
        if (projectInfo != null) {
            // The current user's Id; a member entry with the same user Id makes the group a
            // candidate.
            String me = GlobalData.getInstace().user.getId();
            for (SubProjectInfo group : projectInfo.subProjectInfos) {
                for (MemberInfo member : group.members) {
                    if (me.equals(member.getUserId())) {
                        groups.add(group);
                        // break stops at the first matching member, so each group is added at most
                        // once.
                        break;
                    }
                }
            }
            // Falls back to every group when the user is in none, so a project with groups never
            // gives an empty list.
            if (groups.isEmpty()) {
                groups.addAll(projectInfo.subProjectInfos);
            }
        }
        // Auto mode returns without showing any layout, and only for exactly one candidate; with
        // zero or several the list is shown.
        if ("auto".equals(getIntent().getStringExtra("select")) && groups.size() == 1) {
            pick(groups.get(0));
            return;
        }
        setContentView(R.layout.activity_project_group_pick);
        List<String> names = new ArrayList<>();
        for (SubProjectInfo group : groups) {
            names.add(group.getName());
        }
        ListView lv_groups = (ListView) findViewById(R.id.lv_groups);
        lv_groups.setAdapter(new ArrayAdapter<>(this, R.layout.picker_single_item, R.id.tv_item_name, names));
        // current is null for a new item; equals is then false for every group and no row is
        // checked.
        String current = getIntent().getStringExtra("project_group_id");
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId().equals(current)) {
                // Checking only marks the row; the result still comes from a tap.
                lv_groups.setItemChecked(i, true);
            }
        }
        findViewById(R.id.tv_no_group).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        lv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes groups directly because names was built in the same order.
                pick(groups.get(position));
            }
        });
    }

    private void pick(SubProjectInfo group) {
        Intent intent = new Intent();
        intent.putExtra("project_group_id", group.getId());
        // The caller reads project_group_id from this result; leaving without a tap returns the
        // default cancel result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
