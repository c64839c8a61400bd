/*
 * Shows a dispatch sheet that assigns a project manager and a construction supervisor to a
 * project. On confirm, it writes the assignment back through a chain of server calls and files a
 * memo that the assignees must sign. setupIntent reads the project id, company id and the two
 * EmployeeInfo extras from the launching Intent and resolves the project from GlobalData.
 * setupData then picks a project group and fills the title, signer list and contract summary. A
 * click runs modifyRole, whose success callback adds both people as admin members, and that
 * success calls onSave to create the memo. onCreateMemoSuccess returns RESULT_OK and closes the
 * screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several presenter view interfaces, but only the callbacks on the dispatch path do
 * work: project modify, admin-member add, memo create, sign remind and chat room. The other
 * callbacks are empty.
 */
public class DispatchListActivity extends MyBaseActivity implements ProjectMemoView, OnGroupInfoChangeListener, ModifyProjectView, ProjectSignView, ChatView {

    private ProjectInfo projectInfo;

    private ModifyProjectPresenter modifyProjectPresenter;

    private ChatPresenter chatPresenter;

    /**
     * Never assigned in this class, so getChatRoom always receives its default value of 0.
     */
    private int peerType;
    private String peerId;

    private ProjectMemoPresenter projectMemoPresenter;
    private String projectId = "";
    /**
     * Rebuilt from the two employee extras on every onSave. onSetProjectSignRemindSuccess later
     * walks it, so it must be filled before that callback arrives.
     */
    private ArrayList<UserInfo> selectedMembers = new ArrayList<>();

    @BindView(R.id.tv_selected_project)
    TextView tvSelectedProject;
    @BindView(R.id.tv_selected_project_group)
    TextView tvSelectedProjectGroup;
    /**
     * Either employee may be absent from the Intent. Every use checks for null, and a missing one
     * leaves an empty user id in the saved params.
     */
    private EmployeeInfo manager_employeeInfo;
    private EmployeeInfo supervision_employeeInfo;
    private SubProjectInfo selectedProjectGroup;
    private String companyId = "";
    @BindView(R.id.text_finish)
    TextView textFinish;
    @BindView(R.id.text_dispatch_list_title)
    TextView textDispatchListTitle;
    @BindView(R.id.text_dispatch_list_content)
    TextView textDispatchListContent;
    @BindView(R.id.text_dispatch_list_signers)
    TextView textDispatchListSigners;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Filled only by getRemindMessage and read by GetDesc as the notice abstract. It stays empty
     * until getRemindMessage runs.
     */
    private String unread_remind_message = "";
    /**
     * Notice image taken from the first app logo whose cmd is "ProjectMemo". It stays empty when
     * no logo matches.
     */
    private String Image = "";
    /**
     * Type codes for sendCustomShareMessage: CUSTOM sends the Desc JSON as a custom element, and
     * SENDTEXT sends plain text.
     */
    private int CUSTOM = 100;
    private int SENDTEXT = 101;

