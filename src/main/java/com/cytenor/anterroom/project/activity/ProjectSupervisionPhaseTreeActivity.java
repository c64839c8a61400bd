package com.cytenor.anterroom.project.activity;

import android.content.Intent;

import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

/**
 * The phase tree opened for site records: the phases of the current project, where tapping a
 * phase opens the project's site records.
 */
public class ProjectSupervisionPhaseTreeActivity extends ProjectPhaseTreeActivity {

    @Override
    public void onPhaseAdapterListener(int postion) {
        Intent intent = new Intent(this, ProjectSupervisionActivity.class);
        intent.putExtra("ProjectId", (String) SharedPreferencesHelper.getInstance().getData("ProjectId", ""));
        startActivity(intent);
    }
}
