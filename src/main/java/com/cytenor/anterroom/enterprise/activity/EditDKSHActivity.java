/*
 * Builds a payment-arrival review memo for one project. The user picks a confirmation date and
 * writes text, and save turns these into a JSON memo row plus a "suite" of sign and file entity
 * changes, all wrapped in a SynchronousData record. For a new memo, or one only cached locally and
 * not yet submitted, every selected signer and file counts as new. For a memo already on the
 * server, the selections are compared with its stored signInfos and fileInfos, so only the
 * differences are sent. With a network, new files are uploaded first in batches of at most 20;
 * otherwise the memo is created or modified directly, and offline it is stored locally when local
 * caching is enabled.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.util.AbAppUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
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

/**
 * 到款审核
 */
public class EditDKSHActivity extends BaseEditComplicateMemoActivity {

    /**
     * Shows the confirmation date; save sends its text as the memo date, and the picker parses it
     * back as yyyy-MM-dd.
     */
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.rlt_pay_time)
    RelativeLayout rltPayTime;

    /**
     * Amount from the "Total" intent extra, 0 when the extra is absent; it goes into the memo row
     * unchanged.
     */
    private double total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_dksh);
        ButterKnife.bind(this);
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        total = getIntent().getDoubleExtra("Total", 0);
    }

    @Override
    public void setupView() {
        // Assigned before the base setup runs, so that setup sees this value.
        project_group_code = "1";
        super.setupView();

        // Defaults to today; when an existing memo is being edited, its stored MemoDate in seconds
        // replaces that default.
        tvPayTime.setText(Utils.getCurrentDate());
        if(projectMemoInfo != null){
            tvPayTime.setText(Utils.secondToDate(projectMemoInfo.getMemoDate()));
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if(selectedProjectInfo != null){
            // The header uses a name shortened by RUtils.getSubString with limit 8, while save
            // builds Title from the full name.
            tv_edit_title.setText("【"+ RUtils.getSubString(selectedProjectInfo.getName(), 8)+"】到款审核");
        }
    }

    @OnClick({R.id.rlt_pay_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlt_pay_time:
                showBackTimePicker();
                break;
        }
    }

    /**
     * The picker opens at the date currently shown, and the confirmed date is written back to
     * tvPayTime as yyyy-MM-dd.
     */
    private void showBackTimePicker(){
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        Date date = getDateYMD(tvPayTime.getText().toString().trim());
        // If the shown text does not parse, getDateYMD hands back the current time, so the picker
        // starts at now.
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择日期");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date datee) {
                tvPayTime.setText(getStringDate(datee));
            }
        });
        dialog.show();
    }

    public String getStringDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Returns the current time when the text cannot be parsed, for example an empty string, after
     * printing the ParseException.
     */
    public Date getDateYMD(String datee){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try{
            date = formatter.parse(datee);
        }catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    @Override
    public void save(View v) {
        // Validation stops at the first gap: an empty date comes first, then empty review text,
        // each with its own toast and nothing saved.
        String payTime = tvPayTime.getText().toString().trim();
        if(payTime.length()==0){
            showToast("请选择确认时间");
            return;
        }
        if((et_memo_content.getText().toString().trim()).length() == 0){
            showToast("请输入审核内容");
            return;
        }

        Title = "【"+ selectedProjectInfo.getName()+"】到款审核";
        Content = "到款确认时间："+payTime+"\n";
        Content = Content + "说明："+et_memo_content.getText().toString().trim();

        // Empty when no project is selected; this id is written into the row and into each new
        // sign entry.
        String projectId = "";
        if(selectedProjectInfo != null){
            projectId = selectedProjectInfo.getId();
        }

        // Fixed phase id; the same value goes into the row's ProjectPhaseId and onto the cached
        // memo.
        String PhaseId = "00000000-0000-0000-0000-000000000000";

        // A new memo gets a random UUID, and an edit reuses the memo's own id; this one value is
        // the row Id, the SynchronousData Id and SourceId, and the cached memo's id.
        String SourceId = UUID.randomUUID().toString();
        if(projectMemoInfo != null){
            SourceId = projectMemoInfo.getId();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", SourceId);
            jsonObject.put("Labels", "到款审核");
            jsonObject.put("LabelCode", "T0210");
            jsonObject.put("ProjectId", projectId);
            jsonObject.put("ProjectPhaseId",PhaseId);
            jsonObject.put("ProjectPhaseName","");
            jsonObject.put("Title",Title);
            jsonObject.put("Total", total);
            jsonObject.put("Mem", Content);
            jsonObject.put("MemoDate", Utils.dateStringToSecondString(tvPayTime.getText().toString().trim()));

            jsonObject.put("ReadAuthority", Authority);
            // State 2 is also set on projectMemoInfo further down, so the row and the cached memo
            // agree.
            jsonObject.put("State", 2);

            JSONObject otherMenJsonObject =  new JSONObject();

            otherMenJsonObject.put("InputMem",et_memo_content.getText().toString().trim());

            String otherMenContextJsonStr = otherMenJsonObject.toString();
            // Stored as "@@" followed by a JSON string, for example @@{"InputMem":"text"}.
            jsonObject.put("OtherMem","@@"+otherMenContextJsonStr);

            // User ids joined with ";" and the trailing separator removed: users A and B give
            // "A;B", and no users give "".
            String NoticeUserIds = "";
            for (EmployeeInfo eInfo:selectedNoticeMembers){
                NoticeUserIds += eInfo.getUserId() + ";";
            }
            if(NoticeUserIds.length()>0){
                NoticeUserIds = NoticeUserIds.substring(0, NoticeUserIds.length()-1);
            }

            jsonObject.put("NoticeUserIds", NoticeUserIds);

            // 1 when at least one signer is selected, 2 when none; the cached memo gets the same
            // rule below.
            if(selectedMembers != null && selectedMembers.size() != 0)
                jsonObject.put("IsNeedConfirm",1);
            else
                jsonObject.put("IsNeedConfirm",2);

            if(selectedProjectGroup != null){
                jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
            }
            // Keeps the row object, because jsonObject is reused for every sign and file entry
            // below.
            JSONObject memoJson = jsonObject;

            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            // An edit of a server memo starts from its stored signers, which are then adjusted; a
            // new or cached memo starts empty and gains one entry per selected member.
            if(projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()){
                projectSignInfos.addAll(projectMemoInfo.signInfos);
            }
            JSONArray signArray = new JSONArray();
            // Replaced with an empty list so that the loops and the later size() check work when
            // nothing was chosen.
            if(selectedMembers == null)
                selectedMembers = new ArrayList<>();
            // New or cached memo: each selected member becomes a sign row with no RecordState,
            // SourceId or Id, and the row's RemarkName takes the nick name.
            if(projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())){
                for(MemberInfo memberInfo : selectedMembers){
                    jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", projectId);
                    jsonObject.put("SourceType", 1);
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getNickName());
                    signArray.put(jsonObject);

                    ProjectSignInfo signInfo = new ProjectSignInfo();
                    signInfo.setRemarkName(memberInfo.getRemarkName());
                    signInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(signInfo);
                }

            }else {
                // Server memo: signers are matched by UserId only, each list against the other.
                ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                ArrayList<MemberInfo> addUsers = new ArrayList<>();
                // A selected member with no stored sign of the same UserId is queued for adding
                // and appended to the local sign list.
                for (MemberInfo memberInfo:selectedMembers){
                    boolean findResult = false;
                    for (ProjectSignInfo projectSignInfo:projectMemoInfo.signInfos){
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                            findResult = true;
                            break;
                        }

                    }
                    if(!findResult){
                        addUsers.add(memberInfo);
                        ProjectSignInfo signInfo = new ProjectSignInfo();
                        signInfo.setRemarkName(memberInfo.getRemarkName());
                        signInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(signInfo);
                    }

                }

                // A stored sign whose UserId is no longer selected is queued for deletion with its
                // stored Id. Example: stored {A,B} and selected {B,C} give C with RecordState 1, A
                // with RecordState 3, and no entry for B.
                for (ProjectSignInfo projectSignInfo:projectMemoInfo.signInfos){
                    boolean findResult = false;
                    for (MemberInfo memberInfo:selectedMembers){
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                            findResult = true;
                            break;
                        }

                    }
                    if(!findResult){
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(projectSignInfo.getId());
                        memberInfo.setUserId(projectSignInfo.getUserId());
                        memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteUsers.add(memberInfo);
                        // projectSignInfos is a separate list filled by addAll, so removing from
                        // it does not disturb this loop over projectMemoInfo.signInfos.
                        projectSignInfos.remove(projectSignInfo);
                    }

                }
                for (MemberInfo memberInfo:deleteUsers){
                    // Delete entries carry RecordState 3 and the stored sign Id so that the exact
                    // record is targeted.
                    jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("SourceType", 1);
                    jsonObject.put("SourceId", projectMemoInfo.getId());
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("RecordState", 3);
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getRemarkName());
                    jsonObject.put("Id", memberInfo.getId());
                    signArray.put(jsonObject);
                }
                for (MemberInfo memberInfo:addUsers){
                    // Add entries carry RecordState 1 and no Id.
                    jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("SourceType", 1);
                    jsonObject.put("SourceId", projectMemoInfo.getId());
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("RecordState", 1);
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getRemarkName());
                    signArray.put(jsonObject);
                }
            }

            JSONArray fileArray = new JSONArray();
            // Rebuilt on every save; it holds only the files that still need uploading.
            addFiles = new ArrayList<>();
            if(projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())) {
                // For a new or cached memo, every selected file goes to upload, and the suite gets
                // no file rows.
                addFiles.addAll(selectFileInfos);
            }else {
                if(selectFileInfos.size() >= 0){
                    List<ProjectFileInfo>  deleteFiles = new ArrayList<>();
                    // Stored files whose Id is missing from the current selection become delete
                    // rows with RecordState 3.
                    for(ProjectFileInfo projectFileInfo:projectMemoInfo.fileInfos){
                        boolean findResult = false;
                        for(ProjectFileInfo seprojectFileInfo:selectFileInfos){
                            if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                findResult = true;
                                break;
                            }
                        }
                        if(!findResult){
                            deleteFiles.add(projectFileInfo);
                        }
                    }

                    // Selected files whose Id is not stored yet go only to addFiles, to be
                    // uploaded, and never into fileArray.
                    for(ProjectFileInfo projectFileInfo:selectFileInfos){
                        boolean findResult = false;
                        for(ProjectFileInfo seprojectFileInfo:projectMemoInfo.fileInfos){
                            if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                findResult = true;
                                break;
                            }
                        }
                        if(!findResult){
                            addFiles.add(projectFileInfo);
                        }
                    }
                    for(ProjectFileInfo fileInfo:deleteFiles){
                        jsonObject = new JSONObject();
                        jsonObject.put("ProjectId", fileInfo.getProjectId());
                        jsonObject.put("SourceType", 1);
                        jsonObject.put("FileId", fileInfo.getId());
                        jsonObject.put("FileDate", fileInfo.getFileDate());
                        jsonObject.put("FileType", fileInfo.getFileType());
                        jsonObject.put("FileName", fileInfo.getFileName());
                        jsonObject.put("FileExt", fileInfo.getFileExt());
                        jsonObject.put("FileSize", fileInfo.getFileSize());
                        jsonObject.put("RecordState", 3);
                        jsonObject.put("ItemIndex", fileInfo.getItemIndex());
                        jsonObject.put("FileInfo", fileInfo.getFileInfo());
                        jsonObject.put("Id", fileInfo.getId());
                        fileArray.put(jsonObject);
                    }
                }
            }
            JSONArray entitisArray = new JSONArray();
            // An entity is added only when its array is non-empty, so the suite's entity array may
            // end up empty.
            if(signArray.length() > 0){
                JSONObject signObject = new JSONObject();
                signObject = Utils.makeEntitie(signObject, "RProjectSign", signArray);
                entitisArray.put(signObject);
            }
            if(fileArray.length() > 0){
                JSONObject fileObject = new JSONObject();
                fileObject = Utils.makeEntitie(fileObject, "RProjectFile", fileArray);
                entitisArray.put(fileObject);
            }
            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);

            // RecordState 1 marks a create and 2 a modify; that choice picks the presenter call
            // further down.
            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            if(projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())){
                synchronousData.setRecordState(1);
            }else {
                synchronousData.setRecordState(2);
            }
            // The payload holds "row" and "suite", plus "fileUpload" and "ItemIndex" when files
            // are pending.
            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", memoJson);
            synchronousJsonData.put("suite", suite);
            Gson gson = new Gson();
            if(addFiles.size() > 0){
                synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                // The next index is the highest stored ItemIndex plus 1. Example: stored indexes 1
                // and 3 give 4, and no stored files give 1.
                ItemIndex = 0;
                if(projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0){
                    for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                        if(projectFileInfo.getItemIndex() > ItemIndex){
                            ItemIndex = projectFileInfo.getItemIndex();
                        }
                    }
                }
                ItemIndex ++;
                synchronousJsonData.put("ItemIndex", ItemIndex);
            }
            synchronousData.setData(synchronousJsonData.toString());

            // A memo without an existing record is built from the logged-in user, with the cloud
            // URL prefix stripped from the face image path.
            if(projectMemoInfo == null){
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
            // Uses the group's project id when a group is selected, otherwise the selected
            // project's id.
            projectMemoInfo.setProjectId(selectedProjectGroup != null ? selectedProjectGroup.getProjectId() : projectId);
            if(selectedMembers.size() > 0)
                projectMemoInfo.setIsNeedConfirm(1);
            else
                projectMemoInfo.setIsNeedConfirm(2);
            projectMemoInfo.setMem(Content);
            projectMemoInfo.setTitle(Title);
            projectMemoInfo.setProjectPhaseId(PhaseId);
            projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
            projectMemoInfo.setReadAuthority(Authority);
            // A new memo's fileInfos becomes the selected list here. A memo already on the server
            // keeps its stored lists, so a save repeated after a failed call still diffs against
            // them, and the index computed below is taken over its stored files.
            if(synchronousData.getRecordState() != 2){
                projectMemoInfo.fileInfos = selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
            }
            showProgressDialog();
            if(AbAppUtil.isNetworkAvailable(this)) {
                // Uploads come before the memo call, and each batch takes at most 20 files out of
                // addFiles. Example: 45 pending files send 20 and leave 25 in addFiles.
                if(addFiles.size() > 0){
                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                    if(addFiles.size() >= 20){
                        projectFileInfos.addAll(addFiles.subList(0,20));
                    }else {
                        projectFileInfos.addAll(addFiles);
                    }
                    addFiles.removeAll(projectFileInfos);
                    // filePaths, fileIds and FileDateTimes stay in the same order; the ids and
                    // times are joined with ";".
                    List<String> filePaths = new ArrayList<>();
                    String fileIds = "";
                    String FileDateTimes = "";
                    for(ProjectFileInfo projectFileInfo :projectFileInfos){
                        filePaths.add(projectFileInfo.getLocalPath());
                        fileIds = fileIds + projectFileInfo.getId() + ";";
                        String fileDateTime = "";
                        try {
                            // For a JPG original, the EXIF DateTime is used; an IOException or a
                            // missing tag falls back to the current photo time.
                            if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())){
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                fileDateTime  = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if(RUtils.isEmpty(fileDateTime)){
                            fileDateTime = Utils.getCurrentPhotoDateTime();
                        }
                        FileDateTimes = FileDateTimes + fileDateTime +";";
                    }
                    // Safe to trim, because this branch runs only with at least one file, so both
                    // strings end in ";".
                    fileIds = fileIds.substring(0, fileIds.length()-1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length()-1);
                    // For a new memo, fileInfos was just set to the selection, so the index here
                    // covers those files.
                    ItemIndex = 0;
                    if(projectMemoInfo.fileInfos.size() > 0){
                        for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                            if(projectFileInfo.getItemIndex() > ItemIndex){
                                ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                    }
                    ItemIndex ++;
                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, ItemIndex, filePaths);
                }else {
                    // With no files to upload, state 2 modifies the server memo and state 1
                    // creates it.
                    if(synchronousData.getRecordState() == 2){
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(),synchronousData.getId(),memoJson,suite);
                    }else if(synchronousData.getRecordState() == 1){
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(),memoJson,suite);
                    }
                }
            }else {
                // Offline, the memo is cached only when local caching is supported; otherwise a
                // no-network toast is shown.
                if(!GlobalData.getInstace().isSupportLocalCache){
                    showToast(getString(R.string.notify_no_network));
                } else {
                    projectMemoPresenter.insertLocalDb(projectMemoInfo);
                }
            }

        }catch (JSONException e1) {
            // A JSON error is only printed, and the save ends without any request or message.
            e1.printStackTrace();
        }
    }
}