    /**
     * JSON payload of the custom message, built by GetDesc. sendCustomShareMessage reads it as it
     * stands at call time.
     */
    private String Desc;
    private ProjectSignPresenter projectSignPresenter;
    /**
     * Read from shared preferences with a default of true when no value is stored.
     */
    private Boolean send_memo_remind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_list);
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }

    private String token = "";
    private String userId = "";
    /**
     * Must run before setupData, because setupData finishes the activity when projectInfo is still
     * null. The presenters are created here so any later callback finds them ready.
     */
    private void setupIntent() {
        send_memo_remind = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind", true);
        projectMemoPresenter = new ProjectMemoPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        chatPresenter = new ChatPresenter(this);

        Intent intent = getIntent();
        projectId = intent.getStringExtra("ProjectId");
        companyId = intent.getStringExtra("CompanyId");
        manager_employeeInfo = (EmployeeInfo) intent.getSerializableExtra("manager_employeeInfo");
        supervision_employeeInfo = (EmployeeInfo) intent.getSerializableExtra("supervision_employeeInfo");
        // Without a project id the project is never looked up, so projectInfo stays null and
        // setupData closes the screen.
        if (!RUtils.isEmpty(projectId)) {
            projectInfo = GlobalData.getInstace().getProject(projectId);
            if (projectInfo != null) {
                // 说明项目简要信息,更新下
                if (projectInfo.isBriefLoad()) {
                    // A project loaded only in brief form is refreshed in the background. The
                    // group-change listener can then rerun setupData when the new data lands.
                    RMessageService.getInstance().updateSingleProject(projectId);
                }
            }
        }
        // 获取消息通知图片
        for (AppLogoImage logoImage : GlobalData.getInstace().appLogoImages) {
            // Stops at the first match, so with duplicate "ProjectMemo" entries the earliest image
            // wins.
            if (logoImage.getCmd().equals("ProjectMemo")) {
                Image = logoImage.getImage();
                break;
            }
        }
    }

    /**
     * Linear lookup of the housing type code in the global dictionary. It returns an empty string
     * when no entry has that value, and the caller then drops the line.
     */
    private String getHomeType(int homeType) {
        for (Dictionary dic : GlobalData.getInstace().projectHomeTypes) {
            if (homeType == dic.getValue()) {
                return dic.getName();
            }
        }
        return "";
    }

    /**
     * Rebuilds every label from projectInfo. It runs on create and again after each group change,
     * so it must not depend on earlier view state.
     */
    private void setupData() {
        if (projectInfo == null) {
            finish();
            return;
        }

        // On a rerun the previously chosen group is swapped for the fresh object with the same id.
        // If that id is gone, the old object is kept.
        if (selectedProjectGroup != null) {
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                if (subProjectInfo.getId().equals(selectedProjectGroup.getId())) {
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        } else {
            // First pick: the group whose inner code is "1". If none has it, the first group is
            // used. With no groups at all, selectedProjectGroup stays null and onSave sends no
            // ProjectGroupId.
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                if (subProjectInfo.getInnerCode().equals("1")) {
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }

            if (selectedProjectGroup == null && projectInfo.subProjectInfos.size() > 0) {
                selectedProjectGroup = projectInfo.subProjectInfos.get(0);
            }
        }


        if (projectInfo != null) {
            tvSelectedProject.setText(projectInfo.getName());
            // The group label is fixed text and does not follow selectedProjectGroup.
            tvSelectedProjectGroup.setText("业主群");
        }

        // The supervisor is appended only when their user id differs from the manager's, so one
        // person filling both roles is listed once. The same rule decides the sign rows in onSave.
        String signers = "";
        if (manager_employeeInfo != null) {
            signers += manager_employeeInfo.getName();
            textDispatchListTitle.setText("安排" + manager_employeeInfo.getName() + "负责施工管理");
        }
        if (supervision_employeeInfo != null) {
            if (manager_employeeInfo == null || !manager_employeeInfo.getUserId().equals(supervision_employeeInfo.getUserId())) {
                signers += "," + supervision_employeeInfo.getName();
            }
        }
        textDispatchListSigners.setText(signers);

        String contractInfo = "";
        if (projectInfo != null) {
            // Each contract line is added only when its value is non-empty. Absent fields leave no
            // blank "label:" lines.
            if (!RUtils.isEmpty(RUtils.filerEmpty(getHomeType(projectInfo.getHousingType())))) {
                contractInfo += "房屋类型：" + getHomeType(projectInfo.getHousingType()) + "\n";
            }
            if (!RUtils.isEmpty(RUtils.filerEmpty(projectInfo.getProjectArea()))) {
                contractInfo += "装修面积：" + projectInfo.getProjectArea() + "（m²）\n";
            }
            // Formats the amount without exponent or trailing zeros. For example, 12000.0 becomes
            // "12000.0", then "12000." and finally "12000". 1.5E7 becomes "15000000" through
            // toPlainString, and there is no dot to trim.
            if (!RUtils.isEmpty(String.valueOf(projectInfo.getSignTotal()))) {
                double quote = projectInfo.getSignTotal();
                String quotes = String.valueOf(quote);
                BigDecimal bd = new BigDecimal(quotes);
                quotes = bd.toPlainString();
                // Trimming runs only when a dot is present, so an integer string such as "1200"
                // keeps its zeros.
                if (quotes.indexOf(".") > 0) {
                    quotes = quotes.replaceAll("0+?$", "");//去掉后面无用的零
                    quotes = quotes.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
                }
                contractInfo += "合同金额：" + quotes + "元\n";
            }
            if (!RUtils.isEmpty(RUtils.filerEmpty(String.valueOf(projectInfo.getPlanPeriod())))) {
                contractInfo += "计划工期：" + String.valueOf(projectInfo.getPlanPeriod() + "天\n");
            }
            // The start date is converted only when the raw value carries the "@Date@" marker. The
            // period line also needs a non-empty converted start date.
            if (RUtils.filerEmpty(projectInfo.getPlanStartDate()).contains("@Date@")) {
                if (!RUtils.isEmpty(Utils.secondToDate(projectInfo.getPlanStartDate()))) {
                    contractInfo += "施工周期：" + Utils.secondToDate(projectInfo.getPlanStartDate()) + "~" + Utils.secondToDate(projectInfo.getPlanEndDate()) + "\n";
                }
            }

            // Project params are stored as JSON behind a "@@" prefix. The prefix is stripped
            // before parsing, and modifyRole adds it back when saving.
            String Params = RUtils.filerEmpty(projectInfo.getParams()).replace("@@", "");
            ProjectParams params = null;
            if(!Params.isEmpty()){
                Gson gson = new Gson();
                params = gson.fromJson(Params,ProjectParams.class);
            }
            // The Anteroom field holds a user id, which is looked up among the project's group
            // members to show that member's remark name as designer.
            if (params != null && !RUtils.isEmpty(params.getAnteroom())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(params.getAnteroom(), projectInfo);
                if (designer != null) {
                    contractInfo += "设计师：" + designer.getRemarkName() + "\n";
                }
            }
            if (manager_employeeInfo != null) {
                contractInfo += "项目经理：" + manager_employeeInfo.getName() + "\n";
            }
            if (supervision_employeeInfo != null) {
                contractInfo += "施工监理：" + supervision_employeeInfo.getName() + "\n";
            }

            // The dispatch date is the device's current date when setupData runs, so a rerun after
            // a group change can move it forward.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            contractInfo += "派工日期：" + str;
        }
        textDispatchListContent.setText(contractInfo);
    }
    @Override
    protected void onResume() {
        // Registered on every resume and removed only in onDestroy. Group changes are therefore
        // handled for as long as the activity exists.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);

        super.onDestroy();
    }
    /**
     * btn_confirm and text_finish both run modifyRole. Its chain ends in
     * onAddProjectMemberOfAdminSuccess, which calls onSave, so each click writes one memo.
     */
    @OnClick({R.id.btn_confirm, R.id.text_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
            case R.id.text_finish:
                modifyRole();
                break;
        }
    }

    /**
     * Called only from onAddProjectMemberOfAdminSuccess, after the project params and admin
     * members are saved. The memo uses the title and content text currently shown.
     */
    private void onSave() {
        String title = textDispatchListTitle.getText().toString().trim();
        String content = textDispatchListContent.getText().toString().trim();
        // The all-zero GUID is sent as the phase id, so the memo is attached to no phase.
        String PhaseId = "00000000-0000-0000-0000-000000000000";

        // The memo id is generated on the client, so each call creates a distinct memo.
        String SourceId = UUID.randomUUID().toString();

        JSONObject memoJson = new JSONObject();
        try {
            memoJson.put("Id", SourceId);
            memoJson.put("ProjectId", projectId);
            memoJson.put("ProjectPhaseId", PhaseId);
            memoJson.put("ProjectPhaseName", "");
            memoJson.put("Title", title);
            memoJson.put("Mem", content);
            memoJson.put("Labels", getString(R.string.dispatch));
            memoJson.put("LabelCode", "T0120");
            memoJson.put("State", 2);
            memoJson.put("IsNeedConfirm", 1);
            if (selectedProjectGroup != null) {
                memoJson.put("ProjectGroupId", selectedProjectGroup.getId());
            }
            memoJson.put("ReadAuthority", 1);
            memoJson.put("State", 2);

            JSONObject suite = new JSONObject();
            JSONArray entitisArray = new JSONArray();

            JSONArray signArray = new JSONArray();
            if(selectedMembers==null){
                selectedMembers = new ArrayList<>();
            }
            // Cleared and refilled from the two employees, with the same dedup by user id as the
            // signer label. Repeat saves therefore never stack duplicate signers.
            selectedMembers.clear();
            if(manager_employeeInfo!=null){
                selectedMembers.add(manager_employeeInfo);
            }
            if(supervision_employeeInfo!=null){
                if(manager_employeeInfo==null || !supervision_employeeInfo.getUserId().equals(manager_employeeInfo.getUserId()))
                    selectedMembers.add(supervision_employeeInfo);
            }

            // The cast holds because only EmployeeInfo objects are added above. Each signer
            // becomes one RProjectSign row with empty sign content.
            for (UserInfo userInfo : selectedMembers) {
                EmployeeInfo employeeInfo = (EmployeeInfo) userInfo;
                JSONObject signJson = new JSONObject();
                signJson.put("ProjectId", projectId);
                signJson.put("SourceType", 1);
                signJson.put("UserId", employeeInfo.getUserId());
                signJson.put("SignContent", "");
                signJson.put("RemarkName", employeeInfo.getName());
                signArray.put(signJson);
            }

            // The RProjectSign entity is added only when there is at least one signer. With
            // neither employee present, the suite carries no entities.
            if (signArray.length() > 0) {
                JSONObject signEntity = new JSONObject();
                signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                entitisArray.put(signEntity);
            }

            suite = Utils.makeSuite(suite, entitisArray);

            // The progress dialog is shown before the network check. When the network is down, no
            // request is sent from here.
            showProgressDialog();
            if (AbAppUtil.isNetworkAvailable(this)) {
                projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, memoJson, suite);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String message;
    private int messageType;
    private TIMConversationType mChatType;
    private String mStrPeerName;
    private String sendTime;
    /**
     * Final step of the dispatch chain: asks RMessageService to reload the project so the new
     * roles and memo show elsewhere, then hands RESULT_OK back to the caller.
     */
    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        RMessageService.getInstance().updateSingleProject(projectId);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fills the format string with the current user's nickname, project name, memo label and
     * shortened title. The result becomes the notice abstract that GetDesc uses, so it should run
     * before GetDesc.
     */
    public void getRemindMessage(int remindId) {
        unread_remind_message = getString(remindId);
        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(),
                projectInfo.getName(), getString(R.string.memo), RUtils.subTitle(textDispatchListTitle.getText().toString().trim()));
    }

    /**
     * Builds the Desc JSON: Code 2, with Data holding title, empty Url, abstract, image and
     * ModuleInfo. ModuleInfo points back to the memo's id, project, group, source type and link
     * type.
     */
    private void GetDesc(String title, ProjectMemoInfo projectMemoInfo) {
        JSONObject ModuleInfo = new JSONObject();
        try {
            ModuleInfo.put("SourceId", projectMemoInfo.getId());
            ModuleInfo.put("ProjectId", projectMemoInfo.getProjectId());
            ModuleInfo.put("ProjectGroupId", projectMemoInfo.getProjectGroupId());
            ModuleInfo.put("SourceType", projectMemoInfo.getSourceType());
            ModuleInfo.put("LinkType", projectMemoInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject DescJSONObject = new JSONObject();
        try {
            jsonObject.put("Title", title);
            jsonObject.put("Url", "");
            jsonObject.put("Abstract", unread_remind_message);
            jsonObject.put("Image", Image);
            // ModuleInfo is stored as a JSON string inside Data, not as a nested object, so
            // readers must parse it a second time.
            jsonObject.put("ModuleInfo", ModuleInfo.toString());
            DescJSONObject.put("Data", jsonObject);
            DescJSONObject.put("Code", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = DescJSONObject.toString();
    }

    /**
     * First step of the dispatch chain. It sends the project id plus updated Params;
     * onModifyProjectSuccess continues the chain. projectInfo must be non-null, which setupData
     * ensures by closing the screen otherwise.
     */
    private void modifyRole() {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", projectInfo.getId());
            String projectManagerUserId = "";
            String supervisionUserId = "";
            if (manager_employeeInfo != null) {
                projectManagerUserId = manager_employeeInfo.getUserId();
            }
            if (supervision_employeeInfo != null) {
                supervisionUserId = supervision_employeeInfo.getUserId();
            }
            // Restores the "@@" prefix that setupData and makeProjectParams strip when reading.
            String Params = "@@"+gson.toJson(makeProjectParams(projectManagerUserId, supervisionUserId));
            jsonObject.put("Params", Params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(projectInfo, jsonObject);
    }

    /**
     * Starts from the project's existing params, or a fresh object when none are stored, so other
     * fields such as Anteroom survive. Only the manager and supervision ids are replaced.
     */
    public Object makeProjectParams(String roleManagerId, String roleSupervision) {
        String Params = RUtils.filerEmpty(projectInfo.getParams()).replace("@@", "");
        Gson gson = new Gson();
        ProjectParams params = null;
        if(!Params.isEmpty()){
            params = gson.fromJson(Params,ProjectParams.class);
        }else{
            params = new ProjectParams();
        }
        params.setProjectManager(roleManagerId);
        params.setSupervision(roleSupervision);
        return params;
    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> list) {

    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onGetProjectMemoCountSuccess(int taskCount) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    /**
     * The project id doubles as the group id here. Only changes to this project reload it, and the
     * screen closes if the project has left GlobalData.
     */
    @Override
    public void onGroupInfoChangeListener(String groupId) {
        if (projectId.equals(groupId)) {
            projectInfo = GlobalData.getInstace().getProject(projectId);
            if (projectInfo == null) {
                finish();
                return;
            }
            setupData();
        }
    }

    /**
     * Second step: posts the manager and supervisor with their roles as admin member rows. This
     * row list, unlike the signer list, is not deduplicated by user id.
     */
    @Override
    public void onModifyProjectSuccess() {
        JSONObject entities = new JSONObject();
        JSONObject manager_row = new JSONObject();
        JSONObject supervision_row = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            if(manager_employeeInfo!=null){
                manager_row.put("UserId", manager_employeeInfo.getUserId());
                manager_row.put("Role", manager_employeeInfo.getRole());
                manager_row.put("RemarkName", manager_employeeInfo.getName());
                jsonArray.put(manager_row);
            }
            if(supervision_employeeInfo!=null){
                supervision_row.put("UserId", supervision_employeeInfo.getUserId());
                supervision_row.put("Role", supervision_employeeInfo.getRole());
                supervision_row.put("RemarkName", supervision_employeeInfo.getName());
                jsonArray.put(supervision_row);
            }

            entities.put("Rows", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.addProjectMemberOfAdmin(projectId, entities);
    }

    @Override
    public void onCreateProjectSuccess() {
    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    /**
     * Third step: the memo is created only after both project updates succeed. A failure earlier
     * in the chain stops before any memo is written.
     */
    @Override
    public void onAddProjectMemberOfAdminSuccess() {
        onSave();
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
    public void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo) {

    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    @Override
    public void onCancelProjectSignSuccess() {

    }

    /**
     * Sends the custom notice once per signer from the last onSave. The current user is skipped so
     * nobody notifies themselves.
     */
    @Override
    public void onSetProjectSignRemindSuccess() {
        if (selectedMembers.size() > 0) {
            for (UserInfo m : selectedMembers) {
                EmployeeInfo userInfo = (EmployeeInfo) m;
                mStrPeerName = userInfo.getTXUserId();
                peerId = userInfo.getUserId();
                // mStrPeerName and peerId are overwritten for each member before sending, and
                // sendMsgContent reads them. The loop must set both before each call.
                if (!peerId.equals(GlobalData.getInstace().user.getId())) {
                    sendCustomShareMessage(CUSTOM,"");
                }
            }
        }
    }

    /**
     * Only CUSTOM and SENDTEXT are handled, and any other type does nothing. Each handled type
     * both records the message on the server through getChatRoom and sends it over IM.
     */
    public void sendCustomShareMessage(int type, String text) {
        if (type == CUSTOM) {
            // 构造一条消息
            TIMMessage msg = new TIMMessage();

            // 添加自定义消息
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(Desc);
            // addElement returns 0 on success. Any other code logs and aborts before anything is
            // sent.
            int ret = msg.addElement(elem);
            if (ret != 0) {
                Log.d(TAG, "add element error:" + ret);
                return;
            } else {
                Log.d(TAG, "ready send  msg");
                // Type 8 marks a custom message for the server record, and type 1 in the text
                // branch marks plain text. The same code is passed to getChatRoom.
                messageType = 8;
                message = Desc;
                token = GlobalData.getInstace().user.getToken();
                userId = GlobalData.getInstace().user.getId();
                chatPresenter.getChatRoom(token, userId, peerType, peerId, message, 8);
                sendMsgContent(msg);
            }
        } else if (type == SENDTEXT) {
            TIMMessage msg = new TIMMessage();

            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);
            int ret = msg.addElement(timTextElem);
            if (ret != 0) {
                Log.d(TAG, "add element error:" + ret);
                return;
            } else {
                Log.d(TAG, "ready send  msg");
                messageType = 1;
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                        peerType, peerId, text, 1);
                sendMsgContent(msg);
            }
        }
    }

    /**
     * Opens the IM conversation for mChatType and mStrPeerName. When the device is offline it
     * shows a toast and sends nothing.
     */
    private void sendMsgContent(TIMMessage msg) {
        // 会话对象
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        } else {
            // 消息发送
            TIMValueCallBack<TIMMessage> timValueCallBack = new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage timMessage) {
                    Log.e(TAG, "Send text Msg ok");
                    GlobalHelper.getInstance().executeSendMessageListener();
                }

                @Override
                public void onError(int i, String s) {
                    // Two known failure codes are replaced with readable strings before the code
                    // and text are logged and toasted.
                    if (i == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
                        s = getString(R.string.msg_too_long);
                    } else if (i == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                        s = getString(R.string.account_not_exist_or_never_login);
                    }

                    Log.e(TAG, "send message failed. code: " + i + " errmsg: " + s);
                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + i + " errmsg: " + s, Toast.LENGTH_SHORT).show();
                }
            };
            // 发送消息
            conversation.sendMessage(msg, timValueCallBack);
        }
    }

    /**
     * Runs after getChatRoom succeeds. It stamps the local send time as "yyyy-MM-dd HH:mm:ss" and
     * posts the encoded message to the chat room the server returned as caller.
     */
    @Override
    public void onGetChatRoomSuccess(String caller, String message, int code) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new java.util.Date());
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                GlobalData.getInstace().user.getNickName(), caller, code,
                Uri.encode(message, "UTF-8"), sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String message) {

    }
}
