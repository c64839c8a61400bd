/*
 * Builds, edits and submits a notice memo tied to a payment plan, as a subclass of a shared memo
 * editor. setupIntent reads the plan type, plan id and node from the intent, lets an existing memo
 * override them, and derives the label and label code that the later methods read. setupView
 * requests default title and text for a new memo, and the callback getDefaultNotifyInfoOnSuccess
 * fills them in. setupData shows the node row and hints, and presets the project owner as
 * confirmer. save turns the form, the confirmers and the files into a row plus a suite of sign and
 * file changes, wraps them in a SynchronousData record, updates projectMemoInfo, and then uploads
 * files, calls create or modify, or stores locally when offline.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.media.ExifInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether projectMemoInfo is null, or is marked as a locally cached unsubmitted memo, decides most
 * create-versus-modify branches below.
 */
public class EditFKNoticeActivity extends BaseEditComplicateMemoActivity  {


    @BindView(R.id.tv_selected_project_node)
    TextView tvSelectedProjectNode;
    /**
     * Shown only when both nodeId and nodeName are non-empty; clicking it runs the empty
     * onViewClicked.
     */
    @BindView(R.id.rlt_memo_project_note)
    RelativeLayout rltMemoProjectNote;

    /**
     * Defaults to 2 when the extra is missing; setupIntent maps 2 and 3 to the two label strings.
     */
    private int planPaymentType;
    /**
     * The empty default is overwritten in setupIntent by getStringExtra, which gives null when the
     * extra is absent.
     */
    private String paymentPlanId="";
    /**
     * When empty, save sends the fixed all-zero GUID as ProjectPhaseId instead.
     */
    private String nodeId;
    private String nodeName;
    /**
     * Sent as Labels, used in the hints and the screen title, and compared to pick labelCode.
     */
    private String labels;
    /**
     * Sent as LabelCode with every save.
     */
    private String labelCode="";
    @Override
    public void setContentView() {
        // Layout is set before ButterKnife.bind because the binding looks views up in the window's
        // decor view.
        setContentView(R.layout.activity_edit_fknotice);
        ButterKnife.bind(this);
    }

    @Override
    public void setupIntent() {
        // The memo values below take precedence over the extras, so an edited memo keeps its
        // stored plan, node and label.
        super.setupIntent();
        planPaymentType = getIntent().getIntExtra("PlanPaymentType",2);
        paymentPlanId = getIntent().getStringExtra("PaymentPlanId");
        nodeId = getIntent().getStringExtra("NodeId");
        nodeName = getIntent().getStringExtra("NodeName");
        // Plan types other than 2 and 3 leave labels unset here unless a memo supplies it.
        if(planPaymentType == 2)
            labels = "付款通知";
        else if(planPaymentType == 3)
            labels = "催款通知";
        if(projectMemoInfo != null)
        {
            paymentPlanId = projectMemoInfo.getPaymentPlanId();
            nodeId = projectMemoInfo.getProjectPhaseId();
            nodeName = projectMemoInfo.getProjectPhaseName();
            labels = projectMemoInfo.getLabels();
        }
        // The type-2 label string gives "T0240"; any other label, including the type-3 string,
        // gives "T0250".
        if(labels.equals("付款通知")) labelCode = "T0240";else labelCode = "T0250";
    }

