/*
 * Records a pass or fail result for a plan node as a project memo, then updates that node's plan
 * state once the memo is created. setupIntent reads the node and label from the launching intent,
 * or from the inherited projectMemoInfo when an existing memo is edited. setupView and setupClick
 * tie the pass switch to the next-inspection date row. save checks the input, builds the memo row
 * plus sign and file entity changes into a SynchronousData record, and then uploads new files,
 * calls the memo presenter directly, or writes to the local database. onCreateMemoSuccess sends
 * the node state to ModifyPlanPresenter and, for a passed memo whose label matches the one tested
 * there, stamps the project's completion date through ModifyProjectPresenter before finishing with
 * PlanState as the result.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.util.AbAppUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.ModifyPlanPresenter;
import com.cytenor.anterroom.enterprise.view.ModifyPlanView;
import com.cytenor.anterroom.project.activity.ProjectGroupPickerActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditJDYSMemoActivity extends BaseEditComplicateMemoActivity implements ModifyPlanView, ModifyProjectView {
    /**
     * Plan node the memo reports on. It is sent as ProjectPhaseId and ProjectPhaseName in the memo
     * row, and NodeId is the Id of the plan row updated in onCreateMemoSuccess.
     */
    private String NodeId = "";
    private String NodeName = "";
    /**
     * Label sent with the memo. It decides labelCode in setupIntent and whether a created memo
     * also updates the project's completion date.
     */
    private String labels = "节点验收";
    /**
     * Derived in setupIntent from labels: the default label gives T0140 and any other label gives
     * T0160.
     */
    private String labelCode = "";
    @BindView(R.id.tv_project_node)
    TextView tvProjectNode;
    @BindView(R.id.switch_acceptance_through_state)
    Switch switchAcceptanceThroughState;
    @BindView(R.id.rlt_modify_ys_time)
    RelativeLayout rltModifyYsTime;
    @BindView(R.id.tv_next_ys_time)
    TextView tvNextYsTime;
    @BindView(R.id.tv_memo_ys_time_arrow)
    TextView tvMemoYsTimeArrow;

    private ModifyPlanPresenter modifyPlanPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;
    /**
     * Result code. 2 means passed and 3 means not passed when save writes it. setupView also
     * treats 1 like 3. The value is stored in the memo's OtherMem JSON and sent as the plan node's
     * State.
     */
    private int PlanState;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_jdys_memo);
        ButterKnife.bind(this);
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        // For a new memo the node and label come from intent extras. The block below overwrites
        // all three when projectMemoInfo is non-null, so an edited memo keeps its stored node and
        // label.
        NodeId = getIntent().getStringExtra("NodeId");
        NodeName = getIntent().getStringExtra("NodeName");
        labels = getIntent().getStringExtra("Labels");
        // A missing or empty Labels extra falls back to the default label, so labelCode below gets
        // T0140.
        if (RUtils.isEmpty(labels)){
            labels = "节点验收";
        }

        if(projectMemoInfo != null){
            NodeId = projectMemoInfo.getProjectPhaseId();
            NodeName = projectMemoInfo.getProjectPhaseName();
            labels = projectMemoInfo.getLabels();
            // Reset before parsing, so a memo whose OtherMem lacks PlanState or holds malformed
            // JSON shows as passed (0 falls into the switch-on branch in setupView).
            PlanState = 0;
            try {
                // save stores OtherMem as "@@" followed by JSON. Every "@@" is removed here before
                // parsing, and a JSONException is only logged.
                JSONObject OtherMemJson = new JSONObject(projectMemoInfo.getOtherMem().replace("@@",""));
                if(OtherMemJson.has("PlanState"))
                    PlanState = OtherMemJson.getInt("PlanState");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any label other than the default maps to T0160. For example, the default label gives
        // T0140.
        if (labels.equals("节点验收")){
            labelCode = "T0140";
        }else {
            labelCode = "T0160";
        }
    }

    @Override
    public void setupPresenter() {
        // Both presenters are created before super.setupPresenter(), and this activity serves as
        // the view for each of them.
        modifyPlanPresenter = new ModifyPlanPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        super.setupPresenter();
    }

    @Override
    public void setupView() {
        project_group_code = "1";
        super.setupView();
        tvProjectNode.setText(NodeName);
        // A new memo has PlanState 0, so the switch starts checked (passed) and the next-date row
        // is hidden. A stored 1 or 3 opens with the switch off and the row shown.
        if(PlanState == 1 || PlanState == 3){
            switchAcceptanceThroughState.setChecked(false);
            rltModifyYsTime.setVisibility(View.VISIBLE);
        }else{
            switchAcceptanceThroughState.setChecked(true);
            rltModifyYsTime.setVisibility(View.GONE);
        }
        // Editing locks the result: the switch is disabled, the date shows the stored
        // NextMemoDate, and the arrow is hidden. The row's click listener also ignores taps in
        // this case.
        if(projectMemoInfo != null){
            switchAcceptanceThroughState.setEnabled(false);
            tvNextYsTime.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
            tvMemoYsTimeArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo!=null&&selectedProjectInfo != null){
            // The project name is cut to 8 characters by RUtils.getSubString before it is wrapped
            // in brackets ahead of the feedback string.
            tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(), 8) + "】" + getString(R.string.acceptance_feedback));
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        rltModifyYsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only for a new memo, matching the hidden arrow set in setupView
                // for an existing one.
                if(projectMemoInfo == null)
                    showStartDateTimePicker();
            }
        });

        // Same rule as setupView: checked (passed) hides the next-date row, and unchecked shows it
        // so a date can be picked.
        switchAcceptanceThroughState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rltModifyYsTime.setVisibility(View.GONE);
                }else{
                    rltModifyYsTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showStartDateTimePicker(){
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        // The picker starts at the date already in the field, or at the current date-time when the
        // field is empty. getDate parses only a leading yyyy-MM-dd and ignores any trailing time.
        Date date = getDate(tvNextYsTime.getText().toString().trim().length() == 0 ? Utils.getCurrentDateTime() : tvNextYsTime.getText().toString().trim());
        dialog.setStartDate(date);
        // The picker allows a five-year range and picks year, month and day only, which matches
        // the yyyy-MM-dd text written back in onSure.
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvNextYsTime.setText(getTime(date));
            }
        });
        dialog.show();
    }

    /**
     * Parses a yyyy-MM-dd prefix. Unparseable text yields the current moment instead of null, so
     * the picker always gets a start date.
     */
    public Date getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 =  format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Uses the same yyyy-MM-dd pattern as getDate, so the text placed in tvNextYsTime can be read
     * back by getDate and by Utils.dateStringToSecondString in save.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Left empty: onCreateMemoSuccess calls finish() right after requesting the plan update and
     * does not wait for its result.
     */
    @Override
    public void onModifyPlanSuccess(PlanNodeInfo planNodeInfo) {

    }

    @Override
    public void onModifyPlanListSuccess() {

    }

    @Override
    public void onDeletePlanSuccess() {

    }

    /**
     * The checks run in order and each stops this call. A failed result with no date shows a
     * toast, no attached file shows a tip dialog, and no project group opens the group picker. The
     * memo is built and sent only when all three pass.
     */
    @Override
    public void save(View view) {
        if(!switchAcceptanceThroughState.isChecked() && RUtils.isEmpty(tvNextYsTime.getText().toString())){
            showToast(getString(R.string.select_next_ys_time));
        }else if(selectFileInfos.size() == 0){
            // Any progress dialog still showing is dismissed before the tip dialog appears.
            hideProgressDialog();
            AlertDialog alertdialog = new AlertDialog.Builder(this,3)
                    .setTitle(getString(R.string.warm_tips))
                    .setMessage(R.string.ys_photo_tip)
                    .setNeutralButton(R.string.alarm_know, null)
                    .create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
        }else
        if(selectedProjectGroup == null){
            Intent intent = new Intent(this,ProjectGroupPickerActivity.class);
            if(selectedProjectInfo != null)
                intent.putExtra("Id", selectedProjectInfo.getId());
            intent.putExtra("select","auto");
            // The picker starts with the must-select request code. This call ends here without
            // building the memo.
            startActivityForResult(intent,SELECT_PROJECTGROUP_MUST);
        }else{
            Content = et_memo_content.getText().toString().trim();
            // PlanState is recomputed from the switch on every save: 2 when passed, and 3 when not
            // passed. For a failed result the next date is also prepended as a first line of
            // Content.
            PlanState = 0;
            if(switchAcceptanceThroughState.isChecked()){
                Title = "【" + NodeName + "】验收通过";
                PlanState = 2;
            }else{
                Title = "【" + NodeName + "】验收不通过";
                PlanState = 3;
                Content = "【下次验收时间】  " + tvNextYsTime.getText().toString() + "\n" + Content;
            }

            // The raw input is kept apart from Content, which may carry the prepended date line.
            // The "@@" prefix added when this is stored is the one setupIntent strips.
            JSONObject OtherMemJson = new JSONObject();
            try {
                OtherMemJson.put("PlanState",PlanState);
                OtherMemJson.put("InputMem", et_memo_content.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String projectId = "";
            if(selectedProjectInfo != null)
                projectId = selectedProjectInfo.getId();
            String PhaseId = "00000000-0000-0000-0000-000000000000";
            // A new memo gets a fresh UUID, and an edited one keeps its Id. The same value serves
            // as the memo Id, the SynchronousData Id and SourceId, and the key passed to the file
            // upload.
            String SourceId = UUID.randomUUID().toString();
            if(projectMemoInfo != null){
                SourceId = projectMemoInfo.getId();
            }

            final JSONObject memoJson = new JSONObject();
            try {
                memoJson.put("Id", SourceId);
                memoJson.put("ProjectId", projectId);
                memoJson.put("ProjectPhaseId",NodeId);
                memoJson.put("ProjectPhaseName",NodeName);
                memoJson.put("Title", Title);
                memoJson.put("Mem", Content);
                // Converted even for a passed result, where the field may be empty or may still
                // hold a date from an unchecked moment.
                memoJson.put("NextMemoDate", Utils.dateStringToSecondString(tvNextYsTime.getText().toString()));
                memoJson.put("OtherMem","@@" + OtherMemJson.toString());
                memoJson.put("Labels",labels);
                memoJson.put("LabelCode",labelCode);

                JSONObject json = new JSONObject();
                // Position data is written for a new memo, for one only cached locally, or when
                // the user chose a location. When a POI is chosen, Longitude and Latitude come
                // from the POI and the Location fields from the device. When no POI is chosen, or
                // the POI id is "0", both pairs use the device coordinates.
                if(projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit() || boolean_select_location){

                    if(poiItem != null && !poiItem.getPoiId().equals("0")){
                        json.put("Longitude", poiItem.getLatLonPoint().getLongitude());
                        json.put("Latitude", poiItem.getLatLonPoint().getLatitude());
                        json.put("LocationLongitude", longitude);
                        json.put("LocationLatitude", latitude);
                        json.put("PoiId", poiItem.getPoiId());
                    }else{
                        json.put("Longitude", longitude);
                        json.put("Latitude", latitude);
                        json.put("LocationLongitude", longitude);
                        json.put("LocationLatitude", latitude);
                    }

                    memoJson.put("PositionParams","@@" + json.toString());
                    memoJson.put("Position",moduleAddress);
                }

                // When an already stored memo is edited without a new location, its stored
                // Position is kept.
                if(!boolean_select_location && projectMemoInfo != null)
                    memoJson.put("Position",projectMemoInfo.getPosition());
                memoJson.put("ReadAuthority", Authority);
                memoJson.put("State",2);
                // Confirmation is requested (1) when at least one member is selected. With no
                // members it is 2. The same rule is applied to the local copy further down.
                if(selectedMembers != null && selectedMembers.size() != 0)
                    memoJson.put("IsNeedConfirm", 1);
                else
                    memoJson.put("IsNeedConfirm", 2);
                if(selectedProjectGroup != null)
                    memoJson.put("ProjectGroupId", selectedProjectGroup.getId());

                // rowjson is the same object as memoJson, not a copy, so both names refer to one
                // row.
                final JSONObject rowjson = memoJson;
                // Seeded only for a memo already on the server, so the local lists start from what
                // it stored. A new or locally cached memo starts from empty lists.
                final ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
                if(projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()){
                    authorityInfos.addAll(projectMemoInfo.authorityInfos);
                }
                final ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                if(projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()){
                    projectSignInfos.addAll(projectMemoInfo.signInfos);
                }

                JSONArray signArray = new JSONArray();
                // A null selection becomes an empty list, so the loops below and
                // selectedMembers.size() later in save can use it.
                if(selectedMembers == null)
                    selectedMembers = new ArrayList<>();

                // For a new or locally cached memo, every selected member becomes a sign row with
                // no RecordState or SourceId. The row's RemarkName takes the nick name, while the
                // local ProjectSignInfo takes the remark name.
                if(projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit()){
                    for (MemberInfo memberInfo : selectedMembers) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId", projectId);
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("UserId", memberInfo.getUserId());
                        jsonObject1.put("SignContent", "");
                        jsonObject1.put("RemarkName", memberInfo.getNickName());
                        signArray.put(jsonObject1);

                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }else{
                    // Members are diffed against the stored sign list by UserId. For example,
                    // stored {A, B} and selected {B, C} give addUsers {C} and deleteUsers {A}.
                    // projectSignInfos goes from [A, B] to [A, B, C] and then to [B, C].
                    ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                    ArrayList<MemberInfo> addUsers = new ArrayList<>();
                    for (MemberInfo memberInfo : selectedMembers){
                        boolean find = false;
                        for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                            if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            addUsers.add(memberInfo);
                            ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                            projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                            projectSignInfo.setUserId(memberInfo.getUserId());
                            projectSignInfos.add(projectSignInfo);
                        }
                    }

                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                        boolean find = false;
                        for(MemberInfo memberInfo : selectedMembers){
                            if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setId(projectSignInfo.getId());
                            memberInfo.setUserId(projectSignInfo.getUserId());
                            memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                            deleteUsers.add(memberInfo);
                            // Removing works because projectSignInfos was filled from this same
                            // signInfos list, so it holds these very objects.
                            projectSignInfos.remove(projectSignInfo);
                        }
                    }

                    // Removed signers are sent with RecordState 3 and their stored sign Id, and
                    // added ones are sent with RecordState 1 and no Id. Both use the memo Id as
                    // SourceId.
                    for(MemberInfo memberInfo : deleteUsers){
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("SourceId", projectMemoInfo.getId());
                        jsonObject1.put("UserId", memberInfo.getUserId());
                        jsonObject1.put("RecordState", 3);
                        jsonObject1.put("SignContent", "");
                        jsonObject1.put("RemarkName", memberInfo.getRemarkName());
                        jsonObject1.put("Id", memberInfo.getId());
                        signArray.put(jsonObject1);
                    }

                    for(MemberInfo addMember : addUsers){
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("SourceId", projectMemoInfo.getId());
                        jsonObject1.put("UserId", addMember.getUserId());
                        jsonObject1.put("RecordState", 1);
                        jsonObject1.put("SignContent", "");
                        jsonObject1.put("RemarkName", addMember.getRemarkName());
                        signArray.put(jsonObject1);
                    }
                }

                JSONArray fileArray = new JSONArray();
                addFiles = new ArrayList<>();
                // A new or locally cached memo uploads every selected file. For a stored memo,
                // files are matched by Id: stored files missing from the selection become
                // RecordState 3 rows in fileArray, and selected files missing from the stored list
                // go to addFiles for upload instead of becoming rows.
                if(projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit()){
                    addFiles.addAll(selectFileInfos);
                }else{
                    if(selectFileInfos.size()>= 0){
                        List<ProjectFileInfo> deleteFiles = new ArrayList<>();

                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                            boolean find = false;
                            for(ProjectFileInfo seprojectFileInfo : selectFileInfos){
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                    find = true;
                                    break;
                                }
                            }
                            if(!find){
                                deleteFiles.add(projectFileInfo);
                            }
                        }

                        for(ProjectFileInfo projectFileInfo : selectFileInfos){
                            boolean find = false;
                            for (ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos){
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                    find = true;
                                    break;
                                }
                            }
                            if(!find){
                                addFiles.add(projectFileInfo);
                            }
                        }

                        for(ProjectFileInfo fileInfo : deleteFiles){
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("ProjectId", fileInfo.getProjectId());
                            jsonObject1.put("SourceType", 1);
                            jsonObject1.put("FileId",fileInfo.getId());
                            jsonObject1.put("FileDate", fileInfo.getFileDate());
                            jsonObject1.put("FileType",fileInfo.getFileType());
                            jsonObject1.put("FileName",fileInfo.getFileName());
                            jsonObject1.put("FileExt",fileInfo.getFileExt());
                            jsonObject1.put("FileSize",fileInfo.getFileSize());
                            jsonObject1.put("RecordState",3);
                            jsonObject1.put("ItemIndex",fileInfo.getItemIndex());
                            jsonObject1.put("FileInfo",fileInfo.getFileInfo());
                            jsonObject1.put("Id",fileInfo.getId());
                            fileArray.put(jsonObject1);
                        }
                    }
                }

                JSONArray entitisArray = new JSONArray();
                // Each entity is added only when its array has rows, so the suite can hold an
                // empty entity array when nothing changed.
                if(signArray.length() > 0){
                    JSONObject signEntity = new JSONObject();
                    signEntity = Utils.makeEntitie(signEntity,"RProjectSign",signArray);
                    entitisArray.put(signEntity);
                }

                if(fileArray.length() > 0){
                    JSONObject fileEntity = new JSONObject();
                    fileEntity = Utils.makeEntitie(fileEntity,"RProjectFile",fileArray);
                    entitisArray.put(fileEntity);
                }

                JSONObject suite = new JSONObject();
                suite = Utils.makeSuite(suite,entitisArray);

                // RecordState 1 marks a create and 2 a modify. That value later picks between
                // createMemo and modifyProjectMemo and decides whether the local lists are
                // replaced.
                synchronousData = new SynchronousData();
                synchronousData.setSourceType(1);
                synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                synchronousData.setProjectId(selectedProjectInfo.getId());
                synchronousData.setId(SourceId);
                synchronousData.setSourceId(SourceId);
                if(projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit()){
                    synchronousData.setRecordState(1);
                }else{
                    synchronousData.setRecordState(2);
                }

                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row",rowjson);
                synchronousJsonData.put("suite", suite);

                Gson gson = new Gson();
                // The pending files are stored as Gson JSON together with the next free item
                // index. For example, stored indices 2 and 5 give ItemIndex 6, and no stored files
                // give 1.
                if(addFiles.size() > 0){
                    synchronousJsonData.put("fileUpload",gson.toJson(addFiles));

                    ItemIndex = 0;
                    if(projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0){
                        for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                            if(projectFileInfo.getItemIndex() > ItemIndex)
                                ItemIndex = projectFileInfo.getItemIndex();
                        }
                    }
                    ItemIndex = ItemIndex + 1;
                    synchronousJsonData.put("ItemIndex", ItemIndex);
                }

                synchronousData.setData(synchronousJsonData.toString());

                // A memo built here is marked as a local unsubmitted cache entry, takes the
                // current user's name, id and face image, and has the cloud base URL removed from
                // the image path.
                if(projectMemoInfo == null){
                    projectMemoInfo = new ProjectMemoInfo();
                    projectMemoInfo.setLocalCacheUnSubmit(true);
                    projectMemoInfo.setId(SourceId);
                    projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL,""));
                    projectMemoInfo.setIsRead(1);
                    projectMemoInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                    projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                }

                // These fields are set on new and edited memos alike. The group and project ids
                // come from selectedProjectGroup, which save has already checked for null.
                projectMemoInfo.setState(2);
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                projectMemoInfo.setSourceType(1);
                projectMemoInfo.setProjectId(selectedProjectGroup.getProjectId());
                if(selectedMembers.size() > 0)
                    projectMemoInfo.setIsNeedConfirm(1);
                else
                    projectMemoInfo.setIsNeedConfirm(2);
                projectMemoInfo.setMem(Content);
                projectMemoInfo.setTitle(Title);
                // The local copy takes PhaseId and getProjectPhaseName(), while the row sent to
                // the server carries NodeId and NodeName.
                projectMemoInfo.setProjectPhaseId(PhaseId);
                projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                projectMemoInfo.setReadAuthority(Authority);
                // A new memo now holds the same selectFileInfos list object, not a copy. A memo
                // already on the server keeps its stored lists, so a save repeated after a failed
                // call still diffs against them.
                if(synchronousData.getRecordState() != 2){
                    projectMemoInfo.fileInfos = selectFileInfos;
                    projectMemoInfo.signInfos = projectSignInfos;
                    projectMemoInfo.authorityInfos = authorityInfos;
                }

                // There are three outcomes. With a network the code uploads files or calls the
                // presenter directly. Without a network and without local cache support it shows a
                // toast. Without a network but with local cache support it stores the memo in the
                // local database.
                showProgressDialog();
                if(AbAppUtil.isNetworkAvailable(this)){
                    if(addFiles.size() > 0){
                        List<ProjectFileInfo> batchFiles = new ArrayList<>();
                        // At most 20 files go in one upload. removeAll leaves the rest in
                        // addFiles, so a call with 25 new files sends 20 and keeps 5.
                        if(addFiles.size()>=20){
                            batchFiles.addAll(addFiles.subList(0,20));
                        }else{
                            batchFiles.addAll(addFiles);
                        }
                        addFiles.removeAll(batchFiles);

                        List<String> filePaths = new ArrayList<>();
                        String fileIds = "";
                        String FileDateTimes = "";
                        for(ProjectFileInfo projectFileInfo : batchFiles){
                            filePaths.add(projectFileInfo.getLocalPath());
                            // Ids and capture times are joined with ";" in the same order as
                            // filePaths. The trailing separator is cut after the loop, which works
                            // because the batch holds at least one file.
                            fileIds = fileIds + projectFileInfo.getId() + ";";
                            String time ="";
                            try {
                                // The capture time is read from the EXIF DateTime of the original
                                // file when it is a JPG. A non-JPG file, a missing tag or an
                                // IOException falls back to the current photo date-time.
                                if(RUtils.isJPG(projectFileInfo.getLocalOriginalPath())){
                                    ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                    time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if(RUtils.isEmpty(time))
                                time = Utils.getCurrentPhotoDateTime();
                            FileDateTimes = FileDateTimes + time + ";";
                        }

                        fileIds = fileIds.substring(0,fileIds.length() - 1);
                        FileDateTimes = FileDateTimes.substring(0,FileDateTimes.length() - 1);
                        // This maximum is taken over projectMemoInfo.fileInfos: the selected files
                        // for a new memo, the stored files for one already on the server. For
                        // example, indices 1 and 3 give ItemIndex 4.
                        ItemIndex = 0;
                        if(projectMemoInfo.fileInfos.size() > 0){
                            for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                                if(projectFileInfo.getItemIndex() > ItemIndex)
                                    ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                        ItemIndex = ItemIndex + 1;
                        projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(),synchronousData.getSourceType(),
                                synchronousData.getId(),fileIds,FileDateTimes,ItemIndex,filePaths);
                    }else{
                        // With no new files the memo row and suite go straight to the presenter:
                        // modify for a memo already on the server, and create otherwise.
                        if(synchronousData.getRecordState() == 2){
                            projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),
                                    synchronousData.getProjectId(),synchronousData.getId(),memoJson,suite);
                        }else if(synchronousData.getRecordState() == 1){
                            projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),synchronousData.getProjectId(),memoJson,suite);
                        }
                    }
                }else if(!GlobalData.getInstace().isSupportLocalCache){
                    hideProgressDialog();
                    showToast(getString(R.string.notify_no_network));
                } else {
                    projectMemoPresenter.insertLocalDb(projectMemoInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // The project completion date is stamped only for a passed memo whose label equals the
        // string tested here. Failed results and other labels skip it.
        if (labels.equals("竣工验收") && PlanState == 2){
            saveProjectCompletionDate();
        }

        // The plan node update mirrors the result. A passed memo (2) sets 100 percent and today's
        // actual end date. A failed one moves PlanEndDate to the chosen next date, converted to
        // seconds like NextMemoDate in save.
        JSONObject row = new JSONObject();
        try {
            row.put("State", PlanState);
            if(PlanState == 2){
                row.put("FinishPercent", 100);
                row.put("ActualEndDate", Utils.getSaveCurrentDate());
            }
            row.put("Id",NodeId);
            if(!switchAcceptanceThroughState.isChecked())
                row.put("PlanEndDate",Utils.dateStringToSecondString(tvNextYsTime.getText().toString()));
            row.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The update is only requested here. finish() runs a few lines later, and
        // onModifyPlanSuccess ignores the reply.
        modifyPlanPresenter.modifyPlan_1(row);

        Intent intent = new Intent();
        // The caller receives the result code that save computed, 2 or 3.
        intent.putExtra("PlanState",PlanState);
        setResult(RESULT_OK,intent);
        if(GlobalData.getInstace().isSupportLocalCache)
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
        GlobalData.getInstace().firstPageNeedFresh = true;
        // The choice is remembered as a flag: true when this memo carried an address, false
        // otherwise.
        if(RUtils.isEmpty(moduleAddress)){
            SharedPreferencesHelper.getInstance().saveData("SelectMemoLocation",false);
        }else{
            SharedPreferencesHelper.getInstance().saveData("SelectMemoLocation",true);
        }
        finish();
    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    /**
     * Builds a project update that sets CompletionDate to the current save date and asks for a log
     * entry. It is called only from onCreateMemoSuccess.
     */
    private void saveProjectCompletionDate(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", selectedProjectInfo.getId());
            jsonObject.put("CompletionDate", Utils.getSaveCurrentDate());
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modifyProjectPresenter.modifyProject(selectedProjectInfo,jsonObject);
    }

    @Override
    public void onCreateProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuccess() {
        // After the project update succeeds, the cached copy of this project is refreshed through
        // RMessageService.
        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int ErrorCode) {

    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    /**
     * This and the other empty callbacks only satisfy ModifyProjectView. The activity makes no
     * calls that need them.
     */
    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String projectId) {

    }
}
