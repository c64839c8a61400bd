/*
 * Records a change of a project's planned start date as a project memo with label code T0190, then
 * pushes the new start date to the project and its plan. Inherited state from
 * EditLFunableMemoActivity (projectMemoInfo, selectedProjectInfo, the memo presenter, selected
 * members and group) decides the mode: a null projectMemoInfo means a new memo, otherwise an
 * existing one is edited with its dates read-only. A save runs through save(View) for checks, an
 * optional yes/no dialog, then save() to build and send the memo JSON. Only after a memo is
 * created does onCreateMemoSuccess call saveProjectPlanStartDate, which sends the project and plan
 * updates.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.ModifyPlanPresenter;
import com.cytenor.anterroom.enterprise.view.ModifyPlanView;
import com.cytenor.anterroom.project.presenter.ClientProjectModifyPresenter;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditKGGQMemoActivity extends EditLFunableMemoActivity implements ClientProjectModifyView, ModifyProjectView, ModifyPlanView {

    @BindView(R.id.tv_plan_time)
    TextView tvPlanTime;
    @BindView(R.id.tv_kg_time)
    TextView tvKgTime;
    @BindView(R.id.rlt_modify_kg_time)
    RelativeLayout rltModifyKgTime;
    @BindView(R.id.tv_selected_project)
    TextView tvSelectedProject;
    @BindView(R.id.tv_selected_projectgroup)
    TextView tvSelectedProjectgroup;
    @BindView(R.id.text_start_project_note)
    TextView textStartProjectNote;
    @BindView(R.id.tv_memo_kg_time_arrow)
    TextView tvMemoKgTimeArrow;

    private ClientProjectModifyPresenter clientProjectModifyPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;
    private ModifyPlanPresenter modifyPlanPresenter;
    /**
     * Set once the user confirms a date in the picker, so setupProjectInfo stops clearing tvKgTime
     * and keeps the chosen date.
     */
    boolean kgTime_modify = false;
    /**
     * Number of existing T0190 memos for the project, filled by onGetProjectMemoCountSuccess; it
     * stays 0 until that reply arrives, which numbers the title as the first change.
     */
    private int count;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_kggqmemo);
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        clientProjectModifyPresenter = new ClientProjectModifyPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        modifyPlanPresenter = new ModifyPlanPresenter(this);
    }

    @Override
    public void setupView() {
        // Assigned before super.setupView() so any use of it during the inherited setup already
        // sees "1".
        project_group_code = "1";
        super.setupView();
        if (projectMemoInfo == null) {//非编辑状态
            // Only in create mode: counts this project's memos whose State is not 99 and whose
            // LabelCode contains T0190, to number the new memo's title.
            projectMemoPresenter.getProjectMemoListCount(projectId, "pm.State<>99 and pm.LabelCode like '%T0190%' ");
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        rltModifyKgTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only for a new memo; an edited memo keeps its stored dates.
                if (projectMemoInfo == null)
                    showStartDateTimePicker();
            }
        });

    }

    private void showStartDateTimePicker() {
        hideMsgIputKeyboard();

        DatePickDialog dialog = new DatePickDialog(this);
        // Starts the picker at the date already in tvKgTime, or at the current date when it is
        // empty.
        String str_selectedTime = (tvKgTime.getText().toString().trim().length() == 0 ?
                Utils.getCurrentDateTime() : tvKgTime.getText().toString().trim());
        Date date = getDate(str_selectedTime);
        dialog.setStartDate(date);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Marks the date as user-chosen before writing it, so a later setupProjectInfo
                // does not wipe it.
                kgTime_modify = true;
                tvKgTime.setText(getTime(date));
            }
        });
        dialog.show();
    }

    /**
     * Parses a yyyy-MM-dd string; on a ParseException it prints the trace and returns the current
     * time, so the picker always gets a start date.
     */
    public Date getDate(String str_selectedTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date ;
        try {
            date = dateFormat.parse(str_selectedTime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    //获取时间
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Non-cancelable, so the user must pick "是" (updateDate true) or "否" (false) before save()
     * runs; the flag later decides whether saveProjectPlanStartDate also sends a new PlanEndDate.
     */
    private void showModifyDateDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(EditKGGQMemoActivity.this)
                .setTitle(R.string.warm_tips)
                .setMessage("同步调整项目的竣工日期")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateDate = false;
                        save();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateDate = true;
                        save();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * False unless "是" is chosen in showModifyDateDialog; read only by saveProjectPlanStartDate.
     */
    private boolean updateDate = false;

    @Override
    public void save(View view) {

        // The equality check runs first, so when both dates are empty the "same date" toast shows
        // instead of the "set a date" one. A new memo goes through the end-date dialog, while an
        // edit saves directly.
        if (tvPlanTime.getText().toString().trim().equals(tvKgTime.getText().toString().trim()))
            showToast("您设置的新开工日期和原来的开工日期一致，请重新设置");
        else if ("".equals(tvKgTime.getText().toString().trim()))
            showToast("请设置新的计划开工日期");
        else if (projectMemoInfo == null) {
            //弹出竣工日期调整
            showModifyDateDialog();
        }
        else
            save();

    }

    public void save()
    {
        // New memos are numbered from the count, e.g. project name X and count 2 give
        // "【X】第3次开工改期"; edits keep their stored title.
        if (projectMemoInfo == null)
            Title = "【" + (selectedProjectInfo != null ? selectedProjectInfo.getName() : "") + "】第" + (count + 1) + "次开工改期";
        else
            Title = projectMemoInfo.getTitle();

        // The memo text lists the old date from tvPlanTime, then the new date from tvKgTime, then
        // the reason only when the input box is non-blank.
        Content = "原来的计划开工日期  " + tvPlanTime.getText().toString() + "\n";
        Content += "修改为新的计划开工日期  " + tvKgTime.getText().toString() + "\n";
        if (et_memo_content.getText().toString().trim().length() > 0) {
            Content += "原因：" + et_memo_content.getText().toString().trim();
        }

        JSONObject OtherMemJson = new JSONObject();
        try {
            OtherMemJson.put("InputMem", et_memo_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This local hides the inherited projectId used in setupView and is empty when no project
        // is selected.
        String projectId = "";
        if (selectedProjectInfo != null)
            projectId = selectedProjectInfo.getId();

        String PhaseId = "00000000-0000-0000-0000-000000000000";
        if (selectedProjectInfo != null)
            PhaseId = selectedProjectInfo.getNodeId();

        // A fresh random Id for a new memo; an edit reuses the existing memo Id so
        // modifyProjectMemo targets it.
        String SourceId = UUID.randomUUID().toString();
        if (projectMemoInfo != null) {
            SourceId = projectMemoInfo.getId();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", SourceId);
            jsonObject.put("Labels", "开工改期");
            jsonObject.put("LabelCode", "T0190");
            jsonObject.put("ProjectId", projectId);
            jsonObject.put("ProjectPhaseId", PhaseId);
            jsonObject.put("ProjectPhaseName", "");
            jsonObject.put("Title", Title);
            jsonObject.put("Mem", Content);
            // MemoDate keeps the old start date and NextMemoDate the new one; setupProjectInfo
            // reads them back the same way in edit mode.
            jsonObject.put("MemoDate", Utils.dateStringToSecondString(tvPlanTime.getText().toString()));
            jsonObject.put("NextMemoDate", Utils.dateStringToSecondString(tvKgTime.getText().toString()));
            // OtherMem is the "@@" marker followed by a JSON object holding the typed reason.
            jsonObject.put("OtherMem", "@@" + OtherMemJson.toString());
            jsonObject.put("ReadAuthority", Authority);
            jsonObject.put("State", 2);
            // IsNeedConfirm is 2 when no members are selected, otherwise 1.
            if (selectedMembers == null || selectedMembers.size() == 0)
                jsonObject.put("IsNeedConfirm", 2);
            else
                jsonObject.put("IsNeedConfirm", 1);
            if (selectedProjectGroup != null)
                jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());

            JSONObject memo = jsonObject;
            JSONArray entitisArray = new JSONArray();
            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);
            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", memo);
            synchronousJsonData.put("suite", suite);

            // The progress dialog opens only after every field was put without a JSONException; on
            // an exception nothing is sent.
            showProgressDialog();
            if (projectMemoInfo != null)
                projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, SourceId, memo, suite);
            else
                projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, memo, suite);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // The project update is sent before the inherited success handling runs, and only when a
        // project is selected.
        if (selectedProjectInfo != null)
            saveProjectPlanStartDate();
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    /**
     * Builds two payloads from tvKgTime: one for the project (Id, PlanStartDate, optional
     * PlanEndDate, IsCreateLog) sent through modifyProjectPresenter, and one for the plan list
     * sent through modifyPlanPresenter. If a put throws, both calls still run with the keys added
     * so far.
     */
    private void saveProjectPlanStartDate() {
        String PlanStartDateString = Utils.dateStringToSecondString(tvKgTime.getText().toString());

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectModifyPlan = new JSONObject();
        try {
            jsonObjectModifyPlan.put("PlanStartDate", PlanStartDateString);
            jsonObject.put("Id", selectedProjectInfo.getId());
            jsonObject.put("PlanStartDate", PlanStartDateString);
            //修改竣工日期
            if (updateDate) {
                //计算出竣工日期
                Calendar calendar = Calendar.getInstance();
                // Strips the "@Date@" marker from the converted start date and reads the rest as
                // epoch milliseconds.
                calendar.setTimeInMillis(Long.parseLong(Utils.dateStringToSecondString(tvKgTime.getText().toString()).replace("@Date@", "")));

                // The end date is start plus PlanPeriod minus one day, counting the start day: a
                // period of 30 adds 29 days, while a period of 0 or less adds nothing, so the end
                // equals the start.
                int Period = selectedProjectInfo.getPlanPeriod();
                if (Period <= 0) {
                    Period = 0;
                }
                if (Period > 0) {
                    Period = Period - 1;
                }

                calendar.add(Calendar.DATE, Period);
                // The end date goes out in the same "@Date@" plus milliseconds form as the start
                // date.
                String PlanEndDateString = "@Date@" + calendar.getTimeInMillis();
                jsonObject.put("PlanEndDate", PlanEndDateString);
                jsonObjectModifyPlan.put("PlanEndDate", PlanEndDateString);
            }

            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(selectedProjectInfo, jsonObject);
        modifyPlanPresenter.modifyProjectPlanList(selectedProjectInfo.getId(), jsonObjectModifyPlan);
    }

    /**
     * Callbacks of the three view interfaces that need no action here are left empty.
     */
    @Override
    public void updateCustomerOnSuccess() {

    }

    @Override
    public void updateProjectSupplyOnSuccess() {

    }

    /**
     * Shows the project name cut by RUtils.getSubString to length 8. In create mode tvPlanTime
     * shows the project's current planned start; in edit mode both dates come from the stored memo
     * and the arrow is hidden (INVISIBLE keeps its layout space).
     */
    public void setupProjectInfo() {
        tvSelectedProject.setText(RUtils.getSubString(selectedProjectInfo.getName(), 8));
        tvSelectedProjectgroup.setText("业主群");

        if (projectMemoInfo == null) {
            tvPlanTime.setText(Utils.secondToDate(RUtils.filerEmpty(selectedProjectInfo.getPlanStartDate())));
            if (!kgTime_modify)
                tvKgTime.setText("");
        } else {
            tvPlanTime.setText(Utils.secondToDate(projectMemoInfo.getMemoDate()));
            tvKgTime.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
            tvMemoKgTimeArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null) {
            setupProjectInfo();
            if (selectedProjectInfo != null) {
                tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(), 8) + "】开工改期");
            }
        }
    }

    /**
     * Empty. The binding attaches this to rlt_modify_kg_time, while the picker is opened by the
     * listener set in setupClick.
     */
    @OnClick(R.id.rlt_modify_kg_time)
    public void onViewClicked() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * After the project is modified, RMessageService refreshes that single project.
     */
    @Override
    public void onModifyProjectSuccess() {
        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
    }

    @Override
    public void onCreateProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {

    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String projectId) {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int code) {

    }

    /**
     * Stores the memo count requested in setupView, which save() uses to number the title.
     */
    @Override
    public void onGetProjectMemoCountSuccess(int count) {
        this.count = count;
    }

    @Override
    public void onModifyPlanSuccess(PlanNodeInfo planNodeInfo) {

    }

    @Override
    public void onModifyPlanListSuccess() {

    }

    @Override
    public void onDeletePlanSuccess() {

    }
}