    @Override
    public void setupView() {
        // Assigned before calling super so any use inside super.setupView sees "1".
        project_group_code = "1";
        super.setupView();
        // Only a new memo fetches defaults; the reply arrives in getDefaultNotifyInfoOnSuccess,
        // which fills title and content.
        if(projectMemoInfo == null)
        {
            JSONObject row = new JSONObject();
            JSONObject paramsJson = new JSONObject();
            try {
                row.put("ProjectId", selectedProjectInfo.getId());
                row.put("Labels",labels);
                row.put("PaymentPlanId",paymentPlanId);
                row.put("ActivityAttrib",1);
                row.put("TemplateGroup",0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(row, paramsJson);
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        // Hidden first, so a node with an id but no name, such as nodeId "N1" with nodeName null,
        // stays hidden.
        rltMemoProjectNote.setVisibility(View.GONE);
        if(!RUtils.isEmpty(nodeId) && !RUtils.isEmpty(nodeName))
        {
            rltMemoProjectNote.setVisibility(View.VISIBLE);
            tvSelectedProjectNode.setText(nodeName);
        }
        // Hints are the label followed by a title or content suffix, and only for a new memo.
        if(projectMemoInfo == null)
        {
            et_memo_title.setHint(labels+"标题");
            et_memo_content.setHint(labels+"内容");
        }
        if(selectedProjectInfo != null)
        {
            // "@@" is stripped from the project params before parsing; an empty result skips Gson,
            // so no owner lookup happens.
            String filterParam = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@","");
            ProjectParams projectParams = null;
            if(!filterParam.isEmpty())
            {
                Gson gson = new Gson();
                projectParams = gson.fromJson(filterParam, ProjectParams.class);
            }
            if(projectParams != null && !RUtils.isEmpty(projectParams.getOnwer()))
            {
                // The owner is looked up among the project's members; if found, they are shown and
                // added to selectedMembers as the preset confirmer.
                MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getOnwer(),selectedProjectInfo);
                if(memberInfo != null)
                {
                    memo_signers.setText(memberInfo.getRemarkName());
                    selectedMembers.add(memberInfo);
                }
            }
            // Title is the project name shortened by RUtils.getSubString with 8, inside the
            // brackets, followed by the label.
            tv_edit_title.setText("【"+RUtils.getSubString(selectedProjectInfo.getName(), 8)+"】"+labels);
        }
    }

    @Override
    public void save(View v) {
        Content =   et_memo_content.getText().toString().trim();
        Title = et_memo_title.getText().toString().trim();
        // At least one confirmer is required; returning here builds and sends nothing.
        if(selectedMembers == null||selectedMembers.size() == 0)
        {
            showToast("请选择确认人");
            return;
        }
        String projectId = "";
        if(selectedProjectInfo != null)
        {
            projectId = selectedProjectInfo.getId();
        }
        // Fallback ProjectPhaseId used whenever nodeId is empty.
        String PhaseId = "00000000-0000-0000-0000-000000000000";
        if(!RUtils.isEmpty(nodeId))
        {
            PhaseId = nodeId;
        }
        JSONObject row = new JSONObject();
        JSONObject suite = new JSONObject();
        // A new memo gets a random id; an existing one keeps its id, which also becomes the sync
        // record's Id and SourceId, so a modify targets the same record.
        String SourceId = UUID.randomUUID().toString();
        if(projectMemoInfo != null)
        {
            SourceId = projectMemoInfo.getId();
        }
        try {
            row.put("Id", SourceId);
            row.put("ProjectId", projectId);
            row.put("ProjectPhaseId", PhaseId);
            row.put("ProjectPhaseName", nodeName);
            row.put("Title", Title);
            row.put("Mem", Content);
            row.put("Labels", labels);
            row.put("LabelCode", labelCode);
            row.put("PaymentPlanId",paymentPlanId);
            row.put("ReadAuthority", Authority);
            row.put("State", 2);
            if (selectedMembers != null && selectedMembers.size() != 0)
                row.put("IsNeedConfirm", 1);
            else
                row.put("IsNeedConfirm", 2);
            if (selectedProjectGroup != null) {
                row.put("ProjectGroupId", selectedProjectGroup.getId());
            }
            // A memo already on the server starts from its stored authorities and signers; a new
            // or locally cached memo starts empty because its whole selection counts as new.
            ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                authorityInfos.addAll(projectMemoInfo.authorityInfos);
            }
            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                projectSignInfos.addAll(projectMemoInfo.signInfos);
            }
            JSONArray rprojectSign = new JSONArray();
            if (selectedMembers == null) selectedMembers = new ArrayList<>();
            // A new or locally cached memo sends every selected member as a sign row without
            // RecordState; a memo on the server sends only the differences.
            if (projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())) {
                for (MemberInfo memberInfo : selectedMembers) {
                    JSONObject signJsonObject = new JSONObject();
                    signJsonObject.put("ProjectId", projectId);
                    signJsonObject.put("SourceType", 1);
                    signJsonObject.put("UserId", memberInfo.getUserId());
                    signJsonObject.put("SignContent", "");
                    signJsonObject.put("RemarkName", memberInfo.getNickName());
                    rprojectSign.put(signJsonObject);
                    ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                    projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            } else {
                // Matched by userId. Example: stored {A,B} and selected {B,C} give C an add entry
                // with RecordState 1 and A a delete entry with RecordState 3; B sends nothing.
                ArrayList<MemberInfo> deleteUser = new ArrayList<>();
                ArrayList<MemberInfo> addUser = new ArrayList<>();
                for (MemberInfo memberInfo : selectedMembers) {
                    boolean isHave = false;
                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                        if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        addUser.add(memberInfo);
                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }
                for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                    boolean isHave = false;
                    for (MemberInfo memberInfo : selectedMembers) {
                        if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        // A temporary MemberInfo carries the stored sign record's Id so the delete
                        // entry can name that record.
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(projectSignInfo.getId());
                        memberInfo.setUserId(projectSignInfo.getUserId());
                        memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteUser.add(memberInfo);
                        projectSignInfos.remove(projectSignInfo);
                    }
                }
                // Delete entries include the stored sign record Id; add entries below have none.
                for (MemberInfo memberInfo : deleteUser) {
                    JSONObject projectSignJson = new JSONObject();
                    projectSignJson.put("ProjectId", selectedProjectInfo.getId());
                    projectSignJson.put("SourceType", 1);
                    projectSignJson.put("SourceId", projectMemoInfo.getId());
                    projectSignJson.put("UserId", memberInfo.getUserId());
                    projectSignJson.put("RecordState", 3);
                    projectSignJson.put("SignContent", "");
                    projectSignJson.put("RemarkName", memberInfo.getRemarkName());
                    projectSignJson.put("Id", memberInfo.getId());
                    rprojectSign.put(projectSignJson);
                }
                for (MemberInfo memberInfo : addUser) {
                    JSONObject projectSignJson = new JSONObject();
                    projectSignJson.put("ProjectId", selectedProjectInfo.getId());
                    projectSignJson.put("SourceType", 1);
                    projectSignJson.put("SourceId", projectMemoInfo.getId());
                    projectSignJson.put("UserId", memberInfo.getUserId());
                    projectSignJson.put("RecordState", 1);
                    projectSignJson.put("SignContent", "");
                    projectSignJson.put("RemarkName", memberInfo.getRemarkName());
                    rprojectSign.put(projectSignJson);
                }
            }
            JSONArray rprojectFile = new JSONArray();
            addFiles = new ArrayList<>();
            // A new or locally cached memo treats every selected file as new; otherwise files are
            // diffed by id.
            if (projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())) {
                addFiles.addAll(selectFileInfos);
            } else {
                if (selectFileInfos.size() >= 0) {
                    List<ProjectFileInfo> deleteFiles = new ArrayList<>();
                    // Stored files missing from the selection become RecordState 3 entries in
                    // rprojectFile.
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                        boolean isHave = false;
                        for (ProjectFileInfo seprojectFileInfo : selectFileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave) {
                            deleteFiles.add(projectFileInfo);
                        }
                    }
                    // Selected files not yet stored go to addFiles for upload and are not listed
                    // in the suite.
                    for (ProjectFileInfo projectFileInfo : selectFileInfos) {
                        boolean isHave = false;
                        for (ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave) {
                            addFiles.add(projectFileInfo);
                        }
                    }

                    for (ProjectFileInfo fileInfo : deleteFiles) {
                        JSONObject memoFileJson = new JSONObject();
                        memoFileJson.put("ProjectId", fileInfo.getProjectId());
                        memoFileJson.put("SourceType", 1);
                        memoFileJson.put("FileId", fileInfo.getId());
                        memoFileJson.put("FileDate", fileInfo.getFileDate());
                        memoFileJson.put("FileType", fileInfo.getFileType());
                        memoFileJson.put("FileName", fileInfo.getFileName());
                        memoFileJson.put("FileExt", fileInfo.getFileExt());
                        memoFileJson.put("FileSize", fileInfo.getFileSize());
                        memoFileJson.put("RecordState", 3);
                        memoFileJson.put("ItemIndex", fileInfo.getItemIndex());
                        memoFileJson.put("FileInfo", fileInfo.getFileInfo());
                        memoFileJson.put("Id", fileInfo.getId());
                        rprojectFile.put(memoFileJson);
                    }
                }
            }
            // Each entity is added only when it has entries, so a save that changes no signers and
            // removes no files sends a suite with an empty entity array.
            JSONArray entities = new JSONArray();
            if (rprojectSign.length() > 0) {
                JSONObject rprojectSignEntity = new JSONObject();
                rprojectSignEntity = Utils.makeEntitie(rprojectSignEntity, "RProjectSign", rprojectSign);
                entities.put(rprojectSignEntity);
            }
            if (rprojectFile.length() > 0) {
                JSONObject rprojectFileEntity = new JSONObject();
                rprojectFileEntity = Utils.makeEntitie(rprojectFileEntity, "RProjectFile", rprojectFile);
                entities.put(rprojectFileEntity);
            }
            suite = Utils.makeSuite(suite, entities);
            // RecordState 1 marks a create and 2 marks a modify; the network branch reads it to
            // choose the presenter call.
            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            if (projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit()))
                synchronousData.setRecordState(1);
            else
                synchronousData.setRecordState(2);
            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", row);
            synchronousJsonData.put("suite", suite);
            Gson gson = new Gson();
            // The list of new files is stored as JSON with ItemIndex, one above the highest stored
            // index. Example: stored indexes 1 and 3 give 4; with no stored files it is 1.
            if (addFiles.size() > 0) {
                synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                ItemIndex = 0;
                if (projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0) {
                    for (ProjectFileInfo fileInfo : projectMemoInfo.fileInfos) {
                        if (fileInfo.getItemIndex() > ItemIndex) {
                            ItemIndex = fileInfo.getItemIndex();
                        }
                    }
                }
                ItemIndex++;
                synchronousJsonData.put("ItemIndex", ItemIndex);
            }
            synchronousData.setData(synchronousJsonData.toString());
            // A memo created here is marked as an unsubmitted local entry, with the current user's
            // details; the cloud URL prefix is removed from the face image path.
            if (projectMemoInfo == null) {
                projectMemoInfo = new ProjectMemoInfo();
                projectMemoInfo.setLocalCacheUnSubmit(true);
                projectMemoInfo.setId(SourceId);
                projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                projectMemoInfo.setIsRead(1);
                projectMemoInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
            }
            projectMemoInfo.setState(2);
            if (selectedProjectGroup != null) {
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
            }
            projectMemoInfo.setSourceType(1);
            // The project id comes from the selected group when there is one, otherwise from the
            // selected project.
            projectMemoInfo.setProjectId(selectedProjectGroup != null ? selectedProjectGroup.getProjectId() : projectId);
            if (selectedMembers.size() > 0) projectMemoInfo.setIsNeedConfirm(1);
            else projectMemoInfo.setIsNeedConfirm(2);
            projectMemoInfo.setMem(Content);
            projectMemoInfo.setTitle(Title);
            projectMemoInfo.setProjectPhaseId(PhaseId);
            projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
            projectMemoInfo.setReadAuthority(Authority);
            // A new memo takes the current selection here. A memo already on the server keeps its
            // stored lists, so a save repeated after a failed call still diffs against them, and
            // the index scan further down reads the stored files.
            if (synchronousData.getRecordState() != 2) {
                projectMemoInfo.fileInfos = selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
                projectMemoInfo.authorityInfos = authorityInfos;
            }
            showProgressDialog();
            if (AbAppUtil.isNetworkAvailable(this)) {
                if (addFiles.size() > 0) {
                    // upload at most 20 files per request
                    List<ProjectFileInfo> files = new ArrayList<>();
                    // Example: 25 new files send the first 20 now and leave 5 in addFiles.
                    if (addFiles.size() >= 20) {
                        files.addAll(addFiles.subList(0, 20));
                    } else
                        files.addAll(addFiles);
                    addFiles.removeAll(files);
                    List<String> filePahts = new ArrayList<>();
                    String fileIds = "";
                    String FileDateTimes = "";
                    // File ids and photo times are joined with ";" and the trailing ";" is cut at
                    // the end; files is never empty here, so the cut is in range.
                    for (ProjectFileInfo fileInfo : files) {
                        filePahts.add(fileInfo.getLocalPath());
                        fileIds += fileInfo.getId() + ";";
                        String photoDateTime = "";
                        try {
                            // A JPEG's EXIF DateTime is used; a read error or a missing tag falls
                            // back to the current time from Utils.
                            if(RUtils.isJPG(fileInfo.getLocalOriginalPath())){
                                ExifInterface newExif = new ExifInterface(fileInfo.getLocalOriginalPath());
                                photoDateTime = newExif.getAttribute(ExifInterface.TAG_DATETIME);}
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (RUtils.isEmpty(photoDateTime))
                            photoDateTime = Utils.getCurrentPhotoDateTime();
                        FileDateTimes += photoDateTime + ";";
                    }
                    fileIds = fileIds.substring(0, fileIds.length() - 1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                    // Recomputed from projectMemoInfo.fileInfos, which for a new memo is now
                    // selectFileInfos, so the selected files' own indexes count too.
                    ItemIndex = 0;
                    if (projectMemoInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo fileInfo : projectMemoInfo.fileInfos) {
                            if (fileInfo.getItemIndex() > ItemIndex) {
                                ItemIndex = fileInfo.getItemIndex();
                            }
                        }
                    }
                    ItemIndex++;
                    // With files pending, the upload starts and no create or modify call is made
                    // in this method.
                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(),
                            synchronousData.getSourceType(),
                            synchronousData.getId(),
                            fileIds,
                            FileDateTimes,
                            ItemIndex,
                            filePahts);
                } else {
                    // Without new files, RecordState 2 calls modify with the memo id and
                    // RecordState 1 calls create.
                    if (synchronousData.getRecordState() == 2)
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), row, suite);
                    else if (synchronousData.getRecordState() == 1)
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), row, suite);
                }
            } else {
                // Offline, the memo is saved to the local database only when local caching is
                // supported; otherwise only a toast is shown.
                if (!GlobalData.getInstace().isSupportLocalCache) {
                    showToast(getString(R.string.notify_no_network));
                } else {
                    projectMemoPresenter.insertLocalDb(projectMemoInfo);
                }
            }
        }catch (JSONException e){
            // Any JSONException stops the rest of the save after logging, so nothing is sent or
            // stored.
            e.printStackTrace();
        }
    }

    @Override
    public void getDefaultNotifyInfoOnSuccess(ArrayList<NotifyInfo> notifyInfos) {
        super.getDefaultNotifyInfoOnSuccess(notifyInfos);
        // Only the first NotifyInfo is used; a null or empty list leaves title and content as they
        // are.
        if(notifyInfos!=null && !notifyInfos.isEmpty())
        {
            et_memo_title.setText(notifyInfos.get(0).getMessageTitle());
            et_memo_content.setText(notifyInfos.get(0).getMessage());
        }
    }

    /**
     * Bound through the ViewBinding's debouncing listener; the body is empty, so clicks have no
     * effect.
     */
    @OnClick({R.id.rlt_memo_project_note})
    public void onViewClicked() {

    }
}
