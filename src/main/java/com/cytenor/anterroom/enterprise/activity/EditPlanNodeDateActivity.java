/*
 * Lets the user edit a project's planned duration in days and its planned start and end dates, and
 * keeps the three consistent before saving. Values come from the ProjectInfo extra, are shown in
 * the text views and are held in modifyPeriod, modifyStartDate and modifyEndDate, which every edit
 * path reads and writes. The period is edited in EditGroupActivity and comes back through
 * onActivityResult, while the dates come from DatePickerDialogs. A change to one value offers,
 * through showModifyDateDialog, to recompute another. Saving first updates the project; the
 * success callback then updates the local and global ProjectInfo and requests the plan list
 * update, whose success returns the ProjectInfo and finishes.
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
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.ModifyPlanPresenter;
import com.cytenor.anterroom.enterprise.presenter.SendNotifyConfigPresenter;
import com.cytenor.anterroom.enterprise.view.ModifyPlanView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑子计划日期
 */

public class EditPlanNodeDateActivity extends MyBaseActivity implements ModifyProjectView,ModifyPlanView {

    /**
     * Kinds of change passed to showModifyDateDialog; each one picks both the prompt text and
     * which date gets recomputed when the user accepts.
     */
    private static final int MODIFY_PERIOD = 10;
    private static final int MODIFY_START_DATE = 20;
    private static final int MODIFY_END_DATE = 30;
    @BindView(R.id.rlt_project_plan_day)
    RelativeLayout rltProjectPlanDay;
    @BindView(R.id.rlt_project_plan_start_date)
    RelativeLayout rltProjectPlanStartDate;
    @BindView(R.id.rlt_project_plan_end_date)
    RelativeLayout rltProjectPlanEndDate;
    @BindView(R.id.text_plan_end_date_value)
    TextView textPlanEndDateValue;
    @BindView(R.id.btn_more)
    Button btnMore;
    private ProjectInfo projectInfo;
    private ModifyPlanPresenter modifyPlanPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;

    @BindView(R.id.text_project_plan_day_num)
    TextView textProjectPlanDayNum;
    @BindView(R.id.text_plan_start_date_value)
    TextView textPlanStartDateValue;

