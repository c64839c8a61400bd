/*
 * Shows one plan node of a project and lets the user change its period, planned start and end
 * dates, responsible person and finish percentage, edit its text content or delete it. Each edit
 * opens a sub-screen, a date picker or a dialog; the chosen value is kept in shared fields, turned
 * into a JSON body and sent through ModifyPlanPresenter. onModifyPlanSuccess then reads
 * modifyRequestCode to decide which local field and label to update. modifyValue,
 * modifyRequestCode, isMutileModify and the computed companion dates must stay unchanged between
 * sending a request and its success callback. After any successful change the screen returns
 * RESULT_OK to its caller.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.ModifyPlanPresenter;
import com.cytenor.anterroom.enterprise.presenter.SendNotifyConfigPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.ModifyPlanView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.project.activity.SelectProjectMemberActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single PlanNodeInfo that also acts as the callback target for plan-modify,
 * employee-lookup and group-change events, so its fields hold state shared across those
 * asynchronous callbacks.
 */
public class PlanNodeInfoActivity extends MyBaseActivity implements OnGroupInfoChangeListener,ModifyPlanView,CompanyEmployeeView {

    @BindView(R.id.tv_node_name)
    TextView tvNodeName;
    @BindView(R.id.tv_note_plan_state)
    TextView tvNotePlanState;
    @BindView(R.id.text_note_msg_content)
    TextView textNoteMsgContent;
    @BindView(R.id.text_project_plan_day_num)
    TextView textProjectPlanDayNum;
    @BindView(R.id.text_plan_start_date_value)
    TextView textPlanStartDateValue;
    @BindView(R.id.text_plan_end_date_value)
    TextView textPlanEndDateValue;
    @BindView(R.id.text_plan_node_responsible)
    TextView textPlanNodeResponsible;
    @BindView(R.id.text_plan_note_finish_percent)
    TextView textPlanNoteFinishPercent;
    @BindView(R.id.project_plan_go)
    ImageView projectPlanGo;
    @BindView(R.id.rlt_project_plan_day)
    RelativeLayout rltProjectPlanDay;
    @BindView(R.id.project_plan_start_date_go)
    ImageView projectPlanStartDateGo;
    @BindView(R.id.rlt_project_plan_start_date)
    RelativeLayout rltProjectPlanStartDate;
    @BindView(R.id.project_plan_end_date_go)
    ImageView projectPlanEndDateGo;
    @BindView(R.id.rlt_project_plan_end_date)
    RelativeLayout rltProjectPlanEndDate;
    @BindView(R.id.project_plan_responsible_go)
    ImageView projectPlanResponsibleGo;
    @BindView(R.id.rlt_project_plan_responsible)
    RelativeLayout rltProjectPlanResponsible;
    @BindView(R.id.project_plan_finish_percent_go)
    ImageView projectPlanFinishPercentGo;
    @BindView(R.id.rlt_project_plan_finish_percent)
    RelativeLayout rltProjectPlanFinishPercent;
    @BindView(R.id.text_project_pay_msg)
    TextView textProjectPayMsg;
    @BindView(R.id.rlt_project_plan_pay)
    RelativeLayout rltProjectPlanPay;
    @BindView(R.id.btn_edit)
    Button btnEdit;

    /**
     * Request code for the content editor; the other sub-screens use literal codes 28 (period), 31
     * (finish percent) and 32 (responsible).
     */
    private static final int EDIT_NODE_CONTENT = 10;
    /**
     * Modify types passed to requestModify and showModifyDateDialog to choose which JSON fields
     * are sent and which companion date is recalculated.
     */
    private static final int MODIFY_PERIOD = 1;
    private static final int MODIFY_START_DATE = 2;
    private static final int MODIFY_END_DATE = 3;

