/*
 * Hosts a ProjectFragment in R.id.project_container under the all-projects title.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;

/**
 * All the user's projects (not only the followed ones), in the project list with its filters.
 */
public class ProjectActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.project_all);
        ProjectFragment projectFragment = new ProjectFragment();
        // Both fields are assigned before the transaction is committed, so the fragment carries
        // them when it is added.
        projectFragment.location = "project";
        projectFragment.isAddHeader = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.project_container, projectFragment).commit();
    }
}
