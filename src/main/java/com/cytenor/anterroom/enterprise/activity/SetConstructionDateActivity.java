/*
 * Lets the user set a project's planned period in days and its planned start and end dates, then
 * saves them and moves on to plan generation. setupData seeds three pending fields (modifyPeriod,
 * modifyStartDate, modifyEndDate) from the project's plan values, or from its contract values when
 * no plan dates exist. Pending dates are strings of "@Date@" followed by epoch milliseconds. The
 * pickers and the editor change these fields, and showModifyDateDialog can recompute one date from
 * the other. The select-template click runs this chain: check the day span, then requestModify,
 * then onModifyProjectSuccess, then the template picker, then loadSysPlanLib, then
 * createProjectPlanSuccess, which sends the notify check and finishes.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.CreateProjectPlanPresenter;
import com.cytenor.anterroom.enterprise.presenter.SendNotifyConfigPresenter;
import com.cytenor.anterroom.enterprise.view.CreateProjectPlanView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置施工日期
 */

public class SetConstructionDateActivity extends MyBaseActivity implements CreateProjectPlanView, OnGroupInfoChangeListener, ModifyProjectView {

    /**
     * Request code passed to startActivityForResult in selectPlanTemplate; onActivityResult reads
     * the chosen PlanTemplateListInfo only when this code comes back with RESULT_OK.
     */
    public static final int SELECT_PLAN_TEMPLATE = 100;//选项计划模板
    @BindView(R.id.text_project_plan_value)
    TextView textProjectPlanValue;
    @BindView(R.id.project_contract_day_value)
    TextView projectContractDayValue;
    @BindView(R.id.contract_start_date_value)
    TextView contractStartDateValue;
    @BindView(R.id.contract_end_date_value)
    TextView contractEndDateValue;
    @BindView(R.id.text_plan_start_date_value)
    TextView textPlanStartDateValue;
    @BindView(R.id.text_plan_end_date_value)
    TextView textPlanEndDateValue;
    @BindView(R.id.select_template)
    Button selectTemplate;
    private CreateProjectPlanPresenter createProjectPlanPresenter;
    private SendNotifyConfigPresenter sendNotifyConfigPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;
    /**
     * Raw period text returned by EditGroupActivity; an empty reply is replaced by "0" before
     * parsing.
     */
    private String modifyValue = "";
    /**
     * Pending plan period in days. Zero means not yet seeded, and setupData copies the contract
     * period only while it is still zero.
     */
    private int modifyPeriod = 0;
    private String modifyStartDate = "";
    private String modifyEndDate = "";
    /**
     * Type codes given to showModifyDateDialog; each picks the prompt text and which pending date
     * the positive button recomputes.
     */
    private static final int MODIFY_PERIOD = 10;
    private static final int MODIFY_START_DATE = 20;
    private static final int MODIFY_END_DATE = 30;
    private PlanTemplateListInfo selectedTemplateInfo;
    private String projectId;
    private ProjectInfo projectInfo;
    /**
     * Read from the intent; createProjectPlanSuccess sends NotifyType 2 when set, otherwise 1.
     */
    private boolean again = false;
    @BindView(R.id.rlt_project_plan_day)
    RelativeLayout rltProjectPlanDay;
    @BindView(R.id.rlt_project_plan_start_date)
    RelativeLayout rltProjectPlanStartDate;
    @BindView(R.id.rlt_project_plan_end_date)
    RelativeLayout rltProjectPlanEndDate;
    @BindView(R.id.rlt_watch_more_contract_info)
    RelativeLayout rltWatchMoreContractInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_construction_date);
        ButterKnife.bind(this);
        // setupIntent must run before setupData because it loads projectInfo; setupData finishes
        // the activity when nothing was loaded.
        setupIntent();
        setupPresenter();
        setupData();

    }

    private void setupPresenter() {
        createProjectPlanPresenter = new CreateProjectPlanPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        sendNotifyConfigPresenter = new SendNotifyConfigPresenter(this);
    }

    private void setupIntent() {
        Intent intent = getIntent();
        // When the ProjectId extra is missing or empty, projectInfo stays null and setupData
        // closes the screen.
        projectId = intent.getStringExtra("ProjectId");
        again = intent.getBooleanExtra("again", false);
        if (!RUtils.isEmpty(projectId)) {
            projectInfo = GlobalData.getInstace().getProject(projectId);
            // A project that is absent from GlobalData, or only briefly loaded, triggers a
            // single-project update; the screen still renders from whatever is cached now.
            if (projectInfo == null || projectInfo.isBriefLoad())
                RMessageService.getInstance().updateSingleProject(projectId);
        }
    }

    @Override
    protected void onResume() {
        // Lets onGroupInfoChangeListener reload projectInfo while the screen is alive; the
        // listener is removed in onDestroy.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    /**
     * Runs again whenever this project changes, so the project's own plan values overwrite the
     * pending modify values; the contract values fill only pending values that are still unset.
     */
    private void setupData() {
        if (projectInfo == null) {
            finish();
        } else {
            projectContractDayValue.setText(String.valueOf(projectInfo.getContractPeriod()) + "天");
            // A contract date is shown only when its raw value carries the "@Date@" marker and
            // converts to a non-empty date string. Otherwise the label keeps its layout text.
            if (RUtils.filerEmpty(projectInfo.getContractStartDate()).contains("@Date@") && !RUtils.isEmpty(Utils.secondToDate(projectInfo.getContractStartDate())))
                contractStartDateValue.setText(Utils.secondToDate(projectInfo.getContractStartDate()));
            if (RUtils.filerEmpty(projectInfo.getContractHouseDate()).contains("@Date@") && !RUtils.isEmpty(Utils.secondToDate(projectInfo.getContractHouseDate())))
                contractEndDateValue.setText(Utils.secondToDate(projectInfo.getContractHouseDate()));

            // The contract fallback runs only when both plan dates convert to empty. If either
            // plan date exists, the plan branch below is used instead.
            if (RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate()))) && RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanEndDate())))) {
                // Both contract dates must convert, or nothing is seeded and the plan labels stay
                // blank.
                if (!RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getContractHouseDate())))
                        && !RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getContractStartDate())))) {
                    // The zero guard keeps a period the user already edited when this method
                    // reruns after a project change.
                    if (modifyPeriod == 0) {
                        textProjectPlanValue.setText(String.valueOf(projectInfo.getContractPeriod()) + "天");
                        modifyPeriod = projectInfo.getContractPeriod();
                    }
                    if (RUtils.filerEmpty(projectInfo.getContractStartDate()).contains("@Date@") && !RUtils.isEmpty(Utils.secondToDate(projectInfo.getContractStartDate())) && RUtils.isEmpty(modifyStartDate)) {
                        textPlanStartDateValue.setText(Utils.secondToDate(projectInfo.getContractStartDate()));
                        modifyStartDate = projectInfo.getContractStartDate();
                    }
                    if (RUtils.filerEmpty(projectInfo.getContractHouseDate()).contains("@Date@") && !RUtils.isEmpty(Utils.secondToDate(projectInfo.getContractHouseDate())) && RUtils.isEmpty(modifyEndDate)) {
                        textPlanEndDateValue.setText(Utils.secondToDate(projectInfo.getContractHouseDate()));
                        modifyEndDate = projectInfo.getContractHouseDate();
                    }
                }
            } else {
                // Each plan date replaces its pending value only when it carries the marker and
                // converts; a missing plan date leaves the earlier pending value in place.
                if (!RUtils.isEmpty(RUtils.filerEmpty(String.valueOf(projectInfo.getPlanPeriod())))) {
                    textProjectPlanValue.setText(String.valueOf(projectInfo.getPlanPeriod()) + "天");
                    modifyPeriod = projectInfo.getPlanPeriod();
                    if (RUtils.filerEmpty(projectInfo.getPlanStartDate()).contains("@Date@") && !RUtils.isEmpty(Utils.secondToDate(projectInfo.getPlanStartDate()))) {
                        textPlanStartDateValue.setText(Utils.secondToDate(projectInfo.getPlanStartDate()));
                        modifyStartDate = projectInfo.getPlanStartDate();
                    }
                    if (RUtils.filerEmpty(projectInfo.getPlanEndDate()).contains("@Date@") && !RUtils.isEmpty(Utils.secondToDate(projectInfo.getPlanEndDate()))) {
                        textPlanEndDateValue.setText(Utils.secondToDate(projectInfo.getPlanEndDate()));
                        modifyEndDate = projectInfo.getPlanEndDate();
                    }
                }
            }


        }


    }

    @OnClick({R.id.rlt_project_plan_day, R.id.rlt_project_plan_start_date, R.id.rlt_project_plan_end_date, R.id.rlt_watch_more_contract_info, R.id.select_template})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlt_project_plan_day:
                setPlanDay();
                break;
            case R.id.rlt_project_plan_start_date:
                setPlanStartDate();
                break;
            case R.id.rlt_project_plan_end_date:
                setPlanEndDate();
                break;
            case R.id.rlt_watch_more_contract_info:
                showMoreContractInfo();
                break;
            case R.id.select_template:

                // For example, with a period of 30 and a span from getDayNum of 29, only the toast
                // appears and no request is sent.
                int days = Utils.getDayNum(modifyStartDate,modifyEndDate);//结束日期与开始日期相差的天数
                Log.e(TAG, "onViewClicked: 天数=="+days );
                if (days!=modifyPeriod){//判断结束日期与开始日期相差的天数是否等于工期
                    Toast.makeText(this, "开竣工时间间隔和工期不匹配,请重新调整",Toast.LENGTH_SHORT).show();
                }else{
                    requestModify();//请求修改工期之后选择模板
                }

            default:
                break;
        }
    }

    /**
     * Opens ManageCommonActivity on this project's contract registration, passing the company and
     * project ids with fixed label and app codes.
     */
    public void showMoreContractInfo() {
        Intent intent = new Intent(this, ManageCommonActivity.class);
        intent.putExtra("CompanyId", projectInfo.getCompanyId());
        intent.putExtra("ProjectId", projectId);
        intent.putExtra("USER_APP_CODE", "GD_HTTJ");
        intent.putExtra("selectType", 1);
        intent.putExtra("Labels", "合同登记");
        intent.putExtra("LabelCode", "T0095");
        startActivity(intent);
    }

    //选择模板
    private void selectPlanTemplate() {
        Intent intent = new Intent(this, SelectPlanTemplateActivity.class);
        // The company id and the whole projectInfo are attached only when the project has a
        // company id.
        if (!RUtils.isEmpty(projectInfo.getCompanyId())) {
            intent.putExtra("CompanyId", projectInfo.getCompanyId());
            intent.putExtra("projectInfo", projectInfo);
        }
        startActivityForResult(intent, SELECT_PLAN_TEMPLATE);
    }


    /**
     * The editor gets a Bundle under "bd" holding the key name, the current period as text and a
     * label. Request code 28 is matched in onActivityResult, which reads the "value" extra back.
     */
    private void setPlanDay() {
        Intent intent = new Intent(this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname", "PlanPeriod");
        bd.putString("value", "" + modifyPeriod);
        bd.putString("keydesc", getString(R.string.plan_day_period));
        intent.putExtra("bd", bd);
        startActivityForResult(intent, 28);
    }

    private void setPlanStartDate() {
        final Calendar calendar = Calendar.getInstance();
        // The picker's default comes from today's date, converted by Utils into the marked form;
        // the marker is then stripped and the rest parsed as milliseconds.
        calendar.setTimeInMillis(Long.parseLong(Utils.dateStringToSecondString(Utils.getCurrentDate()).replace("@Date@", "")));
        // The initial date is today when the project has no stored plan start. Otherwise it is
        // taken from the pending modifyStartDate, which may differ from the stored value after
        // edits.
        if (RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate())))) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Only the year, month and day are replaced, so the stored milliseconds keep
                    // the time of day of the seeded calendar.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanStartDate(calendar);

                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanStartDate(calendar);
                }
            }, Utils.getYearFromSecond(modifyStartDate), Utils.getMonthFromSecond(modifyStartDate), Utils.getDayFromSecond(modifyStartDate)).show();
        }
    }

    /**
     * Stores the picked start date and keeps the old one in temp. The recompute prompt appears
     * only when an old date existed and isSameDay reports a different day. A first pick onto an
     * empty value never prompts.
     */
    private void savePlanStartDate(Calendar calendar) {
        long result2 = calendar.getTimeInMillis();
        String temp = modifyStartDate;
        modifyStartDate = "@Date@" + result2;
        textPlanStartDateValue.setText(Utils.secondToDate(modifyStartDate));

        // The old value minus its marker is the milliseconds to compare; an unset old value leaves
        // an empty string and skips the comparison.
        String date = temp.replace("@Date@", "");
        if (!RUtils.isEmpty(date)) {
            long resultBack = Long.parseLong(date);
            if (Utils.isSameDay(result2, resultBack) != 0) {
                showModifyDateDialog(MODIFY_START_DATE);
            }

        }
    }

    /**
     * Works like setPlanStartDate for the end date: today is the default when no plan end is
     * stored, otherwise the pending modifyEndDate.
     */
    private void setPlanEndDate() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(Utils.dateStringToSecondString(Utils.getCurrentDate()).replace("@Date@", "")));
        if (RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanEndDate())))) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanEndDate(calendar);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanEndDate(calendar);
                }
            }, Utils.getYearFromSecond(modifyEndDate), Utils.getMonthFromSecond(modifyEndDate), Utils.getDayFromSecond(modifyEndDate)).show();
        }
    }

    /**
     * Same flow as savePlanStartDate. A changed end day offers to move the start date back by the
     * period instead of moving the end date.
     */
    private void savePlanEndDate(Calendar calendar) {
        long result2 = calendar.getTimeInMillis();
        String temp = modifyEndDate;
        modifyEndDate = "@Date@" + calendar.getTimeInMillis();
        textPlanEndDateValue.setText(Utils.secondToDate(modifyEndDate));

        String date = temp.replace("@Date@", "");

        if (!RUtils.isEmpty(date)) {
            long resultBack = Long.parseLong(date);
            if (Utils.isSameDay(result2, resultBack) != 0) {
                showModifyDateDialog(MODIFY_END_DATE);
            }
        }
    }


    @OnClick(R.id.select_template)
    public void onViewClicked() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or editor leaves every pending value
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PLAN_TEMPLATE:
                    // The plan dates read from projectInfo here are the pending values, because
                    // onModifyProjectSuccess wrote them into projectInfo before opening this
                    // picker.
                    selectedTemplateInfo = (PlanTemplateListInfo) data.getSerializableExtra("planTemplateListInfo");
                    //生成计划
                    createProjectPlanPresenter.loadSysPlanLib(selectedTemplateInfo.getId(), 1, 1, projectId, projectInfo.getPlanStartDate(), projectInfo.getPlanEndDate());
                    break;
                case 28:
                    // For example, a reply of "45" with a previous period of 30 sets modifyPeriod
                    // to 45 and offers to recompute the end date. The label shows the raw text
                    // without the day suffix.
                    modifyValue = data.getStringExtra("value");
                    if (RUtils.isEmpty(RUtils.filerEmpty(modifyValue)))
                        modifyValue = "0";
                    textProjectPlanValue.setText(modifyValue);
                    int temp = modifyPeriod;
                    modifyPeriod = Integer.parseInt(modifyValue);
                    // No prompt appears when the edited period equals the previous one.
                    if (modifyPeriod != temp) {
                        showModifyDateDialog(MODIFY_PERIOD);
                    }
                    break;

            }
        }
    }

    @Override
    public void createProjectPlanSuccess() {
        // NotifyType is chosen by the again flag. A JSONException is only printed, so the check
        // may be sent with a partial object.
        JSONObject param = new JSONObject();
        try {
            param.put("ProjectId", projectId);
            param.put("Labels", "排计划");
            param.put("LabelCode", "T0110");
            param.put("SourceType", 216);
            param.put("SourceId", projectId);
            if (again) param.put("NotifyType", 2);
            else param.put("NotifyType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity reports RESULT_OK and finishes right after issuing the notify check,
        // without waiting for its outcome.
        sendNotifyConfigPresenter.checkNotifyConfig(param, new JSONObject());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // Only changes to this project matter. The screen closes if the project is gone; otherwise
        // setupData reruns over the pending values.
        if (projectId.equals(groupId)) {
            projectInfo = GlobalData.getInstace().getProject(projectId);
            if (projectInfo == null) finish();
            else setupData();
        }
    }

    @Override
    public void onModifyProjectSuccess() {
        // The pending values are written both into this screen's projectInfo and into the instance
        // now held by GlobalData, which can be a different object after a reload.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        this.projectInfo.setPlanPeriod(modifyPeriod);
        projectInfo.setPlanPeriod(modifyPeriod);
        this.projectInfo.setPlanStartDate(modifyStartDate);
        projectInfo.setPlanStartDate(modifyStartDate);
        this.projectInfo.setPlanEndDate(modifyEndDate);
        projectInfo.setPlanEndDate(modifyEndDate);
        // Must come after the writes above, since the template result passes projectInfo's plan
        // dates to loadSysPlanLib.
        selectPlanTemplate();//选择模板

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
    public void onModifyProjectSuperAdminFail(int errorCode) {

    }

    /**
     * Sends the pending period and both marked date strings with the project id. A JSONException
     * is only printed. onModifyProjectSuccess continues the flow when the update succeeds.
     */
    private void requestModify() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("Id", projectInfo.getId());
            jsonObject.put("PlanPeriod", modifyPeriod);
            jsonObject.put("PlanStartDate", modifyStartDate);
            jsonObject.put("PlanEndDate", modifyEndDate);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(projectInfo, jsonObject);
    }

    /**
     * The dialog cannot be dismissed, so the user must choose. "不调整" keeps both pending dates as
     * they are; "调整" recomputes one date from the other and the period.
     */
    private void showModifyDateDialog(final int type) {
        String message = "";
        switch (type) {
            case MODIFY_PERIOD:
                message = "计划施工工期已调整,是否调整计划竣工日期？";
                break;
            case MODIFY_START_DATE:
                message = "计划开工日期已调整,是否调整计划竣工日期？";
                break;
            case MODIFY_END_DATE:
                message = "计划竣工日期已调整,是否调整计划开工日期？";
                break;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("不调整", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("调整", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case MODIFY_PERIOD:
                                String start = modifyStartDate;
                                // The start date falls back in order: pending start, then contract
                                // start, then now. A value counts as empty when its text without
                                // the marker is "" or "0". For example, with no pending start and
                                // an empty contract start, the end date becomes now plus the
                                // period as computed by Utils.getEndDate.
                                if (start.replace("@Date@", "").length() == 0 || start.replace("@Date@", "").equals("0")) {
                                    start = RUtils.filerEmpty(projectInfo.getContractStartDate());
                                }
                                if (start.replace("@Date@", "").length() == 0 || start.replace("@Date@", "").equals("0")) {
                                    start = "@Date@" + System.currentTimeMillis();
                                }

                                modifyEndDate = Utils.getEndDate(start, modifyPeriod);

                                textPlanEndDateValue.setText(Utils.secondToDate(modifyEndDate));
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyEndDate));
                                break;
                            case MODIFY_START_DATE:
                                // Unlike the period case there is no contract fallback here; an
                                // empty pending start becomes the current time before the end date
                                // is derived.
                                if (RUtils.isEmpty(modifyStartDate)) {
                                    modifyStartDate = "@Date@" + System.currentTimeMillis();
                                }

                                modifyEndDate = Utils.getEndDate(modifyStartDate, modifyPeriod);

                                textPlanEndDateValue.setText(Utils.secondToDate(modifyEndDate));
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyEndDate));
                                break;
                            case MODIFY_END_DATE:
                                if (RUtils.isEmpty(modifyEndDate)) {
                                    modifyEndDate = "@Date@" + System.currentTimeMillis();
                                }
                                // The start date is derived backward from the end date by the
                                // pending period; an empty end date is first replaced by the
                                // current time.
                                modifyStartDate = Utils.getStartDate(modifyEndDate, modifyPeriod);
                                textPlanStartDateValue.setText(Utils.secondToDate(modifyStartDate));
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyStartDate));
                                break;
                        }
                    }
                }).create();
        alertDialog.show();
    }
}
