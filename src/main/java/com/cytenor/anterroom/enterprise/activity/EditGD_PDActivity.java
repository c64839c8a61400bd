/*
 * Lets a user create or edit a project memo labelled with code T0010, collecting an appointment
 * time, requirement text, one customer-service employee, one main designer and optional assistant
 * designers. Tapping save starts a chain. save(View) validates the form, writes the appointment
 * date to the project's supply record, and pushes the project params and designer group members.
 * When the project modify succeeds, onModifyProjectSuccess calls save(), which builds the memo row
 * and sign-in suite and either creates or modifies the memo. The selection fields are shared
 * state, filled by pickers through onActivityResult and, when editing an existing memo, by
 * defaults taken from the project in setupProjectInfo.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.ConstantDataBase;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.activity.SelectMemberFromEmployActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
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

/**
 * Acts as the view for two presenters: the client-project presenter reports supply updates, and
 * the modify-project presenter reports project changes. Only updateProjectSupplyOnSuccess and
 * onModifyProjectSuccess do work; the other callbacks are intentionally empty.
 */
public class EditGD_PDActivity extends EditLFunableMemoActivity implements ClientProjectModifyView, ModifyProjectView {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * field the returned extra fills.
     */
    public static final int SELECT_MAIN_DESIGNER = 2002;
    public static final int SELECT_ASSIGN_DESIGNER = 2003;
    public static final int SELECT_SERVICE = 2004;
    public static final int SELECT_LF_REQUIRE = 2005;

