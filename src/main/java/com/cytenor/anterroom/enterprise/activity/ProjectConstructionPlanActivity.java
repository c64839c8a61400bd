/*
 * Shows one project's construction plan: a header with the truncated project name, planned
 * duration and date range, above a RecyclerView of plan nodes. The ProjectInfo and canEdit flag
 * come from the launching intent, and the presenter fetches the nodes by project id and returns
 * them through getPlanProjectOnSuccess. Tapping a node, the header, or the "more" sheet opens
 * another screen for a result. onActivityResult then rebuilds the header and fetches the nodes
 * again, and for date edits and re-plans it sets RESULT_OK so the caller can refresh too.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.enterprise.adapter.RvProjectConstructionPlanAdapter;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectConstructionPlanActivity extends MyBaseActivity implements PlanProjectView, RvProjectConstructionPlanAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_more)
    Button btnMore;

    @BindView(R.id.rv_plan_template_detail)
    RecyclerView rvPlanTemplateDetail;

    PlanProjectPresenter planProjectPresenter;
    /**
     * The adapter keeps this exact list instance, so it is only ever changed in place (clear and
     * addAll) and never reassigned; a new list here would leave the adapter showing stale rows.
     */
    ArrayList<PlanNodeInfo> planNodeInfos=new ArrayList<>();

    RvProjectConstructionPlanAdapter projectConstructionPlanAdapter;

    @BindView(R.id.tv_schedule)
    TextView tvSchedule;
    @BindView(R.id.tv_project_date)
    TextView tvProjectDate;

    /**
     * Defaults to true when the intent has no "canEdit" extra. When false, setupView hides both
     * the "more" button and the header, so neither the re-plan nor the date-edit screen can be
     * reached. The value is also passed on to the node detail screen.
     */
    private boolean canEdit = true;

    private ProjectInfo projectInfo;
    /**
     * The formatted "start~end" date range last shown in tvProjectDate, rebuilt after every header
     * refresh.
     */
    private String period;

    @BindView(R.id.module_head_llt)
    RelativeLayout moduleHeadLlt;

    /**
     * The call order matters: setupIntent must run before setupView, which reads projectInfo, and
     * setupPresenter must run before setupView, which issues the first fetch through the
     * presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_construction_plan);
        ButterKnife.bind(this);
        setupIntent();
        setupPresenter();
        setupView();
        setupClick();
    }

    private void setupPresenter() {
        planProjectPresenter = new PlanProjectPresenter(this);
    }


    private void setupIntent()
    {
        // projectInfo has no fallback, so a launch without a "projectInfo" extra leaves it null
        // and setupView fails on its first access.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        canEdit = getIntent().getBooleanExtra("canEdit",true);
    }

    private void setupView()
    {
        // Re-planning is offered only while the project state is below PROJECT_STATE_BULIDDING.
        // The canEdit check that follows can still hide the button even when this branch shows it.
        if (projectInfo.getState()>= Constant.PROJECT_STATE_BULIDDING)
        {
            btnMore.setVisibility(View.GONE);
        }else
        {
            btnMore.setVisibility(View.VISIBLE);
        }
        if (!canEdit){
            btnMore.setVisibility(View.GONE);
            moduleHeadLlt.setVisibility(View.GONE);
        }
        tvTitle.setText("【" + RUtils.getSubString(projectInfo.getName(), 12) + "】施工计划");

        //计算项目施工日期
        tvSchedule.setText("施工工期：" + projectInfo.getPlanPeriod()+"天 ");
        // Both dates use the short format only when both fall in the current year; if either does
        // not, both use secondToDate. RUtils.filerEmpty is applied to each raw value before it is
        // checked or formatted.
        if (Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanStartDate())) && Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanEndDate()))) {
            period = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
        } else {
            period = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
        }
        tvProjectDate.setText(period);

        // The adapter is handed the shared planNodeInfos list, which is still empty here and fills
        // in later when the presenter calls back.
        projectConstructionPlanAdapter=new RvProjectConstructionPlanAdapter(this);
        projectConstructionPlanAdapter.setDataInfos(planNodeInfos);
        projectConstructionPlanAdapter.setOnItemClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPlanTemplateDetail.setLayoutManager(layoutManager);
        rvPlanTemplateDetail.setAdapter(projectConstructionPlanAdapter);
        rvPlanTemplateDetail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // This is the first fetch of nodes for this project, sorted by the LevelCode order clause.
        // The same three arguments are reused for every refresh below.
        planProjectPresenter.getPlanProject(1,projectInfo.getId()," order by p.LevelCode ");

    }

    private void allSelect()
    {
    }

    private void allNoSelect()
    {
    }

    private boolean allSelected()
    {
        return false;
    }

    private void setupClick()
    {
    }
    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {
        // The received list is copied into the field rather than assigned to it, because the
        // adapter holds the field's list instance.
        this.planNodeInfos.clear();
        this.planNodeInfos.addAll(planNodeInfos);
        projectConstructionPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {

    }

    @Override
    public void onItemClick(int position) {
        // position indexes planNodeInfos, which is the list the adapter draws from, so it picks
        // the node shown in the tapped row.
        Intent intent=new Intent(this,PlanNodeInfoActivity.class);
        intent.putExtra("planNodeInfo",planNodeInfos.get(position));
        intent.putExtra("canEdit",canEdit);
        startActivityForResult(intent,SELECT_PLAN_NODE);
    }


    /**
     * These are the request codes that onActivityResult switches on; only SELECT_PLAN_NODE is
     * visible to other classes.
     */
    public static final int SELECT_PLAN_NODE = 100;
    private static final int EDIT_PLAN_NODE_DATE = 101;
    private static final int AGAIN_SELECT_PLAN = 102;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the child screen, is ignored, so
        // the header and list stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PLAN_NODE:
                    //刷新当前列表
                    planProjectPresenter.getPlanProject(1, projectInfo.getId(), " order by p.LevelCode ");
                    break;
                case EDIT_PLAN_NODE_DATE:
                    // The edit screen must send back an updated "projectInfo" in its result
                    // Intent; if it does not, projectInfo becomes null and the next line fails.
                    projectInfo=(ProjectInfo)data.getSerializableExtra("projectInfo");
                    tvSchedule.setText("施工工期：" + projectInfo.getPlanPeriod() + "天 ");
                    if (Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanStartDate())) && Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanEndDate()))) {
                        period = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
                    } else {
                        period = Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate())) + "~" + Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
                    }
                    tvProjectDate.setText(period);
                    planProjectPresenter.getPlanProject(1,projectInfo.getId()," order by p.LevelCode ");
                    // Marks this screen's own result as OK, so whatever started it learns that the
                    // plan dates changed.
                    setResult(RESULT_OK);
                    break;
                case AGAIN_SELECT_PLAN:
                    // The re-plan screen was given only the project id, so the updated project is
                    // read back from GlobalData by that id instead of from the result data.
                    projectInfo= GlobalData.getInstace().getProject(projectInfo.getId());
                    tvSchedule.setText("施工工期：" + projectInfo.getPlanPeriod()+"天 ");
                    if(Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanStartDate())) && Utils.isCurrentYear(RUtils.filerEmpty(projectInfo.getPlanEndDate())))
                    {
                        period=Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanStartDate()))+"~"+Utils.GetStringFormatShortYMD(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
                    }else
                    {
                        period=Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate()))+"~"+Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanEndDate()));
                    }
                    tvProjectDate.setText(period);

                    planProjectPresenter.getPlanProject(1,projectInfo.getId()," order by p.LevelCode ");
                    setResult(RESULT_OK);
                    break;
            }
        }
    }

    @OnClick({R.id.btn_more,R.id.module_head_llt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                // The sheet has a single entry, "重排计划", which starts the re-plan flow. A tap on
                // the header goes straight to date editing.
                ActionSheetDialog actionSheetDialog=new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
                actionSheetDialog.addSheetItem("重排计划", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //跳转到选择计划页面
                        againSelectPlan();
                    }
                });
                actionSheetDialog.show();
                break;

            case R.id.module_head_llt:
                editDate();
                break;
        }
    }

    private void againSelectPlan() {
        // Only the id and again=true are sent. The result is handled under AGAIN_SELECT_PLAN,
        // which reloads the project from GlobalData.
        Intent intent=new Intent(this,SetConstructionDateActivity.class);
        intent.putExtra("ProjectId",projectInfo.getId());
        intent.putExtra("again",true);
        startActivityForResult(intent,AGAIN_SELECT_PLAN);
    }

    private void editDate()
    {
        // The whole ProjectInfo is sent, and the edited copy is expected back under the same
        // "projectInfo" key in EDIT_PLAN_NODE_DATE.
        Intent intent=new Intent(this,EditPlanNodeDateActivity.class);
        intent.putExtra("projectInfo",projectInfo);
        startActivityForResult(intent,EDIT_PLAN_NODE_DATE);
    }

}
