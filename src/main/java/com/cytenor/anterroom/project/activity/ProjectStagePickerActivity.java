package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.StageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the phase (stage) of a project (extra "Id") an item belongs to; the current one
 * ("selectedtPhase") is checked. The result is "selectedtPhase".
 */
public class ProjectStagePickerActivity extends MyBaseActivity implements StageView {
    private ListView lv_stages;
    private List<ProjectPhaseInfo> phases = new ArrayList<>();
    private ProjectPhaseInfo selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_stage_picker);
        selected = (ProjectPhaseInfo) getIntent().getSerializableExtra("selectedtPhase");
        lv_stages = (ListView) findViewById(R.id.lv_stages);
        lv_stages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("selectedtPhase", phases.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        new StagePresenter(this).getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), getIntent().getStringExtra("Id"), "");
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        phases = projectPhaseInfos == null ? new ArrayList<ProjectPhaseInfo>() : projectPhaseInfos;
        List<String> titles = new ArrayList<>();
        for (ProjectPhaseInfo phase : phases) {
            titles.add(phase.getTitle());
        }
        lv_stages.setAdapter(new ArrayAdapter<>(this, R.layout.picker_single_item, R.id.tv_item_name, titles));
        for (int i = 0; i < phases.size(); i++) {
            if (selected != null && phases.get(i).getId().equals(selected.getId())) {
                lv_stages.setItemChecked(i, true);
            }
        }
        findViewById(R.id.tv_no_stage).setVisibility(phases.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