    @BindView(R.id.rlt_edit_memo_select_main_designer)
    RelativeLayout rltEditMemoSelectMainDesigner;
    @BindView(R.id.tv_main_designer)
    TextView tvMainDesigner;
    @BindView(R.id.rlt_edit_memo_select_assistant_designer)
    RelativeLayout rltEditMemoSelectAssistantDesigner;
    @BindView(R.id.tv_assistant_designer)
    TextView tvAssistantDesigner;
    @BindView(R.id.rlt_edit_memo_select_service)
    RelativeLayout rltEditMemoSelectService;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.rlt_modify_lf_time)
    RelativeLayout rltModifyLfTime;
    @BindView(R.id.tv_lf_time)
    TextView tvLfTime;
    @BindView(R.id.rlt_lf_require)
    RelativeLayout rltLfRequire;
    @BindView(R.id.rlt_hide_info)
    RelativeLayout rltHideInfo;
    @BindView(R.id.hide_info_switch)
    Switch hideInfoSwitch;
    /**
     * Set to true only when the user confirms a time in the date picker.
     */
    boolean lfTimeModify = false;

    /**
     * Holds at most one entry in practice, because its picker is opened with "single" set;
     * saveProjectParam and the assistant defaulting read only index 0.
     */
    ArrayList<EmployeeInfo> mainDesigners = new ArrayList<>();
    /**
     * May be empty; when it is non-empty, saveProjectParam adds these users, together with the
     * main designers, to the project group.
     */
    ArrayList<EmployeeInfo> assignDesigners = new ArrayList<>();
    /**
     * Starts as an empty EmployeeInfo rather than null, so validation in save(View) has to check
     * the user id as well as null.
     */
    EmployeeInfo service = new EmployeeInfo();

    private ClientProjectModifyPresenter clientProjectModifyPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;

    @Override
    public void setContentView() {
        // The layout must be set before ButterKnife.bind, or the @BindView fields stay unbound.
        setContentView(R.layout.activity_edit_gd_pd_memo);
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        // Both presenters take this activity as their view, so their results come back through the
        // callbacks further down.
        clientProjectModifyPresenter = new ClientProjectModifyPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
    }

    @Override
    public void setupView() {
        super.setupView();
    }

    @Override
    public void setupClick() {
        super.setupClick();
        // These three rows and rltLfRequire go to this activity's onClick; the time row gets its
        // own listener because it opens a dialog, not another screen.
        rltEditMemoSelectMainDesigner.setOnClickListener(this);
        rltEditMemoSelectAssistantDesigner.setOnClickListener(this);
        rltEditMemoSelectService.setOnClickListener(this);
        rltLfRequire.setOnClickListener(this);
        rltModifyLfTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDateTimePicker();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The super call runs first so the parent's own click handling still happens; the switch
        // below handles only this screen's four rows.
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.rlt_lf_require:
                // The dictionary screen is opened with the key name "lfrequire", and
                // onActivityResult reads the chosen text back under that same extra name.
                intent = new Intent(this, CompanyDefineDictonaryActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("keydesc", "选择量房要求");
                intent.putExtra("keyname", "lfrequire");
                startActivityForResult(intent, SELECT_LF_REQUIRE);
                break;
            case R.id.rlt_edit_memo_select_service:
                intent = new Intent(this, SelectMemberFromEmployActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("projectInfo", selectedProjectInfo);
                intent.putExtra("titleType", "selecServicePerson");
                if (service != null) {
                    // Passing the current service's user id lets the picker mark the existing
                    // choice; service can become null if an earlier result held no "employeeInfo"
                    // extra.
                    intent.putExtra("signUserId", service.getUserId());
                }
                startActivityForResult(intent, SELECT_SERVICE);
                break;
            case R.id.rlt_edit_memo_select_main_designer:
                intent = new Intent(this, SelectDesignerActivity.class);
                intent.putExtra("companyId", companyId);
                // The assistant list is passed as the excluded set, so one person cannot be both
                // main and assistant; the assistant case below mirrors this with the lists
                // swapped.
                intent.putExtra("exceptedMembers", assignDesigners);
                intent.putExtra("selectedMembers", mainDesigners);
                intent.putExtra("single", true);
                startActivityForResult(intent, SELECT_MAIN_DESIGNER);
                break;
            case R.id.rlt_edit_memo_select_assistant_designer:
                intent = new Intent(this, SelectDesignerActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("exceptedMembers", mainDesigners);
                intent.putExtra("selectedMembers", assignDesigners);
                startActivityForResult(intent, SELECT_ASSIGN_DESIGNER);
                break;
        }
    }

    @Override
    public void setupIntent() {
        // Defaults to true when the preference has never been stored.
        send_memo_remind = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind",true);
        needSendRemindList = new ArrayList<>();
        projectMemoInfo = (ProjectMemoInfo) getIntent().getSerializableExtra("memoinfo");
        selectedMembers = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("selectedMembers");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        // The intent's project id is used only until a memo is present, in which case the memo's
        // own project id replaces it.
        projectId = getIntent().getStringExtra("ProjectId");
        companyId = getIntent().getStringExtra("CompanyId");
        if (!RUtils.isEmpty(projectId)) {
            selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        }
        if (selectedNoticeMembers == null) {
            selectedNoticeMembers = new ArrayList<>();
        }
        // When editing, the project, its group and the read authority all come from the existing
        // memo, so the edit keeps the memo's original scope.
        if (projectMemoInfo != null) {
            projectId = projectMemoInfo.getProjectId();
            selectedProjectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if (selectedProjectInfo != null) {
                getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
            }
            Authority = projectMemoInfo.getReadAuthority();
        }
    }

    private void showStartDateTimePicker() {
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        // An empty time field falls back to Utils.getCurrentTime(); getDate in turn falls back to
        // now if the text does not match yyyy-MM-dd HH:mm.
        Date date = getDate(tvLfTime.getText().toString().trim().length() == 0 ? Utils.getCurrentTime() : tvLfTime.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_YMDHM);
        // This matches the format used by getDate and getTime, so a confirmed value parses back
        // cleanly when the dialog is opened again.
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The chosen date is written back as text; the TextView is the only place the
                // appointment time is kept until save.
                lfTimeModify = true;
                tvLfTime.setText(getTime(date));
            }
        });
        dialog.show();
    }

    /**
     * Parses minute-precision text such as "2020-03-05 14:30". On any parse failure it prints the
     * trace and returns the current time, so callers never get null.
     */
    public Date getDate(String time) {
        Date datetemp;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            datetemp = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            datetemp = new Date();
        }

        return datetemp;
    }

    /**
     * Inverse of getDate: formats a Date into the same yyyy-MM-dd HH:mm pattern.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void save(View view) {
        // The checks run in a fixed order and show only the first failing message. Passing them
        // guarantees a non-empty service user id and at least one main designer, which
        // saveProjectParam depends on.
        if ("".equals(tvLfTime.getText().toString().trim())) {
            showToast("请填写预约量房时间");
        } else if (et_memo_content.getText().toString().trim().length() == 0) {
            showToast("请填写量房要求");
        } else if (service == null || RUtils.isEmpty(service.getUserId())) {
            showToast("请选择客服");
        } else if (mainDesigners == null || mainDesigners.size() == 0) {
            showToast("请选择主案设计师");
        } else {
            // Neither call creates the memo; the memo is saved later in save(), which runs from
            // onModifyProjectSuccess once modifyProject in saveProjectParam reports success.
            saveProjectHouseAmountDate();
            saveProjectParam();
        }
    }

    /**
     * Builds the memo row and the sign-in entity suite, then sends them either as a modify
     * (existing memo) or as a create. A new memo gets the title from the project name, which needs
     * selectedProjectInfo to be non-null; an existing memo keeps its stored title.
     */
    public void save() {
        if (projectMemoInfo == null) {
            Title = "【" + selectedProjectInfo.getName() + "】派单";
        } else {
            Title = projectMemoInfo.getTitle();
        }
        // Mem is plain text with one line per field; the assistant line is added only when
        // assistants were chosen.
        Content = "预约量房时间:  " + tvLfTime.getText().toString() + "\n";
        Content += "量房要求：" + et_memo_content.getText().toString().trim() + "\n";
        Content += "主案设计师：" + tvMainDesigner.getText().toString().trim() + "\n";
        if (assignDesigners != null && assignDesigners.size() != 0)
            Content += "助理设计师：" + tvAssistantDesigner.getText().toString().trim() + "\n";

        JSONObject OtherMemJson = new JSONObject();
        try {
            // The raw requirement text is also kept as JSON in OtherMem, prefixed with "@@", the
            // same prefix convention the project Params field uses.
            OtherMemJson.put("InputMem", et_memo_content.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String projectId = "";
        if (selectedProjectInfo != null)
            projectId = selectedProjectInfo.getId();
        String PhaseId = "00000000-0000-0000-0000-000000000000";
        // A fresh UUID identifies a new memo; when editing, the existing memo id is reused so the
        // server updates that record.
        String SourceId = UUID.randomUUID().toString();
        if (projectMemoInfo != null) {
            SourceId = projectMemoInfo.getId();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", SourceId);
            jsonObject.put("Labels", "派单");
            jsonObject.put("LabelCode", "T0010");
            jsonObject.put("ProjectId", projectId);
            jsonObject.put("ProjectPhaseId", PhaseId);
            jsonObject.put("ProjectPhaseName", "");
            jsonObject.put("Title", Title);
            jsonObject.put("Mem", Content);
            jsonObject.put("OtherMem", "@@" + OtherMemJson.toString());
            jsonObject.put("ReadAuthority", Authority);
            jsonObject.put("State", 2);
            // IsNeedConfirm is 2 when no sign-in members are selected and 1 otherwise.
            if (selectedMembers == null || selectedMembers.size() == 0) {
                jsonObject.put("IsNeedConfirm", 2);
            } else {
                jsonObject.put("IsNeedConfirm", 1);
            }
            if (selectedProjectGroup != null) {
                jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
            }
            JSONObject memoJson = jsonObject;
            //**************获取签收人的信息*******************

            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            // For a submitted memo, this starts from the server's current sign-ins and is then
            // brought in line with the selection below.
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                projectSignInfos.addAll(projectMemoInfo.signInfos);

            JSONArray signArray = new JSONArray();
            if (selectedMembers == null)
                selectedMembers = new ArrayList<>();
            // A new memo, or one cached locally but never submitted, has no sign-in rows on the
            // server yet, so every selected member is sent as a plain row without RecordState or
            // SourceId.
            if (projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())) {
                for (MemberInfo memberInfo : selectedMembers) {
                    JSONObject signObjec = new JSONObject();
                    signObjec.put("ProjectId", projectId);
                    signObjec.put("SourceType", 1);
                    signObjec.put("UserId", memberInfo.getUserId());
                    signObjec.put("SignContent", "");
                    signObjec.put("RemarkName", memberInfo.getNickName());
                    signArray.put(signObjec);

                    ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                    projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            } else {
                // Otherwise only the differences are sent, compared by user id. For example,
                // existing sign-ins {A,B} with selection {B,C} produce C as an add and A as a
                // delete, and B is left untouched.
                ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                ArrayList<MemberInfo> addUsers = new ArrayList<>();
                for (MemberInfo selectMember : selectedMembers) {
                    boolean exist = false;
                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                        if (selectMember.getUserId().equals(projectSignInfo.getUserId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        addUsers.add(selectMember);
                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(selectMember.getRemarkName());
                        projectSignInfo.setUserId(selectMember.getUserId());
                        projectSignInfos.add(projectSignInfo);

                    }
                }

                // The second pass finds old sign-ins no longer selected; the record id is carried
                // over so the delete row can name the exact sign-in record.
                for (ProjectSignInfo oldSignInfo : projectMemoInfo.signInfos) {
                    boolean exist = false;
                    for (MemberInfo selectMember : selectedMembers) {
                        if (selectMember.getUserId().equals(oldSignInfo.getUserId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(oldSignInfo.getId());
                        memberInfo.setUserId(oldSignInfo.getUserId());
                        memberInfo.setRemarkName(oldSignInfo.getRemarkName());
                        deleteUsers.add(memberInfo);
                        projectSignInfos.remove(oldSignInfo);
                    }
                }
                // Rows for removed users carry RecordState 3 and their record Id; rows for added
                // users below carry RecordState 1 and no Id. Both point at the memo through
                // SourceId.
                for (MemberInfo deleteMember : deleteUsers) {
                    JSONObject signObjec = new JSONObject();
                    signObjec.put("ProjectId", selectedProjectInfo.getId());
                    signObjec.put("SourceType", 1);
                    signObjec.put("SourceId", projectMemoInfo.getId());
                    signObjec.put("UserId", deleteMember.getUserId());
                    signObjec.put("RecordState", 3);
                    signObjec.put("SignContent", "");
                    signObjec.put("RemarkName", deleteMember.getRemarkName());
                    signObjec.put("Id", deleteMember.getId());
                    signArray.put(signObjec);
                }
                for (MemberInfo addMember : addUsers) {
                    JSONObject signObjec = new JSONObject();
                    signObjec.put("ProjectId", selectedProjectInfo.getId());
                    signObjec.put("SourceType", 1);
                    signObjec.put("SourceId", projectMemoInfo.getId());
                    signObjec.put("UserId", addMember.getUserId());
                    signObjec.put("RecordState", 1);
                    signObjec.put("SignContent", "");
                    signObjec.put("RemarkName", addMember.getRemarkName());
                    signArray.put(signObjec);
                }
            }

            JSONArray entitisArray = new JSONArray();
            // The RProjectSign entity is added only when there is at least one row, so an
            // unchanged member list sends an empty entity array in the suite.
            if (signArray.length() > 0) {
                JSONObject signEntity = new JSONObject();
                signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                entitisArray.put(signEntity);
            }

            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);

            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", memoJson);
            synchronousJsonData.put("suite", suite);

            // The progress dialog opens before the request; closing it is left to the memo
            // callbacks.
            showProgressDialog();
            if (projectMemoInfo != null) {
                projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),
                        projectId, SourceId,
                        memoJson,
                        suite);
            } else {
                projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),
                        projectId,
                        memoJson,
                        suite);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // For a newly created memo, the supply appointment date is sent again here, after it was
        // already sent from save(View), before the parent handles the success.
        saveProjectHouseAmountDate();
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    //*********************保存工程阶段的量房时间*****************************
    private void saveProjectHouseAmountDate() {
        JSONObject jsonObject = new JSONObject();
        try {
            // selectedProjectInfo must be non-null here; nothing in this method guards against a
            // null project.
            if (!RUtils.isEmpty(selectedProjectInfo.getCustomerId())) {
                jsonObject.put("CustomerId", selectedProjectInfo.getCustomerId());
            }

            jsonObject.put("Id", selectedProjectInfo.getSupplyId());

            jsonObject.put("HouseAmountAppointmentDate", Utils.dateTimeStringToSecondString(tvLfTime.getText().toString()));
            jsonObject.put("IsCreateLog", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        clientProjectModifyPresenter.updateProjectSupply(selectedProjectInfo.getId(), jsonObject);
    }

    //*********************初始化工程内容*****************************
    public void setupProjectInfo() {
        if (selectedProjectInfo != null) {
            if (projectMemoInfo == null) {
                if (tvLfTime.getText().toString().trim().length() == 0) {
                    tvLfTime.setText(Utils.secondToDateTime(selectedProjectInfo.getHouseAmountAppointmentDate()));
                }
            } else {
                //如果没有选时间，从工程中带一个默认时间过来
                if (tvLfTime.getText().toString().trim().length() == 0)
                    tvLfTime.setText(Utils.secondToDateTime(selectedProjectInfo.getHouseAmountAppointmentDate()));
                //如果没有选择客服，从工程默认值中带一个过来
                if (service == null || RUtils.isEmpty(service.getUserId())) {
                    // Params is stored as "@@" followed by JSON, so every "@@" is removed before
                    // Gson parses it; an empty string leaves projectParams null and skips the
                    // default.
                    String contentString = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
                    ProjectParams projectParams = null;
                    if (!contentString.isEmpty()) {
                        projectParams = new Gson().fromJson(contentString, ProjectParams.class);
                    }

                    if (projectParams != null && !RUtils.isEmpty(projectParams.getCustomerService())) {
                        // The stored user id is looked up among the project's group members; if
                        // that user is no longer found, service stays as it was and the text shows
                        // its current name.
                        MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getCustomerService(), selectedProjectInfo);
                        if (designer != null) {
                            if (service == null)
                                service = new EmployeeInfo();
                            service.setName(designer.getRemarkName());
                            service.setUserId(designer.getUserId());
                        }
                    }

                    setServiceText();
                }

                //如果没有选择主案设计师，从工程默认值中带一个过来
                if (mainDesigners == null || mainDesigners.size() == 0) {
                    String contentString = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
                    ProjectParams projectParams = null;
                    if (!contentString.isEmpty()) {
                        projectParams = new Gson().fromJson(contentString, ProjectParams.class);
                    }

                    // The Anteroom param holds the main designer's user id; saveProjectParam
                    // writes it back from mainDesigners.get(0).
                    if (projectParams != null && !RUtils.isEmpty(projectParams.getAnteroom())) {
                        MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getAnteroom(), selectedProjectInfo);
                        if (designer != null) {
                            EmployeeInfo employeeInfo = new EmployeeInfo();
                            employeeInfo.setName(designer.getRemarkName());
                            employeeInfo.setUserId(designer.getUserId());
                            if (mainDesigners == null) {
                                mainDesigners = new ArrayList<>();
                            }
                            mainDesigners.add(employeeInfo);
                        }
                    }

                    setMainDesignerText();
                }
                //如果没有选择助理设计师，从工程成员中带一个过来
                if (assignDesigners == null || assignDesigners.size() == 0) {
                    Dictionary roleDictionary = null;
                    // The designer role value is found by matching a dictionary entry's name; if
                    // no entry matches, no assistants are defaulted.
                    for (Dictionary dictionary : GlobalData.getInstace().userRoles) {
                        if (dictionary.getName().equals("设计师")) {
                            roleDictionary = dictionary;
                            break;
                        }
                    }
                    if (roleDictionary != null) {
                        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                            for (MemberInfo memberInfo : subProjectInfo.members) {
                                if (memberInfo.getRole() == roleDictionary.getValue()) {
                                    // isContainUser avoids duplicates when a user appears in
                                    // several sub-projects. With a main designer already set,
                                    // every designer except that main one is added; with none set,
                                    // every designer is added.
                                    if (!isContainUser(memberInfo.getUserId())) {
                                        if ((mainDesigners != null && mainDesigners.size() != 0) && !memberInfo.getUserId().equals(mainDesigners.get(0).getUserId())) {
                                            EmployeeInfo employeeInfo = new EmployeeInfo();
                                            employeeInfo.setName(memberInfo.getRemarkName());
                                            employeeInfo.setUserId(memberInfo.getUserId());
                                            if (assignDesigners == null) {
                                                assignDesigners = new ArrayList<>();
                                            }
                                            assignDesigners.add(employeeInfo);
                                        } else if (mainDesigners == null || mainDesigners.size() == 0) {
                                            EmployeeInfo employeeInfo = new EmployeeInfo();
                                            employeeInfo.setName(memberInfo.getRemarkName());
                                            employeeInfo.setUserId(memberInfo.getUserId());
                                            if (assignDesigners == null) {
                                                assignDesigners = new ArrayList<>();
                                            }
                                            assignDesigners.add(employeeInfo);
                                        }

                                    }
                                }
                            }
                        }
                    }
                    setAssignDesignerText();
                }

                // 是否隐藏工程描述
                if (selectedProjectInfo.getShowDescription() == 2) {
                    hideInfoSwitch.setChecked(true);
                } else {
                    hideInfoSwitch.setChecked(false);
                }
            }

        }
    }

    @Override
    public void setupData() {
        super.setupData();
        // Defaults are applied after the parent's data setup, so fields the parent fills are not
        // overwritten by the project values.
        setupProjectInfo();
        if (selectedProjectInfo != null)
            tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(), 8) + "】派单");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void updateCustomerOnSuccess() {

    }

    @Override
    public void updateProjectSupplyOnSuccess() {
        // Once the supply record is saved, the cached project is refreshed by id so other screens
        // see the new appointment date.
        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the current selections unchanged; a successful result replaces
        // the whole list or object instead of merging into it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_MAIN_DESIGNER:
                    mainDesigners = (ArrayList<EmployeeInfo>) data.getSerializableExtra("selectedMembers");
                    setMainDesignerText();
                    break;
                case SELECT_ASSIGN_DESIGNER:
                    assignDesigners = (ArrayList<EmployeeInfo>) data.getSerializableExtra("selectedMembers");
                    setAssignDesignerText();
                    break;
                case SELECT_SERVICE:
                    // If the result has no "employeeInfo" extra, service becomes null; save(View)
                    // then rejects the form until a service is chosen again.
                    service = (EmployeeInfo) data.getSerializableExtra("employeeInfo");
                    setServiceText();
                    break;
                case SELECT_LF_REQUIRE://量房要求
                    String keyname = data.getStringExtra("lfrequire");
                    et_memo_content.setText(keyname);
                    break;

            }
        }
    }

    /**
     * Joins names with commas and drops the trailing comma, so ["A","B"] first becomes "A,B," and
     * then "A,B"; an empty or null list shows an empty string.
     */
    public void setMainDesignerText() {
        String names = "";
        if (mainDesigners != null) {
            for (EmployeeInfo employeeInfo : mainDesigners) {
                names += employeeInfo.getName() + ",";
            }
        }
        if (names.length() > 0)
            names = names.substring(0, names.length() - 1);
        tvMainDesigner.setText(names);
    }

    /**
     * Same joining as setMainDesignerText, applied to the assistant list and its own TextView.
     */
    public void setAssignDesignerText() {
        String names = "";

        if (assignDesigners != null) {
            for (EmployeeInfo employeeInfo : assignDesigners) {
                names += employeeInfo.getName() + ",";
            }
        }
        if (names.length() > 0)
            names = names.substring(0, names.length() - 1);
        tvAssistantDesigner.setText(names);
    }

    public void setServiceText() {
        String name = "";
        if (service != null) {
            name = service.getName();
        }
        tvService.setText(name);
    }

    @Override
    public void onModifyProjectSuccess() {
        // Memo creation waits for the project modify to succeed, so the memo is saved only after
        // the project params and show-description flag have been stored.
        save();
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
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String subProjectId) {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {

    }

    /**
     * Writes the customer service and main designer user ids into the project's Params JSON,
     * keeping any other fields already stored there, and sets the show-description flag. It then
     * posts the designer group members. It needs service non-null and mainDesigners non-empty,
     * which save(View) checks first.
     */
    public void saveProjectParam() {     //修改项目的参数字段
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", selectedProjectInfo.getId());
            String param = "";
            String contentString = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
            ProjectParams projectParams = null;
            if (!contentString.isEmpty()) {
                projectParams = gson.fromJson(contentString, ProjectParams.class);
            } else {
                projectParams = new ProjectParams();
            }
            projectParams.setCustomerService(service.getUserId());
            projectParams.setAnteroom(mainDesigners.get(0).getUserId());
            // The "@@" prefix is added back on write, matching the strip done whenever Params is
            // read.
            param = "@@" + gson.toJson(projectParams);
            jsonObject.put("Params", param);

            if (hideInfoSwitch.isChecked()) {
                jsonObject.put(ConstantDataBase.FIELDNAME_PROJECT_ShowDescription, 2);

            } else {
                jsonObject.put(ConstantDataBase.FIELDNAME_PROJECT_ShowDescription, 1);
            }

            jsonObject.put("IsCreateLog", true);
            modifyProjectPresenter.modifyProject(selectedProjectInfo, jsonObject);

            JSONObject enties = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Group rows are built only when there are assistants; then the assistants plus the
            // main designers are sent. Otherwise "Rows" goes out as an empty array.
            if (assignDesigners != null && assignDesigners.size() > 0) {
                ArrayList<EmployeeInfo> groupDesigners = new ArrayList<>(assignDesigners);
                groupDesigners.addAll(mainDesigners);
                for (EmployeeInfo employeeInfo : groupDesigners) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("UserId", employeeInfo.getUserId());
                    jsonArray.put(jsonObject1);
                }
            }
            enties.put("Rows", jsonArray);
            modifyProjectPresenter.saveProjectGroupMemberByDesigner(selectedProjectInfo.getId(), enties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search of assistant designers by user id; a null list counts as containing nothing.
     */
    public boolean isContainUser(String userId) {
        boolean isContain = false;
        if (assignDesigners != null) {
            for (EmployeeInfo employeeInfo : assignDesigners) {
                if (employeeInfo.getUserId().equals(userId)) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }
}
