/*
 * Lists, from the globally held project list, only the projects whose attention flag is 1, and
 * opens ProjectHomePageActivity for a tapped row. projectInfos and the adapter's names list are
 * filled in the same loop, so one row position indexes both. The empty-text view is shown only
 * when no project passes the filter.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;

import java.util.ArrayList;

/**
 * "My cloud files": the projects the user follows; a tap opens that project's files (the data
 * tab of its home page).
 */
public class ProjectFoldersActivity extends MyBaseActivity {

    private final ArrayList<ProjectInfo> projectInfos = new ArrayList<ProjectInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_folders);
        ListView lv_project_folders = (ListView) findViewById(R.id.lv_project_folders);
        TextView tv_empty = (TextView) findViewById(R.id.tv_empty);
        ArrayList<String> names = new ArrayList<String>();
        // The list is read once, here, so later changes to GlobalData do not appear until the
        // screen is created again.
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if (projectInfo.getAttention() == 1) {
                projectInfos.add(projectInfo);
                names.add(projectInfo.getName());
            }
        }
        tv_empty.setVisibility(projectInfos.isEmpty() ? View.VISIBLE : View.GONE);
        lv_project_folders.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv_project_folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProjectFoldersActivity.this, ProjectHomePageActivity.class);
                // position comes from the adapter over names, which has the same order and length
                // as projectInfos.
                intent.putExtra("ProjectId", projectInfos.get(position).getId());
                intent.putExtra("index", 3);
                startActivity(intent);
            }
        });
    }
}
