/*
 * Builds and submits a start-of-work feedback memo for a project, using the fields and presenters
 * of BaseEditComplicateMemoActivity: the selected project, group, members, files, location and the
 * memo presenters. save requires at least one photo and a chosen project group. It then builds a
 * memo row JSON and a suite of sign and file changes, and wraps both in a SynchronousData record.
 * From there it uploads new files in batches of up to 20, creates or modifies the memo, or stores
 * it locally when offline with local cache enabled. After a create or modify succeeds, the
 * project's start date is set to now and the linked plan node, if any, is modified with state 2.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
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
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.ModifyPlanPresenter;
import com.cytenor.anterroom.enterprise.view.ModifyPlanView;
import com.cytenor.anterroom.project.activity.ProjectGroupPickerActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditStartWorkFeedBackActivity extends BaseEditComplicateMemoActivity implements ModifyProjectView, ModifyPlanView {
    /**
     * Plan node (project phase) this feedback belongs to. It is filled in setupIntent, written
     * into the memo as ProjectPhaseId/ProjectPhaseName, and passed to modifyPlan after a
     * successful save. getStringExtra gives null when the extra is absent.
     */
    private String NodeId = "";
    private String NodeName = "";

    /**
     * Shows NodeName. It is looked up right after the layout is set, because findViewById needs
     * the inflated layout.
     */
    private TextView text_start_project_note;

    /**
     * Used only by saveProjectStartDate; its results come back through the ModifyProjectView
     * callbacks below.
     */
    private ModifyProjectPresenter modifyProjectPresenter;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_start_work_feed_back);
        text_start_project_note = (TextView)findViewById(R.id.text_start_project_note);
    }

    @Override
    public void setupPresenter() {
        // super runs first so the base presenters exist. This class then adds its own project and
        // plan presenters, which the success callbacks use.
        super.setupPresenter();
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        modifyPlanPresenter = new ModifyPlanPresenter(this);
    }

    @Override
    public void setupIntent() {
        // super.setupIntent runs first so projectMemoInfo is already set. When an existing memo is
        // being edited, its stored phase id and name replace the intent extras.
        super.setupIntent();
        NodeId = getIntent().getStringExtra("NodeId");
        NodeName = getIntent().getStringExtra("NodeName");
        if (projectMemoInfo != null){
            NodeId = projectMemoInfo.getProjectPhaseId();
            NodeName = projectMemoInfo.getProjectPhaseName();
        }
    }

    @Override
    public void setupView() {
        // Set before super.setupView() so the base view setup already sees group code "1".
        project_group_code = "1";
        super.setupView();
        text_start_project_note.setText(RUtils.filerEmpty(NodeName));
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null && selectedProjectInfo != null){
            // Header reads 【name】开工反馈 ("start work feedback"), with the project name shortened by
            // RUtils.getSubString to 8.
            tv_edit_title.setText("【"+RUtils.getSubString(selectedProjectInfo.getName(),8 )+"】开工反馈");
        }
    }

    /**
     * Each press either stops early (no photos, or no group yet) or runs one full save attempt.
     * The attempt chooses among three paths: upload a file batch, call create/modify directly, or
     * cache locally.
     */
    @Override
    public void save(View view) {
        // At least one photo is required; the toast asks for start-of-work site photos.
        if (selectFileInfos.size() == 0) {
            showToast("请上传开工现场图片");
        } else {
            // With no group chosen, the group picker opens for the current project with
            // "select"="auto" and request code 2005, and nothing is saved on this press.
            if (selectedProjectGroup == null) {
                Intent intent = new Intent(this, ProjectGroupPickerActivity.class);
                if (selectedProjectInfo != null) {
                    intent.putExtra("Id", selectedProjectInfo.getId());
                }
                intent.putExtra("select", "auto");
                startActivityForResult(intent, 2005);
            }else {
                // The stored title uses the full project name, unlike the shortened header from
                // setupData.
                Title = "【"+selectedProjectInfo.getName()+"】开工反馈";
                Content = et_memo_content.getText().toString().trim();
                String projectId = "";

                if (selectedProjectInfo != null)
                    projectId = selectedProjectInfo.getId();

                String PhaseId = "00000000-0000-0000-0000-000000000000";

                // A new memo gets a random UUID. An existing memo keeps its id, which then serves
                // as the memo Id, the SynchronousData id and its source id.
                String SourceId = UUID.randomUUID().toString();
                if (projectMemoInfo != null){
                    SourceId = projectMemoInfo.getId();
                }

                JSONObject memoJson = new JSONObject();
                try {
                    memoJson.put("Id", SourceId);
                    memoJson.put("ProjectId", projectId);
                    memoJson.put("ProjectPhaseId", NodeId);
                    memoJson.put("ProjectPhaseName", NodeName);
                    memoJson.put("Title", Title);
                    memoJson.put("Mem", Content);
                    memoJson.put("Labels", "开工反馈");
                    memoJson.put("LabelCode", "T0130");
                    JSONObject posJson = new JSONObject();

                    // Position is written for a new memo, a locally unsubmitted memo, or when the
                    // user picked a location again.
                    if (projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit() || boolean_select_location) {
                        // A real POI (id not "0") supplies Longitude/Latitude, while the device
                        // fix still fills the Location fields. Otherwise the device fix fills all
                        // four.
                        if (poiItem != null && !poiItem.getPoiId().equals("0")) {
                            posJson.put("Longitude", poiItem.getLatLonPoint().getLongitude());
                            posJson.put("Latitude", poiItem.getLatLonPoint().getLatitude());
                            posJson.put("LocationLongitude", longitude);
                            posJson.put("LocationLatitude", latitude);
                            posJson.put("PoiId", poiItem.getPoiId());
                        } else {
                            posJson.put("Longitude", longitude);
                            posJson.put("Latitude", latitude);
                            posJson.put("LocationLongitude", longitude);
                            posJson.put("LocationLatitude", latitude);
                        }
                        // PositionParams holds the position JSON as a string prefixed with "@@".
                        memoJson.put("PositionParams", "@@" + posJson.toString());
                        memoJson.put("Position", moduleAddress);
                    }
                    // For an existing memo without a new location, the stored position wins. This
                    // also overwrites moduleAddress set just above when the memo is locally
                    // unsubmitted.
                    if (!boolean_select_location && projectMemoInfo != null) {
                        memoJson.put("Position", projectMemoInfo.getPosition());
                    }

                    memoJson.put("ReadAuthority", Authority);
                    memoJson.put("State", 2);
                    // IsNeedConfirm is 1 when any member must confirm, and 2 when none is
                    // selected; projectMemoInfo gets the same value below.
                    if (selectedMembers == null || selectedMembers.size() == 0)
                        memoJson.put("IsNeedConfirm", 2);
                    else
                        memoJson.put("IsNeedConfirm", 1);
                    if (selectedProjectGroup != null) {
                        memoJson.put("ProjectGroupId", selectedProjectGroup.getId());
                    }

                    // Only a memo already on the server brings its stored authorities; otherwise
                    // the list stays empty.
                    ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
                    if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                        authorityInfos.addAll(projectMemoInfo.authorityInfos);

                    // Starts as a copy of the stored signers for a server memo, then the member
                    // diff below adds and removes entries in it.
                    ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();

                    if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                        projectSignInfos.addAll(projectMemoInfo.signInfos);
                    }

                    JSONArray signArray = new JSONArray();
                    // A null selection becomes an empty list, so the loops here and the size check
                    // further down work without null tests.
                    if (selectedMembers == null) {
                        selectedMembers = new ArrayList<>();
                    }
                    // For a memo already on the server, selected members are compared with stored
                    // signers by userId. Example: stored {A,B} and selected {B,C} sends C as
                    // RecordState 1 and A as RecordState 3 with its sign Id; B is not sent.
                    if (projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                        ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                        ArrayList<MemberInfo> addUsers = new ArrayList<>();

                        // Each selected member with no matching stored signer goes into addUsers
                        // and gets a new ProjectSignInfo in the copied list.
                        for (MemberInfo memberInfo : selectedMembers
                                ) {
                            boolean find = false;
                            for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos
                                    ) {
                                if (memberInfo.getUserId().equals(projectSignInfo.getUserId()))
                                    find = true;
                            }
                            if (!find) {
                                addUsers.add(memberInfo);
                                ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                                projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                                projectSignInfo.setUserId(memberInfo.getUserId());
                                projectSignInfos.add(projectSignInfo);
                            }
                        }
                        // Each stored signer no longer selected becomes a MemberInfo carrying the
                        // sign record Id, so its delete entry can name that record. Removal is
                        // from the copy, not from the list being iterated.
                        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos
                                ) {
                            boolean find = false;
                            for (MemberInfo memberInfo : selectedMembers
                                    ) {
                                if (memberInfo.getUserId().equals(projectSignInfo.getUserId()))
                                    find = true;
                            }
                            if (!find) {
                                MemberInfo memberInfo = new MemberInfo();
                                memberInfo.setId(projectSignInfo.getId());
                                memberInfo.setUserId(projectSignInfo.getUserId());
                                memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                                deleteUsers.add(memberInfo);
                                projectSignInfos.remove(projectSignInfo);
                            }
                        }
                        // Delete entries carry RecordState 3 and the existing sign record Id.
                        for (MemberInfo memberInfo : deleteUsers
                                ) {
                            JSONObject signJson = new JSONObject();
                            signJson.put("ProjectId", selectedProjectInfo.getId());
                            signJson.put("SourceType", 1);
                            signJson.put("SourceId", projectMemoInfo.getId());
                            signJson.put("UserId", memberInfo.getUserId());
                            signJson.put("RecordState", 3);
                            signJson.put("SignContent", "");
                            signJson.put("RemarkName", memberInfo.getRemarkName());
                            signJson.put("Id", memberInfo.getId());
                            signArray.put(signJson);
                        }
                        // Add entries carry RecordState 1 and no Id, and are tied to the memo
                        // through SourceId.
                        for (MemberInfo memberInfo : addUsers
                                ) {
                            JSONObject signJson = new JSONObject();
                            signJson.put("ProjectId", selectedProjectInfo.getId());
                            signJson.put("SourceType", 1);
                            signJson.put("SourceId", projectMemoInfo.getId());
                            signJson.put("UserId", memberInfo.getUserId());
                            signJson.put("RecordState", 1);
                            signJson.put("SignContent", "");
                            signJson.put("RemarkName", memberInfo.getRemarkName());
                            signArray.put(signJson);
                        }
                    } else {
                        // For a new or locally unsubmitted memo, every selected member becomes a
                        // sign entry with no RecordState, SourceId or Id.
                        for (MemberInfo memberInfo : selectedMembers
                                ) {
                            JSONObject signJson = new JSONObject();
                            signJson.put("ProjectId", projectId);
                            signJson.put("SourceType", 1);
                            signJson.put("UserId", memberInfo.getUserId());
                            signJson.put("SignContent", "");
                            signJson.put("RemarkName", memberInfo.getNickName());
                            signArray.put(signJson);

                            ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                            projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                            projectSignInfo.setUserId(memberInfo.getUserId());
                            projectSignInfos.add(projectSignInfo);
                        }
                    }
                    JSONArray fileArray = new JSONArray();
                    // Reset on each save; holds only the files that still need uploading.
                    addFiles = new ArrayList<>();
                    // For a server memo, files are compared by Id. Stored files no longer selected
                    // become RecordState 3 entries in fileArray. Newly selected files go to
                    // addFiles and are sent by upload, not as file entities. Files that were kept
                    // produce nothing.
                    if (projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {

                        List<ProjectFileInfo> deleteFiles = new ArrayList<ProjectFileInfo>();
                        if (selectFileInfos.size() >= 0) {

                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos
                                    ) {
                                boolean find = false;
                                for (ProjectFileInfo seprojectFileInfo : selectFileInfos
                                        ) {
                                    if (projectFileInfo.getId().equals(seprojectFileInfo.getId()))
                                        find = true;
                                }
                                if (!find) {
                                    deleteFiles.add(projectFileInfo);
                                }
                            }

                            for (ProjectFileInfo projectFileInfo : selectFileInfos
                                    ) {
                                boolean find = false;
                                for (ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos
                                        ) {
                                    if (projectFileInfo.getId().equals(seprojectFileInfo.getId()))
                                        find = true;
                                }
                                if (!find) {
                                    addFiles.add(projectFileInfo);
                                }
                            }

                            // Each dropped file is sent with its full stored metadata so the
                            // delete entry matches the existing record.
                            for (ProjectFileInfo fileInfo : deleteFiles
                                    ) {
                                JSONObject fileJson = new JSONObject();
                                fileJson.put("ProjectId", fileInfo.getProjectId());
                                fileJson.put("SourceType", 1);
                                fileJson.put("FileId", fileInfo.getId());
                                fileJson.put("FileDate", fileInfo.getFileDate());
                                fileJson.put("FileType", fileInfo.getFileType());
                                fileJson.put("FileName", fileInfo.getFileName());
                                fileJson.put("FileExt", fileInfo.getFileExt());
                                fileJson.put("FileSize", fileInfo.getFileSize());
                                fileJson.put("RecordState", 3);
                                fileJson.put("ItemIndex", fileInfo.getItemIndex());
                                fileJson.put("FileInfo", fileInfo.getFileInfo());
                                fileJson.put("Id", fileInfo.getId());
                                fileArray.put(fileJson);
                            }
                        }
                    } else {
                        // A new or locally unsubmitted memo uploads every selected file.
                        addFiles.addAll(selectFileInfos);
                    }

                    JSONArray entitisArray = new JSONArray();
                    // Each entity is added only when it has entries, so the suite can end up with
                    // an empty entity array.
                    if (signArray.length() > 0) {
                        JSONObject signEntity = new JSONObject();
                        signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                        entitisArray.put(signEntity);
                    }

                    if (fileArray.length() > 0) {
                        JSONObject fileEntity = new JSONObject();
                        fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);
                        entitisArray.put(fileEntity);

                    }
                    JSONObject suite = new JSONObject();
                    suite = Utils.makeSuite(suite, entitisArray);

                    // RecordState 1 means create (new or locally unsubmitted memo); 2 means modify
                    // (memo already on the server). The branches below dispatch on this value.
                    synchronousData = new SynchronousData();
                    synchronousData.setSourceType(1);
                    synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                    synchronousData.setProjectId(selectedProjectInfo.getId());
                    synchronousData.setId(SourceId);
                    synchronousData.setSourceId(SourceId);
                    if (projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())) {
                        synchronousData.setRecordState(1);
                    } else {
                        synchronousData.setRecordState(2);
                    }

                    // The record's data holds the memo row and the suite. When files are pending,
                    // it also holds them as JSON under fileUpload, plus an ItemIndex.
                    JSONObject synchronousJsonData = new JSONObject();
                    synchronousJsonData.put("row", memoJson);
                    synchronousJsonData.put("suite", suite);
                    Gson gson = new Gson();

                    if (addFiles.size() > 0) {
                        synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                        // The next ItemIndex is one above the highest stored index. Example:
                        // stored indices 1 and 3 give 4; with no stored files it is 1.
                        ItemIndex = 0;
                        if (projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0) {
                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos
                                    ) {
                                if (projectFileInfo.getItemIndex() > ItemIndex) {
                                    ItemIndex = projectFileInfo.getItemIndex();
                                }
                            }
                        }
                        ItemIndex++;
                        synchronousJsonData.put("ItemIndex", ItemIndex);
                    }

                    synchronousData.setData(synchronousJsonData.toString());
                    // A new memo gets a local object flagged unsubmitted and filled with the
                    // current user's details. The face image has every occurrence of
                    // ANTEROOM_CLOUD_URL removed.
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
                    // selectedProjectGroup is non-null in this branch. The memo's project id comes
                    // from the group, not from selectedProjectInfo.
                    projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                    projectMemoInfo.setSourceType(1);
                    projectMemoInfo.setProjectId(selectedProjectGroup.getProjectId());
                    if (selectedMembers.size() > 0)
                        projectMemoInfo.setIsNeedConfirm(1);
                    else
                        projectMemoInfo.setIsNeedConfirm(2);
                    projectMemoInfo.setMem(Content);
                    projectMemoInfo.setTitle(Title);
                    projectMemoInfo.setProjectPhaseId(NodeId);
                    // The phase name comes from getProjectPhaseName(), not from NodeName.
                    projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                    projectMemoInfo.setReadAuthority(Authority);
                    // A new memo's fileInfos becomes the same list as selectFileInfos here. A memo
                    // already on the server keeps its stored lists, so a save repeated after a
                    // failed call still diffs against them.
                    if (synchronousData.getRecordState() != 2) {
                        projectMemoInfo.fileInfos = selectFileInfos;
                        projectMemoInfo.signInfos = projectSignInfos;
                        projectMemoInfo.authorityInfos = authorityInfos;
                    }

                    showProgressDialog();

                    if (AbAppUtil.isNetworkAvailable(this)) {

                        if (addFiles.size() > 0) {
                            // Upload at most 20 files per request
                            List<ProjectFileInfo> batchFiles = new ArrayList<>();
                            // Example: 45 pending files sends 20 now and leaves 25 in addFiles; 7
                            // files sends all 7.
                            if (addFiles.size() >= 20) {
                                batchFiles.addAll(addFiles.subList(0, 20));
                            } else {
                                batchFiles.addAll(addFiles.subList(0, addFiles.size()));
                            }

                            addFiles.removeAll(batchFiles);

                            List<String> filePaths = new ArrayList<>();
                            String fileIds = "";
                            String FileDateTimes = "";
                            for (ProjectFileInfo projectFileInfo : batchFiles
                                    ) {
                                // The file at the local path is what gets uploaded, but the EXIF
                                // date is read from the local original path, and only for JPGs. A
                                // failed read or missing date falls back to
                                // Utils.getCurrentPhotoDateTime().
                                filePaths.add(projectFileInfo.getLocalPath());
                                fileIds += projectFileInfo.getId() + ";";

                                String time = "";
                                try {
                                    if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                        ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                        time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (RUtils.isEmpty(time))
                                    time = Utils.getCurrentPhotoDateTime();
                                FileDateTimes += time + ";";
                            }
                            // The batch is never empty here, so both strings end in ";" and the
                            // last character can be cut. Example: "a;b;" becomes "a;b".
                            fileIds = fileIds.substring(0, fileIds.length() - 1);
                            FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);

                            // This maximum is taken over projectMemoInfo.fileInfos: the selected
                            // files for a new memo, the stored files for one already on the server.
                            ItemIndex = 0;
                            if (projectMemoInfo.fileInfos.size() > 0) {
                                for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos
                                        ) {
                                    if (projectFileInfo.getItemIndex() > ItemIndex) {
                                        ItemIndex = projectFileInfo.getItemIndex();
                                    }
                                }
                            }
                            ItemIndex++;

                            // This branch starts only the upload; createMemo and modifyProjectMemo
                            // are not called from it.
                            projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(),
                                    fileIds, FileDateTimes, ItemIndex, filePaths);
                        } else {

                            // With no files to upload, the record state picks the call: 2 modifies
                            // the existing memo and 1 creates it. Both send the same row and
                            // suite.
                            if (synchronousData.getRecordState() == 2) {
                                projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                        synchronousData.getProjectId(), synchronousData.getId(), memoJson, suite);
                            } else if (synchronousData.getRecordState() == 1) {
                                projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                        synchronousData.getProjectId(), memoJson, suite);
                            }
                        }
                    } else if (!GlobalData.getInstace().isSupportLocalCache) {
                        showToast(getString(R.string.notify_no_network));
                    } else {
                        // Offline with local cache support, the memo object built above goes to
                        // the local database.
                        projectMemoPresenter.insertLocalDb(projectMemoInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo_) {
        // The project start date is stamped first. The plan node is then modified with state 2
        // only when NodeId is non-empty, and the base handler runs last.
        saveProjectStartDate();

        if (!RUtils.isEmpty(NodeId)){
            modifyPlanPresenter.modifyPlan(NodeId, 2);
        }

        super.onCreateMemoSuccess(projectMemoInfo_);
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo_) {
        // Same sequence as after a create: start date, then plan node, then the base handler.
        saveProjectStartDate();

        if (!RUtils.isEmpty(NodeId)){
            modifyPlanPresenter.modifyPlan(NodeId, 2);
        }

        super.onModifyProjectMemoSuccess(projectMemoInfo_);

    }
    /**
     * Sends the project Id, StartDate set to now and IsCreateLog true. A JSON error is only
     * logged, and modifyProject is still called with whatever was put.
     */
    private void saveProjectStartDate(){
        JSONObject objectJson = new JSONObject();
        try {
            objectJson.put("Id", selectedProjectInfo.getId());
            objectJson.put("StartDate", Utils.getSaveCurrentDate());
            objectJson.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(selectedProjectInfo, objectJson);
    }

    @Override
    public void onModifyProjectSuccess() {
        // After the start date is saved, only this one project is refreshed through the message
        // service.
        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
    }

    /**
     * The remaining project callbacks are left empty; this screen acts only on
     * onModifyProjectSuccess.
     */
    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int error) {

    }

    @Override
    public void onCreateProjectSuccess() {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {

    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String projectId) {

    }
    /**
     * Declared here, but assigned in setupPresenter.
     */
    private ModifyPlanPresenter modifyPlanPresenter;
    /**
     * Plan results are not acted on; the plan modification from the success callbacks has no
     * follow-up here.
     */
    @Override
    public void onModifyPlanSuccess(PlanNodeInfo planItemInfo) {

    }

    @Override
    public void onModifyPlanListSuccess() {

    }

    @Override
    public void onDeletePlanSuccess() {

    }
}
