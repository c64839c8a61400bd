/*
 * Reads the phase from the intent and asks ProjectRatePresenter for its rate list. On success it
 * shows one text row per rate: the creator's remark name looked up in GlobalData's user list, two
 * spaces, then the create time converted by Utils.secondToDateTime. An empty or null list shows
 * the no-rate text instead, and the modify and create callbacks do nothing here.
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.presenter.ProjectRatePresenter;
import com.cytenor.anterroom.project.view.ProjectRateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluations of one phase ("phaseinfo") of the current project (the "ProjectId"
 * preference): who evaluated it and when.
 */
public class EvaluationListActivity extends MyBaseActivity implements ProjectRateView {
    private ListView lv_rates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_list);
        ProjectPhaseInfo phaseInfo = (ProjectPhaseInfo) getIntent().getSerializableExtra("phaseinfo");
        lv_rates = (ListView) findViewById(R.id.lv_rates);
        // Without the phase extra there is nothing to list, so the screen closes at once.
        if (phaseInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(phaseInfo.getTitle());
        // An empty string is passed on when no project preference is stored.
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        new ProjectRatePresenter(this).getPhaseRateList(projectId, phaseInfo);
    }

    @Override
    public void onGetProjectRateListSuccess(List<ProjectRateInfo> projectRateInfos) {
        List<String> rows = new ArrayList<>();
        if (projectRateInfos != null) {
            for (ProjectRateInfo rate : projectRateInfos) {
                // A creator missing from the user list still gets a row, with an empty name before
                // the time.
                UserInfo person = GlobalData.getInstace().getUserFromAllByUserId(rate.getCreatePersonId());
                rows.add((person == null ? "" : person.getRemarkName()) + "  " + Utils.secondToDateTime(rate.getCreateDate()));
            }
        }
        // Each result replaces the adapter with a new one built from rows, using the single-item
        // picker layout.
        lv_rates.setAdapter(new ArrayAdapter<>(this, R.layout.picker_single_item, R.id.tv_item_name, rows));
        // Visible when there are no rows, which includes a null list.
        findViewById(R.id.tv_no_rate).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onModifyProjectRateSuccess(ProjectRateInfo projectRateInfo) {
    }

    @Override
    public void onCreateProjectRateSuccess(ProjectRateInfo projectRateInfo) {
    }
}
