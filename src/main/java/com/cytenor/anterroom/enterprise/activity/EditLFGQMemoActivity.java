/*
 * Runs the screen for writing a rescheduling memo under label code T0030, or for showing one that
 * was passed in through the intent as "memoinfo". setupIntent reads the extras and resolves the
 * project from GlobalData. For a new memo, setupView asks for the count of existing T0030 memos,
 * and that count numbers the title. save checks the times, the text and the notice list, then
 * builds a row JSON plus a suite and either creates or modifies the memo through
 * projectMemoPresenter. After a successful create, the picked time is written to the project
 * supply's HouseAmountAppointmentDate, and a successful supply update refreshes that single
 * project through RMessageService.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.presenter.ClientProjectModifyPresenter;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditLFGQMemoActivity extends EditLFunableMemoActivity implements ClientProjectModifyView {
    /**
     * Used only after a memo is created, to push the new time onto the project supply; its results
     * come back through updateCustomerOnSuccess and updateProjectSupplyOnSuccess.
     */
    private ClientProjectModifyPresenter clientProjectModifyPresenter;
    @BindView(R.id.tv_memo_lf_time_arrow)
    TextView tvMemoLfTimeArrow;
    @BindView(R.id.tv_appoint_time)
    TextView tvAppointTime;
    @BindView(R.id.tv_lf_time)
    TextView tvLfTime;
    @BindView(R.id.rlt_modify_lf_time)
    RelativeLayout rltModifyLfTime;

    /**
     * Becomes true once the user confirms a time in the picker, so that a later setupProjectInfo
     * call does not blank the picked time.
     */
    private boolean lfTimeModify=false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_lfgq_memo);
        // Binding has to follow setContentView, because the generated binder looks the required
        // views up in the decor view.
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        // The superclass runs first so the inherited presenters exist before this one is added.
        super.setupPresenter();
        clientProjectModifyPresenter = new ClientProjectModifyPresenter(this);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Only a new memo needs the count: it counts memos in this project with label T0030 and
        // State not 99, and the result lands in onGetProjectMemoCountSuccess.
        if (projectMemoInfo == null){
            projectMemoPresenter.getProjectMemoListCount(projectId,"pm.State<>99 and pm.LabelCode like '%T0030%' ");
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        rltModifyLfTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An existing memo's times are fixed, so the picker opens only for a new memo,
                // which matches the arrow hidden in setupProjectInfo.
                if (projectMemoInfo == null) {
                    showStartDateTimePicker();
                }
            }
        });
    }

    @Override
    public void setupIntent() {
        // Defaults to true when the preference has never been stored.
        send_memo_remind=(boolean)SharedPreferencesHelper.getInstance().getData("send_memo_remind",true);
        needSendRemindList = new ArrayList<>();
        projectMemoInfo = (ProjectMemoInfo) getIntent().getSerializableExtra("memoinfo");
        selectedMembers = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("selectedMembers");
        if (selectedMembers == null){
            selectedMembers = new ArrayList<>();
        }
        projectId = getIntent().getStringExtra("ProjectId");
        companyId = getIntent().getStringExtra("CompanyId");
        // The project comes from the global cache and stays null if it is not cached, in which
        // case setupData skips filling the times.
        if(!RUtils.isEmpty(projectId)) {
            selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        }
        if (selectedNoticeMembers == null)
        {
            selectedNoticeMembers = new ArrayList<>();
        }
        // For an existing memo, its own project id replaces the one from the intent, and its read
        // authority is carried into the save.
        if (projectMemoInfo != null) {
            projectId = projectMemoInfo.getProjectId();
            selectedProjectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if (selectedProjectInfo!= null){
                getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
            }
            Authority = projectMemoInfo.getReadAuthority();
        }

        // A new memo for a known project requests default notify info for label T0030; projectRow
        // is sent empty.
        if (projectMemoInfo == null && selectedProjectInfo != null){
            JSONObject params = new JSONObject();
            JSONObject projectRow = new JSONObject();
            try {
                params.put("ProjectId",selectedProjectInfo.getId());
                params.put("LabelCode","T0030");
                params.put("ActivityAttrib",1);
                params.put("TemplateGroup",2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params,projectRow);
        }
    }

    private void showStartDateTimePicker(){
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(EditLFGQMemoActivity.this);
        // The picker starts at the time already shown, or at Utils.getCurrentTime() when the field
        // is blank.
        Date date = getDate(!(tvLfTime.getText().toString().trim().length() == 0)?tvLfTime.getText().toString().trim(): Utils.getCurrentTime());
        dialog.setStartDate(date);

        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YMDHM);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The flag is set before the text so that setupProjectInfo keeps this value from
                // then on.
                lfTimeModify=true;
                tvLfTime.setText(getTime(date));

            }
        });

        dialog.show();
    }

    public Date getDate(String timestr){
        // Parsing uses the same "yyyy-MM-dd HH:mm" pattern that getTime writes, so a picked value
        // can be read back.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = dateformat.parse(timestr);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable string falls back to now, so the picker always gets a non-null start
            // date.
            date = new Date();
        }
        return date;
    }

    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return format.format(date);
    }

    @Override
    public void save(View view){

        // Saving is refused when the new time is blank or its trimmed text equals the appointment
        // text, meaning the time was not changed.
        if("".equals(tvLfTime.getText().toString().trim())||tvAppointTime.getText().toString().trim().equals(tvLfTime.getText().toString().trim()))
        {
            showToast("请修改量房时间");
            return;
        }
        if (et_memo_content.getText().toString().trim().length() == 0) {
            showToast("请填写量房改期说明");
            return;
        }

        else if (selectedNoticeMembers.size() == 0){
            // With no notice members, a dialog is shown and nothing is saved.
            hideProgressDialog();
            AlertDialog alertdialog = new AlertDialog.Builder(this, 3).setTitle(getString(R.string.warm_tips))
                    .setMessage("请选择通知谁").setNeutralButton(R.string.alarm_know, null).create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();

        }else {

            // A new memo's title uses count+1, so a count of 2 gives "第3次"; an edited memo keeps
            // its stored title.
            if (projectMemoInfo == null) {
                Title="【"+selectedProjectInfo.getName()+"】第"+(count+1)+"次量房改期";
            }else {
                Title=projectMemoInfo.getTitle();
            }
            // Mem holds three lines: the appointment time, the new time and the trimmed
            // explanation.
            Content="预约时间:  "+tvAppointTime.getText().toString()+"\n";
            Content+="修改后量房时间:  "+tvLfTime.getText().toString()+"\n";
            Content+="说明："+et_memo_content.getText().toString().trim();
            JSONObject OtherMemJson=new JSONObject();
            try {
                OtherMemJson.put("InputMem",et_memo_content.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This local projectId hides the field and is left empty when no project was resolved.
            String projectId = "";
            if (selectedProjectInfo != null) {
                projectId = selectedProjectInfo.getId();
            }
            String PhaseId = "00000000-0000-0000-0000-000000000000";
            // A new memo gets a random UUID, while an edit reuses the memo's id so that
            // modifyProjectMemo updates the same record.
            String SourceId = UUID.randomUUID().toString();
            if (projectMemoInfo != null) {
                SourceId = projectMemoInfo.getId();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", SourceId);
                jsonObject.put("Labels", "量房改期");
                jsonObject.put("LabelCode", "T0030");
                jsonObject.put("ProjectId", projectId);
                jsonObject.put("ProjectPhaseId", PhaseId);
                jsonObject.put("ProjectPhaseName", "");
                jsonObject.put("Title", Title);
                jsonObject.put("Mem", Content);
                // Both times go through Utils.dateTimeStringToSecondString; setupProjectInfo reads
                // MemoDate and NextMemoDate back the same way for an existing memo.
                jsonObject.put("MemoDate",Utils.dateTimeStringToSecondString(tvAppointTime.getText().toString()));
                jsonObject.put("NextMemoDate",Utils.dateTimeStringToSecondString(tvLfTime.getText().toString()));
                // OtherMem is the JSON text of InputMem with "@@" in front.
                jsonObject.put("OtherMem","@@"+OtherMemJson.toString());

                // The user ids are joined with ";" and the trailing separator is cut, so ids a and
                // b become "a;b;" and then "a;b".
                String noticeUserIds = "";
                for (EmployeeInfo employeeInfo : selectedNoticeMembers) {
                    noticeUserIds += employeeInfo.getUserId() + ";";
                }
                if (noticeUserIds.length() > 0){
                    noticeUserIds = noticeUserIds.substring(0,noticeUserIds.length() - 1);
                }
                jsonObject.put("NoticeUserIds", noticeUserIds);
                jsonObject.put("ReadAuthority", Authority);
                jsonObject.put("State", 2);
                // IsNeedConfirm is 2 when no members were selected and 1 otherwise.
                if (selectedMembers == null || selectedMembers.size() == 0){
                    jsonObject.put("IsNeedConfirm", 2);
                }else {
                    jsonObject.put("IsNeedConfirm", 1);
                }
                if (selectedProjectGroup != null) {
                    jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
                }
                JSONObject memoJson = jsonObject;
                // 签字信息
                ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                if(projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()){
                    projectSignInfos.addAll(projectMemoInfo.signInfos);
                }
                JSONArray signArray = new JSONArray();

                if (selectedMembers == null){
                    selectedMembers = new ArrayList<>();
                }

                JSONArray entitisArray = new JSONArray();
                if (signArray.length() > 0){
                    JSONObject signEntity = new JSONObject();
                    signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                    entitisArray.put(signEntity);
                }
                JSONObject suite = new JSONObject();
                suite = Utils.makeSuite(suite, entitisArray);
                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row", memoJson);
                synchronousJsonData.put("suite", suite);
                // The progress dialog shows before the presenter call; create and modify differ
                // only in whether SourceId is passed.
                showProgressDialog();
                if (projectMemoInfo != null) {
                    projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), projectId, SourceId, memoJson, suite);
                } else {
                    projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), projectId, memoJson, suite);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // The supply date is updated only after a create, before the inherited success handling;
        // an edit leaves the supply untouched.
        saveProjectHouseAmountDate();
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    private void saveProjectHouseAmountDate(){
        JSONObject jsonObject = new JSONObject();
        try {
            // CustomerId is sent only when it is non-empty, and Id is the project's supply id.
            if (!RUtils.isEmpty(selectedProjectInfo.getCustomerId())) {
                jsonObject.put("CustomerId", selectedProjectInfo.getCustomerId());
            }
            jsonObject.put("Id", selectedProjectInfo.getSupplyId());
            jsonObject.put("HouseAmountAppointmentDate",Utils.dateTimeStringToSecondString(tvLfTime.getText().toString()));
            jsonObject.put("IsCreateLog", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request is keyed by the project id, and its success leads to
        // updateProjectSupplyOnSuccess.
        clientProjectModifyPresenter.updateProjectSupply(selectedProjectInfo.getId(),jsonObject);
    }

    @Override
    public void updateCustomerOnSuccess() {

    }

    @Override
    public void updateProjectSupplyOnSuccess() {
        // Reloads the project from the server so the cached project picks up the new appointment
        // date.
        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
    }

    /**
     * Stays 0 until the count callback arrives, so saving before then titles the memo as the first
     * one.
     */
    private int count;
    @Override
    public void onGetProjectMemoCountSuccess(int count) {
        this.count=count;
    }

    public void setupProjectInfo() {
        if (projectMemoInfo == null) {
            // For a new memo, the appointment time comes from the project's
            // HouseAmountAppointmentDate, turned from seconds into date-time text.
            tvAppointTime.setText(Utils.secondToDateTime(selectedProjectInfo.getHouseAmountAppointmentDate()));
            if (!lfTimeModify)
            {
                tvLfTime.setText("");
            }

        } else {
            // For an existing memo, both times come from the memo, and the arrow is hidden because
            // the row no longer opens a picker.
            tvAppointTime.setText(Utils.secondToDateTime(projectMemoInfo.getMemoDate()));
            tvLfTime.setText(Utils.secondToDateTime(projectMemoInfo.getNextMemoDate()));
            tvMemoLfTimeArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null) {
            setupProjectInfo();
            if (selectedProjectInfo != null) {
                // Passes 8 to RUtils.getSubString to shorten the project name in the header.
                tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(),8) + "】量房改期");
            }
        }
    }
}