    private PlanNodeInfo planNodeInfo;
    /**
     * Passed to setResponsible as the id of the single preselected member in the picker; in the
     * shown code it keeps its initial empty value.
     */
    private String userId  = "";
    private String modifyValue  = "";
    private int SELECT_RESPONSIBLE = 10;
    private ProjectInfo projectInfo;
    /**
     * Which edit is in flight (28 period, 29 start, 30 end, 31 percent, 32 responsible, 0
     * automatic responsible); onModifyPlanSuccess branches on it.
     */
    private int modifyRequestCode;
    /**
     * Result of the member picker; onModifyPlanSuccess reads its first entry for the code 32
     * branch, so it must not be replaced before that callback.
     */
    private ArrayList<MemberInfo> selectedMembers;
    /**
     * True when the user agreed in showModifyDateDialog to also shift the companion date, making
     * requestModify and onModifyPlanSuccess send and apply modifyEndDate or modifyStartDate.
     */
    private boolean isMutileModify = false;
    private ModifyPlanPresenter modifyPlanPresenter;
    /**
     * Parsed new period from the period editor; showModifyDateDialog uses it to compute the new
     * end date.
     */
    private int modifyPeriod = 0;
    private String modifyStartDate = "";
    private String modifyEndDate = "";
    /**
     * Project manager user id read from the project's params JSON by getManager.
     */
    private String projectManager = "";
    private CompanyEmployeePresenter companyEmployeePresenter;
    private SendNotifyConfigPresenter sendNotifyConfigPresenter;
    /**
     * Read from the intent; when false, setupData hides the edit button and the row arrows, and
     * onViewClicked ignores row taps.
     */
    private boolean canEdit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_node_info);
        // Views must be bound before setupData, which writes to them directly.
        ButterKnife.bind(this);
        setupIntent();
        setupData();

    }

    /**
     * Creates the presenters and loads the node and its project; must run before setupData, which
     * dereferences planNodeInfo.
     */
    private void setupIntent() {
        modifyPlanPresenter = new ModifyPlanPresenter(this);
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
        sendNotifyConfigPresenter = new SendNotifyConfigPresenter(this);

        // The caller must pass the node under "planNodeInfo"; every later step reads it.
        planNodeInfo = (PlanNodeInfo) getIntent().getSerializableExtra("planNodeInfo");
        // Defaults to editable when the caller does not pass "canEdit".
        canEdit = getIntent().getBooleanExtra("canEdit",true);
        String projectId = planNodeInfo.getPlanObjId();
        if(!RUtils.isEmpty(projectId)){
            // The project comes from the in-memory GlobalData cache keyed by the node's plan
            // object id; it stays null if that id is empty, while getManager, setResponsible and
            // onModifyPlanSuccess read from it.
            projectInfo = GlobalData.getInstace().getProject(projectId);
            // A briefly loaded project lacks full detail such as sub-project members, so a full
            // reload is requested from RMessageService.
            if(projectInfo.isBriefLoad()){
                RMessageService.getInstance().updateSingleProject(projectId);
            }
        }
    }

    /**
     * Fills every label from planNodeInfo; it runs again after content edits and project changes,
     * and because it only ever hides rows and arrows, a redraw never shows them again.
     */
    private void setupData() {
        if(!canEdit){
            btnEdit.setVisibility(View.GONE);
            projectPlanGo.setVisibility(View.GONE);
            projectPlanStartDateGo.setVisibility(View.GONE);
            projectPlanEndDateGo.setVisibility(View.GONE);
            projectPlanResponsibleGo.setVisibility(View.GONE);
            projectPlanFinishPercentGo.setVisibility(View.GONE);
        }
        // The payment row is shown only when the node carries a payment id.
        if(RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getPayId()))){
            rltProjectPlanPay.setVisibility(View.GONE);
        }
        // Nodes with either getIsKG or getIsJG equal to 1 have fixed period and dates, so their
        // arrows are hidden; onViewClicked applies the same test to block edits.
        if(planNodeInfo.getIsKG() == 1 || planNodeInfo.getIsJG() == 1){
            projectPlanGo.setVisibility(View.GONE);
            projectPlanStartDateGo.setVisibility(View.GONE);
            projectPlanEndDateGo.setVisibility(View.GONE);
        }
        // Built from up to five labelled sections, each added only when its trimmed text is
        // non-empty; all but the last end in a newline.
        String nodeInfoMsg = "";
        if(planNodeInfo != null){
            tvNodeName.setText(planNodeInfo.getName());
            // States 1 to 4 each get their own background, text colour and label; any other value
            // leaves the badge as it was.
            if(planNodeInfo.getPlanState() == 3){
                tvNotePlanState.setBackground(getResources().getDrawable(R.drawable.project_progress_finish_shape));
                tvNotePlanState.setTextColor(getResources().getColor(R.color.white));
                tvNotePlanState.setText("完成");
            }else if(planNodeInfo.getPlanState() == 2){
                tvNotePlanState.setBackground(getResources().getDrawable(R.drawable.project_progress_doing_shape));
                tvNotePlanState.setTextColor(getResources().getColor(R.color.white));
                tvNotePlanState.setText("进行中");
            }else if(planNodeInfo.getPlanState() == 1){
                tvNotePlanState.setBackground(getResources().getDrawable(R.drawable.project_progress_no_finish_shape));
                tvNotePlanState.setTextColor(getResources().getColor(R.color.font_center_gray));
                tvNotePlanState.setText("未开始");
            }else if(planNodeInfo.getPlanState() == 4){
                tvNotePlanState.setBackground(getResources().getDrawable(R.drawable.project_progress_delay_shape));
                tvNotePlanState.setTextColor(getResources().getColor(R.color.white));
                tvNotePlanState.setText("已延期");
            }
            if(!RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getJobContent().trim()))){
                nodeInfoMsg += "【工作内容】  " + RUtils.filerEmpty(planNodeInfo.getJobContent().trim()) + "\n";
            }
            if(!RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getAnalysis().trim()))){
                nodeInfoMsg += "【综合分析】  " + RUtils.filerEmpty(planNodeInfo.getAnalysis().trim()) + "\n";
            }

            if(!RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getAfterRequirement()
                    .trim()))){
                nodeInfoMsg += "【后期要求】  " + RUtils.filerEmpty(planNodeInfo.getAfterRequirement()
                        .trim()) + "\n";
            }
            if(!RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getConstructionTechnology()))){
                nodeInfoMsg += "【施工工艺】  " + RUtils.filerEmpty(planNodeInfo.getConstructionTechnology().trim()) + "\n";
            }
            if(!RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getAcceptanceCriteria()))){
                nodeInfoMsg += "【验收标准】  " + RUtils.filerEmpty(planNodeInfo.getAcceptanceCriteria().trim());
            }
            textNoteMsgContent.setText(nodeInfoMsg);
            // The text view is hidden when no section was added.
            if(RUtils.isEmpty(nodeInfoMsg)){
                textNoteMsgContent.setVisibility(View.GONE);
            }else{
                textNoteMsgContent.setVisibility(View.VISIBLE);
            }
            // Period is shown as a whole number of days, e.g. 12 becomes "12天".
            textProjectPlanDayNum.setText(planNodeInfo.getPeriod() + "天");
            // Stored dates are "@Date@"-prefixed strings converted by Utils.secondToDate; an empty
            // value gives an empty label.
            textPlanStartDateValue.setText(Utils.secondToDate(RUtils.filerEmpty(planNodeInfo.getPlanStartDate())));
            textPlanEndDateValue.setText(Utils.secondToDate(RUtils.filerEmpty(planNodeInfo.getPlanEndDate())));
            if(!RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getResponsibleName()))){
                textPlanNodeResponsible.setText(RUtils.filerEmpty(planNodeInfo.getResponsibleName()));
            }else{
                // With no responsible name stored, the project manager is looked up asynchronously
                // and, in getEmployeesByUserIdsOnSuccess, also saved as the node's responsible
                // person.
                getManager();
            }
            // Shown as the raw double text, e.g. 50.0 gives "50.0%".
            textPlanNoteFinishPercent.setText(RUtils.filerEmpty(String.valueOf(planNodeInfo.getFinishPercent())) + "%");
            // Payment line joins code, name, proportion and total, e.g. code P1, name X,
            // proportion 30 and total 5000 give "P1  X  付30%  5000元".
            textProjectPayMsg.setText(RUtils.filerEmpty(planNodeInfo.getPayCode()) + "  " + RUtils
                    .filerEmpty(planNodeInfo.getPayName()) + "  "
                            + "付" + String.valueOf(planNodeInfo.getPayProportion()) + "%  " + RUtils.filerEmpty(String.valueOf(planNodeInfo.getPayTotal())) + "元");
        }
    }

    /**
     * Finds the project manager id and starts the employee lookup whose answer arrives in
     * getEmployeesByUserIdsOnSuccess.
     */
    private void getManager(){
        // The project's params string has every "@@" removed before being parsed as ProjectParams
        // JSON; empty params skip parsing and the lookup.
        String params = RUtils.filerEmpty(projectInfo.getParams()).replace("@@","");
        ProjectParams projectParams = null;
        if(!params.isEmpty()){
            projectParams = new Gson().fromJson(params,ProjectParams.class);
        }
        if(projectParams != null){
            projectManager = RUtils.filerEmpty(projectParams.getProjectManager());
            if(!RUtils.isEmpty(projectManager)){
                // Request body is a one-element array such as [{"UserId": id, "DataType": 2}].
                JSONArray jsonArray = new JSONArray();
                JSONObject PMJsonObject = new JSONObject();
                try {
                    PMJsonObject.put("UserId",projectManager);
                    PMJsonObject.put("DataType",2);
                    jsonArray.put(PMJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                companyEmployeePresenter.getEmployeesByUserIds(projectInfo.getCompanyId(),jsonArray);
            }
        }
    }

    /**
     * Maps plan states 1 to 4 to their string resources and returns an empty string for any other
     * value.
     */
    private String getPlanStateName(int planState) {
        String state = "";
        switch (planState){
            case 1:
                state = getString(R.string.plan_state_no_start);
                break;
            case 2:
                state = getString(R.string.plan_state_doing);
                break;
            case 3:
                state = getString(R.string.plan_state_finish);
                break;
            case 4:
                state = getString(R.string.plan_state_delay);
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Single click handler for the rows and the edit button; each branch repeats the canEdit check
     * because rows stay clickable even when their arrows are hidden.
     */
    @OnClick({R.id.rlt_project_plan_day, R.id.rlt_project_plan_start_date, R.id.btn_edit, R.id.rlt_project_plan_responsible, R.id.rlt_project_plan_finish_percent, R.id.rlt_project_plan_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlt_project_plan_day:
                // Period and both dates are editable only when both node flags are 0 and the
                // screen is editable.
                if(planNodeInfo.getIsKG() == 0 && planNodeInfo.getIsJG() == 0  && canEdit){
                    setPlanNoteDay();
                }
                break;
            case R.id.rlt_project_plan_start_date:
                if(planNodeInfo.getIsKG() == 0 && planNodeInfo.getIsJG() == 0 && canEdit){
                    setPlanStartDate();
                }
                break;
            case R.id.rlt_project_plan_end_date:
                if(planNodeInfo.getIsKG() == 0 && planNodeInfo.getIsJG() == 0 && canEdit){
                    setPlanEndDate();
                }
                break;
            case R.id.btn_edit:
                // Action sheet always offers content editing; deletion is added only for nodes
                // with both flags 0.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true);
                actionSheetDialog.addSheetItem("编辑节点内容", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                       editNodeContent();
                    }
                });
                if(planNodeInfo.getIsKG() == 0 && planNodeInfo.getIsJG() == 0){
                    actionSheetDialog.addSheetItem(getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            deleteNode();
                        }
                    });
                }
                actionSheetDialog.show();
                break;
            case R.id.rlt_project_plan_responsible:
                if(canEdit){
                    // Opens the member picker with the current userId field as the preselection.
                    setResponsible(userId);
                }
                break;
            case R.id.rlt_project_plan_finish_percent:
                if(canEdit){
                    setFinishPercent();
                }
                break;
        }
    }

    /**
     * Opens the content editor; the edited node returns through onActivityResult under
     * EDIT_NODE_CONTENT.
     */
    private void editNodeContent() {
        Intent intent = new Intent(PlanNodeInfoActivity.this, EditNodeContentActivity.class);
        if(planNodeInfo != null){
            intent.putExtra("planNodeInfo",planNodeInfo);
        }
        startActivityForResult(intent, EDIT_NODE_CONTENT);
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete, and success arrives
     * in onDeletePlanSuccess.
     */
    private void deleteNode() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.delect_plan_note_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyPlanPresenter.deletePlan(planNodeInfo.getId());
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Opens the generic key/value editor preloaded with the current period; the result comes back
     * as request code 28.
     */
    private void setPlanNoteDay() {
        Intent intent = new Intent(PlanNodeInfoActivity.this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname", "PlanPeriod");
        bd.putString("value", planNodeInfo.getPeriod() + "");
        bd.putString("keydesc", getString(R.string.plan_period));
        intent.putExtra("bd", bd);
        startActivityForResult(intent, 28);
    }

    /**
     * Shows a date picker that starts on the node's planned start date or, when that converts to
     * an empty string, on today, and passes the picked day to savePlanStartDate.
     */
    private void setPlanStartDate() {
        Calendar calendar = Calendar.getInstance();
        String today = Utils.getCurrentDate();
        // Today's date string is converted by Utils to an "@Date@"-prefixed millisecond string;
        // the prefix is stripped before parsing.
        calendar.setTimeInMillis(Long.parseLong(Utils.dateStringToSecondString(today).replace("@Date@","")));
        if(RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(planNodeInfo.getPlanStartDate())))){
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Only year, month and day are overwritten, so the time of day kept in the
                    // calendar comes from today's value.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanStartDate(calendar);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }else{
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanStartDate(calendar);
                }
            }, Utils.getYearFromSecond(planNodeInfo.getPlanStartDate()), Utils.getMonthFromSecond(planNodeInfo.getPlanStartDate()),Utils.getDayFromSecond(planNodeInfo.getPlanStartDate())).show();
        }
    }

    /**
     * Same flow as setPlanStartDate but for the planned end date, ending in savePlanEndDate.
     */
    private void setPlanEndDate() {
        Calendar calendar = Calendar.getInstance();
        String today = Utils.getCurrentDate();
        calendar.setTimeInMillis(Long.parseLong(Utils.dateStringToSecondString(today).replace("@Date@","")));
        if(RUtils.isEmpty(Utils.secondToDate(RUtils.filerEmpty(planNodeInfo.getPlanEndDate())))){
            new DatePickerDialog(PlanNodeInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanEndDate(calendar);
                }
            },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }else{
            new DatePickerDialog(PlanNodeInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    savePlanEndDate(calendar);
                }
            },Utils.getYearFromSecond(planNodeInfo.getPlanEndDate()), Utils.getMonthFromSecond(planNodeInfo.getPlanEndDate()),Utils.getDayFromSecond(planNodeInfo.getPlanEndDate())).show();
        }
    }

    /**
     * Records the picked start date as the pending change (code 29) and sends it, asking first
     * about shifting the end date when an old start date exists.
     */
    private void savePlanStartDate(Calendar calendar) {
        long time = calendar.getTimeInMillis();
        modifyValue = "@Date@"+time;
        modifyRequestCode = 29;
        String oldTimeString = RUtils.filerEmpty(planNodeInfo.getPlanStartDate()).replace("@Date@","");
        if(!RUtils.isEmpty(oldTimeString)){
            long oldTime = Long.parseLong(oldTimeString);
            // A zero result from Utils.isSameDay leaves everything unchanged, so picking the same
            // day sends nothing; any other result opens the adjustment dialog.
            int isSameDay = Utils.isSameDay(time,oldTime);
            if(isSameDay != 0){
                showModifyDateDialog(MODIFY_START_DATE);
            }
        }else {
            // With no previous start date there is no dialog and the request is sent directly.
            requestModify(MODIFY_START_DATE);
        }

    }

    /**
     * Same as savePlanStartDate for the end date under code 30, with the dialog offering to shift
     * the start date instead.
     */
    private void savePlanEndDate(Calendar calendar) {
        long time = calendar.getTimeInMillis();
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 30;
        String oldTimeString = RUtils.filerEmpty(planNodeInfo.getPlanEndDate()).replace("@Date@","");
        if(!RUtils.isEmpty(oldTimeString)){
            long oldTime = Long.parseLong(oldTimeString);
            int isSameDay = Utils.isSameDay(time,oldTime);
            if(isSameDay != 0){
                showModifyDateDialog(MODIFY_END_DATE);
            }
        }else {
            requestModify(MODIFY_END_DATE);
        }
    }

    /**
     * Merges the members of every sub-project into one list without repeated user ids, then opens
     * the picker with them and a one-entry preselection list; the result comes back as code 32.
     */
    private void setResponsible(String userId) {
        ArrayList<MemberInfo> memberInfos = new ArrayList<>();
        memberInfos.clear();
        // First occurrence wins: sub-projects {u1,u2} and {u2,u3} give [u1,u2,u3].
        for(SubProjectInfo s:projectInfo.subProjectInfos){//将子项目的全部成员放到一个总集合里，去除集合重复
            for(MemberInfo m:s.members){
                if(memberInfos.size() > 0){
                    MemberInfo member = searchMember(m,memberInfos);
                    if(member == null){
                        memberInfos.add(m);
                    }
                }else{
                    memberInfos.add(m);
                }
            }
        }
        Intent intent = new Intent(this, SelectProjectMemberActivity.class);
        intent.putExtra("members",memberInfos);
        ArrayList<MemberInfo> list = new ArrayList<>();
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.setUserId(userId);
        list.add(memberInfo);
        intent.putExtra("selectMembers",list);
        startActivityForResult(intent,32);
    }

    /**
     * Linear scan returning the first member whose user id equals m's, or null when none matches.
     */
    private MemberInfo searchMember(MemberInfo m, ArrayList<MemberInfo> memberInfos) {
        MemberInfo mi = null;
        for(MemberInfo i:memberInfos){
            if(i.getUserId().equals(m.getUserId())){
                mi = i;
                break;
            }
        }
        return mi;
    }

    @Override
    protected void onResume() {
        // Registered on each resume and removed only in onDestroy, so project changes keep
        // arriving while the screen is in the background.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    /**
     * Opens the key/value editor preloaded with the current finish percentage; the result comes
     * back as code 31.
     */
    private void setFinishPercent() {
        Intent intent = new Intent(this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname", "FinishPercent");
        bd.putString("value", planNodeInfo.getFinishPercent()+"");
        bd.putString("keydesc", getString(R.string.finish_percent));
        intent.putExtra("bd", bd);
        startActivityForResult(intent, 31);
    }


    /**
     * Handles every sub-screen result; only RESULT_OK is processed, so a cancelled editor changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case EDIT_NODE_CONTENT:
                    PlanNodeInfo p = (PlanNodeInfo) data.getSerializableExtra("planNodeInfo");
                    // The caller is told of a change even if no node comes back.
                    setResult(RESULT_OK);
                    if(p != null){
                        // The returned node keeps the current node's flag values rather than its
                        // own before it replaces planNodeInfo.
                        p.setIsJG(planNodeInfo.getIsJG());
                        p.setIsKG(planNodeInfo.getIsKG());
                        planNodeInfo = p;
                        setupData();
                    }
                    break;
                case 28:
                    modifyRequestCode = 28;
                    modifyValue = data.getStringExtra("value");
                    // An empty period counts as 0; e.g. current period 10 and input "12" give
                    // modifyPeriod 12 and open the dialog, while input "10" does nothing.
                    if(RUtils.isEmpty(RUtils.filerEmpty(modifyValue))){
                        modifyValue = "0";
                    }
                    modifyPeriod = Integer.parseInt(modifyValue);
                    if(modifyPeriod != planNodeInfo.getPeriod()){
                        showModifyDateDialog(MODIFY_PERIOD);
                    }
                    break;
                case 31:
                    modifyRequestCode = 31;
                    modifyValue = data.getStringExtra("value");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id",planNodeInfo.getId());
                        // Finish percent is sent at once with no dialog; an empty or zero value is
                        // sent as integer 0, otherwise as a double such as 75.5.
                        if(RUtils.isEmpty(modifyValue) || Double.parseDouble(modifyValue) == 0 ){
                            jsonObject.put("FinishPercent",0);
                        }else{
                            jsonObject.put("FinishPercent",Double.parseDouble(modifyValue));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyPlanPresenter.modifyPlan_1(jsonObject);
                    break;
                case 32:
                    modifyRequestCode = 32;
                    selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    if(selectedMembers != null){
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("Id",planNodeInfo.getId());
                            // Only the first selected member becomes the responsible person.
                            jsonObject1.put("Responsible",selectedMembers.get(0).getUserId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modifyPlanPresenter.modifyPlan_1(jsonObject1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the modify body: the node id, the changed field, the companion date when
     * isMutileModify is true, and IsCreateLog; e.g. a period change with adjustment sends Id,
     * Period 12, PlanEndDate and IsCreateLog true.
     */
    private void requestModify(int modifyType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id",planNodeInfo.getId());
            switch (modifyType){
                case MODIFY_PERIOD: //修改天数
                    jsonObject.put("Period",Integer.parseInt(modifyValue));
                    if(isMutileModify){
                        jsonObject.put("PlanEndDate",modifyEndDate);
                    }
                    break;
                case MODIFY_START_DATE://修改开工日期
                    jsonObject.put("PlanStartDate",modifyValue);
                    if(isMutileModify){
                        jsonObject.put("PlanEndDate",modifyEndDate);
                    }
                    break;
                case MODIFY_END_DATE:  //修改竣工日期
                    if(isMutileModify){
                        jsonObject.put("PlanStartDate",modifyStartDate);
                    }
                    jsonObject.put("PlanEndDate",modifyValue);
                    break;

            }
            // Set for period and date changes only; the finish-percent and responsible requests
            // built in onActivityResult omit it.
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyPlanPresenter.modifyPlan_1(jsonObject);
    }
    /**
     * Non-cancelable dialog, so the user must choose whether the companion date follows the change
     * before any request is sent.
     */
    private void showModifyDateDialog(final int i){
        String message = "";
        switch (i){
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
                        // Declining sends only the changed field and leaves the other date as it
                        // is.
                        isMutileModify = false;
                        requestModify(i);
                    }
                })
                .setPositiveButton("调整", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting computes the companion date from the new value and a period,
                        // then sends both in one request.
                        isMutileModify = true;
                        switch (i){
                            case MODIFY_PERIOD:
                                // A new period is applied from the stored start date, or from now
                                // when that date is empty or "0", through Utils.getEndDate.
                                String starDatePeriod = RUtils.filerEmpty(planNodeInfo.getPlanStartDate());
                                if(starDatePeriod.replace("@Date@","").length() == 0 ||
                                        starDatePeriod.replace("@Date@","").equals("0")){
                                    starDatePeriod = "@Date@" + System.currentTimeMillis();
                                }
                                modifyEndDate = Utils.getEndDate(starDatePeriod,modifyPeriod);
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyEndDate) );
                                break;
                            case MODIFY_START_DATE:
                                // A new start date keeps the current period and derives the end
                                // date from it.
                                modifyEndDate = Utils.getEndDate(modifyValue,planNodeInfo.getPeriod());
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyEndDate) );
                                break;
                            case MODIFY_END_DATE:
                                // A new end date keeps the current period and derives the start
                                // date backwards through Utils.getStartDate.
                                modifyStartDate = Utils.getStartDate(modifyValue,planNodeInfo.getPeriod());
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyStartDate) );
                                break;
                        }
                        requestModify(i);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * When the shown project changes, it is reloaded from the cache; if it has gone the screen
     * closes, otherwise the labels are redrawn.
     */
    @Override
    public void onGroupInfoChangeListener(String groupId) {
        if(projectInfo.getId().equals(groupId)){
            projectInfo = GlobalData.getInstace().getProject(projectInfo.getId());
            if(projectInfo == null){
                finish();
            }else {
                setupData();
            }
        }
    }

    /**
     * Applies the confirmed change to the local node; the parameter hides the field, so writes go
     * through PlanNodeInfoActivity.this while the labels read from the returned node.
     */
    @Override
    public void onModifyPlanSuccess(PlanNodeInfo planNodeInfo) {
        // The project's planned dates without their prefix, used only to warn when a new node date
        // falls outside the project range.
        String startDateString = RUtils.filerEmpty(projectInfo.getPlanStartDate()).replace("@Date@","");
        String endDateString = RUtils.filerEmpty(projectInfo.getPlanEndDate()).replace("@Date@","");
        // Code 28 stores the parsed period and, when the adjustment was accepted, the computed end
        // date.
        if(modifyRequestCode == 28){
            PlanNodeInfoActivity.this.planNodeInfo.setPeriod(Integer.parseInt(modifyValue));
            textProjectPlanDayNum.setText(planNodeInfo.getPeriod() + "天");
            if(isMutileModify){
                PlanNodeInfoActivity.this.planNodeInfo.setPlanEndDate(modifyEndDate);
                textPlanEndDateValue.setText(Utils.secondToDate(planNodeInfo.getPlanEndDate()));
            }
        }else if(modifyRequestCode == 29){
            PlanNodeInfoActivity.this.planNodeInfo.setPlanStartDate(modifyValue);
            textPlanStartDateValue.setText(Utils.secondToDate(planNodeInfo.getPlanStartDate()));
            if(isMutileModify){
                PlanNodeInfoActivity.this.planNodeInfo.setPlanEndDate(modifyEndDate);
                textPlanEndDateValue.setText(Utils.secondToDate(planNodeInfo.getPlanEndDate()));
            }
            // A negative isSameDay result against the project start, or a positive one against the
            // project end, produces a warning toast; the change itself stays saved.
            if(!RUtils.isEmpty(startDateString) && Utils.isSameDay(Long.parseLong(modifyValue.replace("@Date@","")),Long.parseLong(startDateString)) < 0 ){
                Toast.makeText(this,"请注意，节点开工时间小于项目计划开工时间", Toast.LENGTH_SHORT).show();
            }
            if(!RUtils.isEmpty(endDateString) && Utils.isSameDay(Long.parseLong(modifyValue.replace("@Date@","")),Long.parseLong(endDateString)) > 0 ){
                Toast.makeText(this,"请注意，节点开工时间大于项目计划竣工时间", Toast.LENGTH_SHORT).show();
            }
            // After a start-date change, the notification configuration is checked with a fixed
            // label, code, source type and the project id.
            JSONObject param = new JSONObject();
            try {
                param.put("ProjectId",projectInfo.getId());
                param.put("Labels","排计划");
                param.put("LabelCode", "T0110");
                param.put("SourceType", 216);
                param.put("SourceId", projectInfo.getId());
                param.put("NotifyType", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendNotifyConfigPresenter.checkNotifyConfig(param,new JSONObject());
        }else if(modifyRequestCode == 30){
            PlanNodeInfoActivity.this.planNodeInfo.setPlanEndDate(modifyValue);
            textPlanEndDateValue.setText(Utils.secondToDate(planNodeInfo.getPlanEndDate()));
            if(isMutileModify){
                PlanNodeInfoActivity.this.planNodeInfo.setPlanStartDate(modifyStartDate);
                textPlanStartDateValue.setText(Utils.secondToDate(planNodeInfo.getPlanStartDate()));
            }
            if(!RUtils.isEmpty(startDateString) && Utils.isSameDay(Long.parseLong(modifyValue.replace("@Date@","")),Long.parseLong(startDateString)) < 0 ){
                Toast.makeText(this,"请注意，节点竣工时间小于项目计划开工时间",Toast.LENGTH_SHORT).show();
            }
            if(!RUtils.isEmpty(endDateString) && Utils.isSameDay(Long.parseLong(modifyValue.replace("@Date@","")),Long.parseLong(endDateString)) > 0 ){
                Toast.makeText(this,"请注意，节点竣工时间大于项目计划竣工时间", Toast.LENGTH_SHORT).show();
            }
        }else if(modifyRequestCode == 31){
            // An empty value is stored as 0 and the label shows the typed text, e.g. "75" becomes
            // "75%".
            if(RUtils.isEmpty(modifyValue)){
                modifyValue = "0";
            }
            PlanNodeInfoActivity.this.planNodeInfo.setFinishPercent(Double.parseDouble(modifyValue));
            textPlanNoteFinishPercent.setText(modifyValue + "%");
        }else if(modifyRequestCode == 32){
            // The label shows the picked member's remark name while the node stores the user id.
            PlanNodeInfoActivity.this.planNodeInfo.setResponsible(selectedMembers.get(0).getUserId());
            textPlanNodeResponsible.setText(selectedMembers.get(0).getRemarkName());
        }
        // Any successful change, including the automatic responsible assignment with code 0, marks
        // the result for the caller.
        setResult(RESULT_OK);
    }

    @Override
    public void onModifyPlanListSuccess() {

    }

    @Override
    public void onDeletePlanSuccess() {
        // After deletion the screen reports RESULT_OK and closes.
        showToast("删除成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> list) {

    }

    /**
     * Answer to getManager's lookup: the first employee is shown as responsible and saved to the
     * node, locally and on the server.
     */
    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> list) {
        if(list != null && list.size() >0){
            textPlanNodeResponsible.setText(RUtils.filerEmpty(list.get(0).getName()));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id",planNodeInfo.getId());
                jsonObject.put("Responsible",list.get(0).getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Code 0 matches no branch in onModifyPlanSuccess, so its reply only sets the result,
            // since the local node is already updated here.
            modifyRequestCode = 0;
            planNodeInfo.setResponsible(list.get(0).getUserId());
            planNodeInfo.setResponsibleName(list.get(0).getName());
            modifyPlanPresenter.modifyPlan_1(jsonObject);
        }
    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> list) {

    }
}