    private int modifyPeriod = 0;
    private String modifyStartDate = "";
    private String modifyEndDate = "";
    /**
     * Raw text of the period returned by EditGroupActivity, kept so it can be shown with its unit
     * and parsed into modifyPeriod.
     */
    private String modifyValue = "";
    private SendNotifyConfigPresenter sendNotifyConfigPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_plan_node_date);
        ButterKnife.bind(this);

        // setupIntent has to run before setupData, because setupData reads projectInfo.
        setupIntent();

        setupData();
    }

    /**
     * Creates the three presenters with this activity as their view and reads the ProjectInfo
     * passed under "projectInfo"; without that extra, projectInfo stays null.
     */
    private void setupIntent() {
        sendNotifyConfigPresenter = new SendNotifyConfigPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        modifyPlanPresenter = new ModifyPlanPresenter(this);

        Intent intent = getIntent();
        if (intent.hasExtra("projectInfo")){
            projectInfo = (ProjectInfo)intent.getSerializableExtra("projectInfo");
        }
    }

    private void setupData() {
        if (!RUtils.isEmpty(RUtils.filerEmpty(String.valueOf(projectInfo.getPlanPeriod())))) {
            textProjectPlanDayNum.setText(projectInfo.getPlanPeriod()+"天");
            modifyPeriod = projectInfo.getPlanPeriod();

            // A date is copied in only when it carries the "@Date@" prefix and Utils.secondToDate
            // formats it to non-empty text. Otherwise modifyStartDate or modifyEndDate stays
            // empty, so the first later pick is not compared against an old date.
            if (RUtils.filerEmpty(projectInfo.getPlanStartDate()).contains("@Date@")) {
                if (!RUtils.isEmpty(Utils.secondToDate(projectInfo.getPlanStartDate()))) {
                    textPlanStartDateValue.setText(Utils.secondToDate(projectInfo.getPlanStartDate()));
                    modifyStartDate = projectInfo.getPlanStartDate();
                }
            }

            if (RUtils.filerEmpty(projectInfo.getPlanEndDate()).contains("@Date@")) {
                if (!RUtils.isEmpty(Utils.secondToDate(projectInfo.getPlanEndDate()))) {
                    textPlanEndDateValue.setText(Utils.secondToDate(projectInfo.getPlanEndDate()));
                    modifyEndDate = projectInfo.getPlanEndDate();
                }
            }
        }
    }

    @OnClick({R.id.btn_more, R.id.rlt_project_plan_day, R.id.rlt_project_plan_start_date, R.id.rlt_project_plan_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                // Saving is allowed only when Utils.getDayNum over the current start and end dates
                // equals modifyPeriod. For example, with a period of 30 and a day count of 29, a
                // toast asks the user to adjust and nothing is sent.
                int temp = Utils.getDayNum(modifyStartDate,modifyEndDate);
                Log.e(TAG, "onViewClicked: 天数=="+temp );
                if (temp != modifyPeriod){
                    Toast.makeText(this, "开竣工时间间隔和工期不匹配,请重新调整", Toast.LENGTH_SHORT).show();
                }else {
                    requestModify();
                }

                break;
            case R.id.rlt_project_plan_day:
                setPlanDay();
                break;
            case R.id.rlt_project_plan_start_date:
                setPlanStartDate();
                break;
            case R.id.rlt_project_plan_end_date:
                setPlanEndDate();
                break;
        }
    }
    /**
     * Opens EditGroupActivity with key name, current value and label in a Bundle under "bd".
     * Request code 28 must match the case in onActivityResult that reads the new period back.
     */
    private void setPlanDay() {
        Intent intent = new Intent(EditPlanNodeDateActivity.this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname", "PlanPeriod");
        bd.putString("value", modifyPeriod +"");
        bd.putString("keydesc", getString(R.string.plan_day_period));
        intent.putExtra("bd", bd);
        startActivityForResult(intent, 28);
    }

    private void setPlanStartDate() {
        // The calendar starts at today, converted through Utils into the "@Date@" millisecond form
        // and stripped of the prefix before parsing. The picker later overwrites only year, month
        // and day, so the time of day comes from this starting value.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(Utils.dateStringToSecondString(Utils.getCurrentDate()).replace("@Date@", "")));
        // The opening day of the picker depends on the project's stored start date. If that
        // formats to empty, the picker opens at today; otherwise it opens at the year, month and
        // day of modifyStartDate. Both branches hand the pick to savePlanStartDate.
        if (RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(projectInfo.getPlanStartDate())))) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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
            }, Utils.getYearFromSecond(modifyStartDate), Utils.getMonthFromSecond(modifyStartDate),
                    Utils.getDayFromSecond(modifyStartDate)).show();
        }
    }

    /**
     * Stores the picked day as the new start date and shows it, then compares it with the previous
     * value. With no previous value nothing more happens, and when Utils.isSameDay gives 0 for the
     * two times it also stops. Any other result asks whether the end date should follow.
     */
    private void savePlanStartDate(Calendar calendar) {

        long calendarTime = calendar.getTimeInMillis();
        String temp = modifyStartDate;
        modifyStartDate = "@Date@" + calendar.getTimeInMillis();
        textPlanStartDateValue.setText(Utils.secondToDate(modifyStartDate));

        String last = temp.replace("@Date@", "");//去掉前缀

        if (!RUtils.isEmpty(last)){
            long lastTime = Long.parseLong(last);
            if (Utils.isSameDay(calendarTime,lastTime) == 0){
                return;
            }else {
                showModifyDateDialog(MODIFY_START_DATE);
            }
        }
    }

    /**
     * Same flow as setPlanStartDate, but for the end date: the picker opens at today when the
     * project's stored end date formats to empty, otherwise at modifyEndDate, and the pick goes to
     * savePlanEndDate.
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
            }, Utils.getYearFromSecond(modifyEndDate), Utils.getMonthFromSecond(modifyEndDate),
                    Utils.getDayFromSecond(modifyEndDate)).show();
        }
    }

    /**
     * Same steps as savePlanStartDate, except that a change of day offers to move the start date
     * instead of the end date.
     */
    private void savePlanEndDate(Calendar calendar) {
        long calendarTime = calendar.getTimeInMillis();
        String temp = modifyEndDate;
        modifyEndDate = "@Date@" + calendar.getTimeInMillis();
        textPlanEndDateValue.setText(Utils.secondToDate(modifyEndDate));

        String last = temp.replace("@Date@", "");//去掉前缀
        if (!RUtils.isEmpty(last)){
            long lastTime = Long.parseLong(last);
            if (Utils.isSameDay(calendarTime,lastTime) == 0){
                return;
            }else {
                showModifyDateDialog(MODIFY_END_DATE);
            }
        }

    }
    /**
     * Asks whether to recompute the dependent value after one value changed. setCancelable(false)
     * means back or an outside touch cannot dismiss it, so one of the two buttons must be chosen.
     */
    private void showModifyDateDialog(final int type){
        String title = "";
        switch (type){
            case MODIFY_PERIOD:
                title = "计划施工工期已调整,是否调整计划竣工日期？";
                break;
            case MODIFY_START_DATE:
                title = "计划开工日期已调整,是否调整计划竣工日期？";
                break;
            case MODIFY_END_DATE:
                title = "计划竣工日期已调整,是否调整计划开工日期？";
                break;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(title)
                .setCancelable(false)
                .setNegativeButton("不调整", new DialogInterface.OnClickListener() {
                    // Declining keeps the edited value and leaves the other date untouched, so the
                    // day-count check in onViewClicked may later refuse to save.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("调整", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type){
                            // A period change keeps the start date and moves the end date. An
                            // empty or "0" start (after stripping the prefix) falls back first to
                            // the contract start date, then to now; the end date becomes
                            // Utils.getEndDate(start, period).
                            case MODIFY_PERIOD:
                                String planStartDate = modifyStartDate;
                                if (planStartDate.replace("@Date@", "").length() == 0 || planStartDate.replace("@Date@", "").equals("0"))
                                    planStartDate = RUtils.filerEmpty(projectInfo.getContractStartDate());
                                if (planStartDate.replace("@Date@", "").length() == 0 || planStartDate.replace("@Date@", "").equals("0"))
                                    planStartDate = "@Date@" + System.currentTimeMillis();
                                modifyStartDate = planStartDate;
                                textPlanStartDateValue.setText(Utils.secondToDate(modifyStartDate));
                                modifyEndDate = Utils.getEndDate(planStartDate,modifyPeriod);
                                textPlanEndDateValue.setText(Utils.secondToDate(modifyEndDate));
                                Log.e(TAG, "onClick: ---"+Utils.secondToDate(modifyEndDate));
                                break;
                            // A start date change keeps the period and derives the end date from
                            // the start; an empty start is first replaced by now.
                            case MODIFY_START_DATE:
                                if (RUtils.isEmpty(modifyStartDate)){
                                    modifyStartDate =  "@Date@" + System.currentTimeMillis();
                                }
                                modifyEndDate = Utils.getEndDate(modifyStartDate,modifyPeriod);
                                textPlanEndDateValue.setText(Utils.secondToDate(modifyEndDate));
                                Log.e(TAG, "onClick: ---"+Utils.secondToDate(modifyEndDate));
                                break;
                            // An end date change keeps the period and derives the start date
                            // backwards from the end through Utils.getStartDate; an empty end is
                            // first replaced by now.
                            case MODIFY_END_DATE:
                                if (RUtils.isEmpty(modifyEndDate)){
                                    modifyEndDate =  "@Date@" + System.currentTimeMillis();
                                }
                                modifyStartDate = Utils.getStartDate(modifyEndDate,modifyPeriod);
                                textPlanStartDateValue.setText(Utils.secondToDate(modifyStartDate));
                                Log.e(TAG, "onClick: ---"+Utils.secondToDate(modifyStartDate));
                                break;
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    private void requestModify(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id",projectInfo.getId());
            jsonObject.put("PlanPeriod",modifyPeriod);
            jsonObject.put("PlanStartDate",modifyStartDate);
            jsonObject.put("PlanEndDate",modifyEndDate);
            jsonObject.put("IsCreateLog",true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(projectInfo,jsonObject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode ==RESULT_OK)
        {
            switch (requestCode)
            {
                // Handles the result of the period editor started by setPlanDay. An empty answer
                // counts as "0" and the text is parsed to an int. Only a value different from the
                // old period, for example 30 to 45, opens the period dialog; a result other than
                // RESULT_OK changes nothing.
                case 28:
                    modifyValue = data.getStringExtra("value");
                    if (RUtils.isEmpty(RUtils.filerEmpty(modifyValue))){
                        modifyValue = "0";
                    }
                    textProjectPlanDayNum.setText(modifyValue+"天");

                    int temp = modifyPeriod;
                    modifyPeriod = Integer.parseInt(modifyValue);
                    if (modifyPeriod != temp){
                        showModifyDateDialog(MODIFY_PERIOD);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks of ModifyProjectView and ModifyPlanView that this screen does not act on are left
     * with empty bodies.
     */
    @Override
    public void onCreateProjectSuccess() {

    }

    /**
     * After the project update succeeds, writes the new period and dates into this screen's
     * ProjectInfo and into the instance GlobalData holds under the same id. It then asks for a
     * notify config check and sends both dates to the plan list update.
     */
    @Override
    public void onModifyProjectSuccess() {
        // This local variable is the GlobalData instance and shadows the field; this.projectInfo
        // is the object later returned to the caller.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(this.projectInfo.getId());
        this.projectInfo.setPlanPeriod(modifyPeriod);
        projectInfo.setPlanPeriod(modifyPeriod);
        this.projectInfo.setPlanStartDate(modifyStartDate);
        projectInfo.setPlanStartDate(modifyStartDate);
        this.projectInfo.setPlanEndDate(modifyEndDate);
        projectInfo.setPlanEndDate(modifyEndDate);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PlanStartDate", modifyStartDate);
            jsonObject.put("PlanEndDate", modifyEndDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Notify config request for this project; the label, code, source type and notify type are
        // fixed values sent as they are.
        JSONObject configJson = new JSONObject();
        try {
            configJson.put("ProjectId", projectInfo.getId());
            configJson.put("Labels", "排计划");
            configJson.put("LabelCode", "T0110");
            configJson.put("SourceType", 216);
            configJson.put("SourceId", projectInfo.getId());
            configJson.put("NotifyType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendNotifyConfigPresenter.checkNotifyConfig(configJson,new JSONObject());
        // The screen closes only after this plan list update reports success through
        // onModifyPlanListSuccess.
        modifyPlanPresenter.modifyProjectPlanList(projectInfo.getId(), jsonObject);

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

    @Override
    public void onModifyPlanSuccess(PlanNodeInfo planNodeInfo) {

    }

    @Override
    public void onDeletePlanSuccess() {

    }

    /**
     * Returns the updated ProjectInfo under "projectInfo" with RESULT_OK and closes the screen; no
     * other shown path calls finish.
     */
    @Override
    public void onModifyPlanListSuccess() {
        Intent data = new Intent();
        data.putExtra("projectInfo",projectInfo);
        setResult(RESULT_OK,data);
        finish();
    }
}
