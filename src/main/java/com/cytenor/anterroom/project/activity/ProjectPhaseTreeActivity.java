/*
 * Shows the phase list of the project whose id is stored under "ProjectId" in shared preferences,
 * falling back to the first project in GlobalData when that id matches nothing. StagePresenter
 * loads the phases and returns them through onGetStagesSuccess, which refills the one list the
 * PhaseTreeAdapter was given. Tapping the project header opens ProjectPickerActivity, which writes
 * its choice to the same preference; onResume then rereads it and refetches only when the id
 * changed. Phase rows open detail or evaluation screens, and a RESULT_OK from the detail screen
 * reloads the list.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.project.adapter.PhaseTreeAdapter;
import com.cytenor.anterroom.project.listener.RateAdapterListener;
import com.cytenor.anterroom.project.presenter.ProjectRatePresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.ProjectRateView;
import com.cytenor.anterroom.project.view.StageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectPhaseTreeActivity extends MyBaseActivity implements View.OnClickListener,StageView,RateAdapterListener,ProjectRateView
{
    private RelativeLayout rlt_selected_project;
    private ProjectInfo selectedProjectInfo;
    private TextView tv_selected_project,tv_phase_tree_list_title;
    private ImageView select_project_head;

    private ListView lv_phase_trees;
    private PhaseTreeAdapter phaseTreeAdapter;
    private StagePresenter stagePresenter;
    private ProjectRatePresenter projectRatePresenter;
    /**
     * Created once in setupView and shared with the adapter. It is only cleared and refilled,
     * never replaced, so the adapter always sees the current phases.
     */
    private ArrayList<ProjectPhaseInfo> projectPhaseInfos; //所有阶段信息，折叠列表需要

    /**
     * Request code for ProjectPhaseInfoActivity. onActivityResult reloads the phases only when
     * that screen returns RESULT_OK under this code.
     */
    private static final int REFRESH_LIST = 10001;//触发刷新阶段列表

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_phase_tree);
        // Order matters: setupView resolves selectedProjectInfo and builds the adapter that
        // setupData's presenter results fill, and setupClick needs the views that setupView finds.
        setupView();
        setupData();
        setupClick();
    }

    private void setupView()
    {
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        selectedProjectInfo = GlobalData.getInstace().getProject(id);

        // The stored id matched no project, for example on first launch. The first entry of
        // GlobalData's list is taken and its id persisted, so setupData and later screens read the
        // same project.
        if (selectedProjectInfo == null)
        {
            if (GlobalData.getInstace().projectInfos.size() > 0)
                selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
            if (selectedProjectInfo != null)
                SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());
        }

        rlt_selected_project = (RelativeLayout) findViewById(R.id.rlt_selected_project);
        select_project_head=(ImageView)findViewById(R.id.select_project_head);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project_name);
        tv_phase_tree_list_title=(TextView)findViewById(R.id.tv_phase_tree_list_title);

        if (selectedProjectInfo != null)
        {
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());

        }
        else
        {
            tv_selected_project.setText(R.string.select_project);
        }

        lv_phase_trees=(ListView)findViewById(R.id.lv_phase_trees);

        phaseTreeAdapter=new PhaseTreeAdapter(this);
        projectPhaseInfos=new ArrayList<>();
        phaseTreeAdapter.setProjectPhaseInfos(projectPhaseInfos);
        phaseTreeAdapter.setRateAdapterListener(this);
        lv_phase_trees.setAdapter(phaseTreeAdapter);
    }

    private void setupData()
    {
        // Rereads the id from preferences, which setupView may just have replaced with the
        // fallback project's id. No fetch happens when no project could be chosen.
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");

        stagePresenter=new StagePresenter(this);
        projectRatePresenter=new ProjectRatePresenter(this);

        if(selectedProjectInfo!=null){
            stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),id,"");
        }
    }

    public void updateSelectedProject()
    {
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        // The sentinel makes the comparison unequal when no project was selected before, so
        // picking a project from an empty start triggers a fetch. An unchanged id skips the
        // network call.
        String oldId=selectedProjectInfo==null?"allproject":selectedProjectInfo.getId();
        selectedProjectInfo = GlobalData.getInstace().getProject(id);

        if (selectedProjectInfo != null)
        {
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
            if(!oldId.equals(id)){
                stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),id,"");
            }

        }
        else
        {
            tv_selected_project.setText(R.string.select_project);
        }
    }

    @Override
    protected void onResume()
    {
        // Picks up a choice made in ProjectPickerActivity. That screen is started without asking
        // for a result and only saves to shared preferences.
        updateSelectedProject();

        super.onResume();
    }

    private void setupClick()
    {
        rlt_selected_project.setOnClickListener(this);
        select_project_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the preference at click time rather than selectedProjectInfo, so it
                // reflects whatever the picker stored last. Nothing opens when the id matches no
                // project.
                String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                if (projectInfo != null) {
                    Intent intent = new Intent(ProjectPhaseTreeActivity.this, ProjectInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("group", projectInfo);
                    intent.putExtra("bd",bd);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void back(View view)
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rlt_selected_project:
                Intent intent=new Intent(this,ProjectPickerActivity.class);
                // An empty id tells the picker that no project is preselected.
                intent.putExtra("Id", selectedProjectInfo == null ? "" : selectedProjectInfo.getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REFRESH_LIST:
                    String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
                    // A phase edit may have changed the data, so the phases are reloaded even
                    // though the project id is the same. With no project, the label and list stay
                    // as they were.
                    selectedProjectInfo = GlobalData.getInstace().getProject(id);

                    if (selectedProjectInfo != null)
                    {
                        tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
                        stagePresenter.getProjectPhaseListOfMobile(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),id,"");
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos)
    {
        // A null result is treated as empty, so the list is cleared rather than left stale.
        if(projectPhaseInfos==null)
            projectPhaseInfos=new ArrayList<>();

        this.projectPhaseInfos.clear();
        this.projectPhaseInfos.addAll(projectPhaseInfos);
        phaseTreeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRateAdapterListener(int postion) {
        Intent intent = new Intent( this, EvaluationListActivity.class);
        intent.putExtra("phaseinfo", phaseTreeAdapter.getItem(postion));
        startActivity(intent);
    }

    @Override
    public void onPhaseAdapterListener(int postion) {
            Intent intent = new Intent( this, ProjectPhaseInfoActivity.class);
            // Every phase after the first also receives the previous phase's planned end date. For
            // example, tapping position 2 sends the PlanEndDate of position 1, while position 0
            // sends none.
            if(postion>0)
                intent.putExtra("PlanEndDate",projectPhaseInfos.get(postion-1).getPlanEndDate());
            intent.putExtra("phaseinfo", projectPhaseInfos.get(postion));
            startActivityForResult(intent, REFRESH_LIST);
    }

    @Override
    public void onGetProjectRateListSuccess(List<ProjectRateInfo> projectRateInfos) {

    }

    @Override
    public void onModifyProjectRateSuccess(ProjectRateInfo projectRateInfo) {

    }

    @Override
    public void onCreateProjectRateSuccess(ProjectRateInfo projectRateInfo) {

    }
}
