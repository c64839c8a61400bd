/*
 * Turns the serialized list passed by the launching screen into the rows of a ListView through
 * ProjectBrowseListAdapter, all in onCreate, with no reload or user action afterwards.
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.project.adapter.ProjectBrowseListAdapter;

import java.util.List;

/**
 * The log of an item (extra "loginfos"): who acted on it, and when.
 */
public class ProjectLogListActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_log_list);
        List<ProjectLogInfo> logInfos = (List<ProjectLogInfo>) getIntent().getSerializableExtra("loginfos");
        ProjectBrowseListAdapter adapter = new ProjectBrowseListAdapter(this);
        adapter.setLogInfos(logInfos);
        ListView lv_logs = (ListView) findViewById(R.id.lv_logs);
        lv_logs.setAdapter(adapter);
        // The adapter's count decides this, so the placeholder shows whenever it reports zero
        // rows, and how the adapter treats a missing or null list decides the case where the extra
        // was absent.
        findViewById(R.id.tv_no_log).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
