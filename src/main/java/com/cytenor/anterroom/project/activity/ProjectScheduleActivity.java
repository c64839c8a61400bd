/*
 * Chooses a project id and hands it to ProjectScheduleFragment as the "ProjectId" argument, and
 * the fragment then shows the schedule inside this screen's container.
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.project.fragment.ProjectScheduleFragment;

/**
 * The schedule list of the current project (the "ProjectId" preference, or the "ProjectId" extra
 * when given), on a screen of its own.
 */
public class ProjectScheduleActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_schedule);
        String projectId = getIntent().getStringExtra("ProjectId");
        // Only a missing extra falls back to the preference; an empty string passed as the extra
        // is used as given.
        if (projectId == null) {
            projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        }
        ProjectScheduleFragment fragment = new ProjectScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ProjectId", projectId);
        fragment.setArguments(bundle);
        // After a recreation the fragment manager restores the fragment that was already there, so
        // the one built above is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
