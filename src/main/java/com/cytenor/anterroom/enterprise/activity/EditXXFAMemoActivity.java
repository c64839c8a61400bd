/*
 * Creates or edits a project memo for a detailed scheme, which carries a quoted amount, members
 * who must confirm it, and attachments grouped by file type, on top of
 * BaseEditComplicateMemoActivity. setupView builds the attachment groups from a dictionary entry
 * and fills them from the memo being edited. save(View) checks the input, then either calls save()
 * directly or, in finalize mode, first completes a project task whose success callback calls
 * save(). save() compares members and files with the stored memo, packs a row and a suite of
 * entity arrays into a SynchronousData record, and then uploads a first batch of new files, sends
 * create or modify directly, or stores the memo locally when there is no network.
 * onProjectUploadFileSuccess continues the batches and, once the last one is done, adds the
 * uploaded file records and sends the create or modify request, sharing fileArray, entitisArray,
 * addFiles and synchronousData with save().
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.enterprise.presenter.CompleteProjectTaskPresenter;
import com.cytenor.anterroom.enterprise.view.FlowTaskView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectFileGroupAdapter;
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

public class EditXXFAMemoActivity extends BaseEditComplicateMemoActivity implements FlowTaskView, AdapterView.OnItemClickListener,ProjectFileGroupAdapter.OnItemClickListener{

    /**
     * Numeric value of the price field, kept current by the text watcher; it is 0 while the field
     * is empty or holds only ".".
     */
    private double quote;
    private MyListView lv_memo_files;
    /**
     * Number of earlier matching memos, filled in by onGetProjectMemoCountSuccess and used to
     * number a new memo's title; it stays 0 until that callback arrives.
     */
    private int count;
    @BindView(R.id.et_memo_quote_price)
    MyEditText etMemoQuotePrice;
    private ProjectFileGroupAdapter projectFileGroupAdapter;
    private CompleteProjectTaskPresenter completeProjectTaskPresenter;
    /**
     * Read from the "fa_final" intent extra. When true, the save button is relabelled, the row is
     * sent with State 3, and saving waits for completeProjectTask to succeed.
     */
    private boolean finalize=false;

    /**
     * Task node code passed to completeProjectTask and, after the task completes, sent as
     * LabelCode in the default notification request.
     */
    private String taskNodeName="T0090";
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_xxfa_memo);
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        completeProjectTaskPresenter=new CompleteProjectTaskPresenter(this);
    }


    @Override
    public void setupView() {
        // Assigned before super.setupView() runs, so the value is already in place during the base
        // class setup.
        project_group_code = "2";
        super.setupView();

        // In finalize mode the save button gets a different label; the save(View) handler is the
        // same for both labels.
        if(finalize)
            btn_save.setText("定稿");
        lv_memo_files = (MyListView)findViewById(R.id.lv_memo_files);
        projectFileGroupAdapter = new ProjectFileGroupAdapter(this);
        projectFileGroupAdapter.setCanAdd(true);
        Dictionary target_dictionary = null;
        // Only the first dictionary whose source type is 11 is used. If there is none,
        // projectFileGroups gets no groups from here and the adapter shows whatever the list
        // already holds.
        for (Dictionary dictionary : GlobalData.getInstace().fujianDictionaries) {
            if (dictionary.getSourceType() == 11) {
                target_dictionary = dictionary;
                break;
            }
        }

        if (target_dictionary != null) {
            // The dictionary name holds ';'-separated numeric codes. For "1;4;" split gives "1"
            // and "4", because Java drops trailing empty parts; an inner empty part such as in
            // "1;;4" is skipped by the isEmpty check.
            String [] fileInfoTypes = target_dictionary.getName().split(";");
            for(String fileInfoType : fileInfoTypes)
            {
                if(!RUtils.isEmpty(fileInfoType))
                {
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    // Integer.parseInt throws NumberFormatException if a part is not a plain
                    // integer, so every non-empty part must be numeric.
                    projectFileGroup.setFileInfoType(Integer.parseInt(fileInfoType));
                    // Codes 1 to 6 and 8 get a fixed display name in this chain. Any other code
                    // still produces a group, but this chain gives it no name.
                    if(fileInfoType.equals("4"))
                        projectFileGroup.setName("报价单");
                    if(fileInfoType.equals("1"))
                        projectFileGroup.setName("PPT");
                    if(fileInfoType.equals("2"))
                        projectFileGroup.setName("初步方案");
                    if(fileInfoType.equals("3"))
                        projectFileGroup.setName("三维图");
                    if(fileInfoType.equals("4"))
                        projectFileGroup.setName("报价单");
                    if(fileInfoType.equals("5"))
                        projectFileGroup.setName("图纸");

                    if(fileInfoType.equals("6"))
                        projectFileGroup.setName("预算");
                    if(fileInfoType.equals("8"))
                        projectFileGroup.setName("合同照片");

                    projectFileGroups.add(projectFileGroup);
                }
            }

        }
        // When editing, each group receives the files of the stored memo group with the same file
        // type; the break means only the first matching stored group is copied.
        if(projectMemoInfo!=null)
        {
            for(ProjectFileGroup projectFileGroup : projectFileGroups)
            {
                for(ProjectFileGroup projectFileGroup1 : projectMemoInfo.projectFileGroups)
                {
                    if(projectFileGroup.getFileInfoType() == projectFileGroup1.getFileInfoType())
                    {
                        projectFileGroup.projectFileInfos.addAll(projectFileGroup1.projectFileInfos);
                        break;
                    }
                }
            }
        }
        projectFileGroupAdapter.setCompanyAppGroups(projectFileGroups);
        projectFileGroupAdapter.setOnItemClickListener(this);
        lv_memo_files.setAdapter(projectFileGroupAdapter);
        if(projectMemoInfo!=null)
        {
            // Pre-fills the amount from the stored total. This triggers the text watcher, so quote
            // is set as well.
            etMemoQuotePrice.setText(RUtils.getDoubleString(projectMemoInfo.getTotal()));
        }
        // A new memo asks for the count of memos whose LabelCode contains T0080 and whose State is
        // not 99. The answer arrives later in onGetProjectMemoCountSuccess and is used for the
        // title number.
        if(projectMemoInfo==null)
        {
            projectMemoPresenter.getProjectMemoListCount(projectId,"pm.State<>99 and pm.LabelCode like '%T0080%' ");
        }
    }

    @Override
    public void setupIntent() {
        super.setupIntent();

        // A missing extra means false, so a normal save path is the default.
        finalize = getIntent().getBooleanExtra("fa_final",false);
        // Only a new memo with a selected project requests default notification info, using
        // LabelCode T0050; the second JSON object is passed empty.
        if(projectMemoInfo==null&&selectedProjectInfo!=null) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            try {
                jsonObject.put("ProjectId", selectedProjectInfo.getId());
                jsonObject.put("LabelCode", "T0050");
                jsonObject.put("ActivityAttrib", 1);
                jsonObject.put("TemplateGroup", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(jsonObject, jsonObject2);
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if(selectedProjectInfo!=null)
        {
            setupProjectInfo();
            // The title shows the project name shortened by RUtils.getSubString with a limit of 8,
            // inside the bracket characters.
            if(selectedProjectInfo!=null)
                tv_edit_title.setText("【"+RUtils.getSubString(selectedProjectInfo.getName(),8)+"】详细方案");
        }
    }
    public void setupProjectInfo(){

    }
    @Override
    public void setupClick() {
        super.setupClick();

        // Keeps quote in step with the price field and trims input to at most two decimal places
        // as the user types.
        etMemoQuotePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString().trim();
                if (RUtils.isEmpty(txt))
                    quote = 0;
                else if (txt.equals("."))
                    quote = 0;
                else {
                    // keep at most two decimal places
                    if (txt.contains(".")) {
                        // Counts the digits after the point. For "12.345", indexOf(".") is 2 and
                        // len is 6 - 1 - 2 = 3, which is more than 2.
                        int len = txt.length() - 1 - txt.indexOf(".");
                        if (len > 2) {
                            // Keeps everything up to two digits after the point, so "12.345"
                            // becomes subSequence(0, 5), which is "12.34".
                            txt = (String) txt
                                    .subSequence(0, txt.indexOf(".") + 3);
                            // setText runs afterTextChanged again. On that second pass only two
                            // decimals remain, so no further trimming happens and the recursion
                            // stops. The cursor is then moved to the end.
                            etMemoQuotePrice.setText(txt);
                            etMemoQuotePrice.setSelection(txt.length());
                        }
                    }

                    // The value is parsed after any trimming, so "12.345" leaves quote at 12.34.
                    quote = Double.parseDouble(txt);
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string. If parsing fails, the stack trace is printed and the
     * current time is returned instead of null.
     */
    public Date getDate(String checkDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(checkDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public String getTime(Date date) //时间转换成字符串
    {
        // A new SimpleDateFormat is made on every call, so calls do not share formatter state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * Formats only the date part, with no time.
     */
    public String getStringDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(date);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    /**
     * Does something only when an existing memo is loaded. For a new memo in finalize mode,
     * nothing is sent, so completeProjectTaskOnSuccess never runs and save() is not called.
     */
    private void completeProjectTask()
    {
        if(projectMemoInfo!=null)
        {
            completeProjectTaskPresenter.completeProjectTask(projectMemoInfo.getProjectId(),taskNodeName);
        }
    }

    @Override
    public void save(View view) {

        // Only an empty field, exactly "0" or a lone "." is rejected here. Checks run in this order and stop
        // at the first failure.
        if(etMemoQuotePrice.getText().toString().trim().length()==0||etMemoQuotePrice.getText().toString().trim().equals("0")||etMemoQuotePrice.getText().toString().trim().equals("."))
        {
            showToast("请填写方案金额");
            return;
        }
        // At least one confirming member must be chosen, so IsNeedConfirm is 1 on any save that
        // passes this check.
        if(selectedMembers.size()==0)
        {
            showToast("请选择要谁确认");
            return;
        }
        // An Authority of -1 blocks saving until the read permission has been chosen.
        if(Authority ==-1)
        {
            showToast(getString(R.string.edit_memo_authority_tip));
            return;
        }
        // In finalize mode the memo is saved only after the task completion callback arrives.
        if(finalize)
        {
            completeProjectTask();
        }else
        {
            save();
        }
    }

    public void save()
    {
        // Content always starts with the amount line; the description line is added only when the
        // description field is not blank.
        Content = "方案金额（元）："+etMemoQuotePrice.getText().toString().trim()+"\n";

        if(et_memo_content.getText().toString().trim().length()!=0)
            Content += "方案说明："+et_memo_content.getText().toString().trim()+"\n";

        // A new memo is numbered from count. With count 2 the title uses 3, so a save made before
        // the count callback arrives numbers it as 1.
        if(projectMemoInfo == null)
            Title = "【"+selectedProjectInfo.getName()+"】"+"第"+(count+1)+"次详细方案";
        else
            Title = projectMemoInfo.getTitle();
        JSONObject OtherMemJson = new JSONObject();
        try {
            // The raw description is also kept separately. It is sent in OtherMem as this JSON
            // with an "@@" prefix.
            OtherMemJson.put("InputMem", et_memo_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String projectId = "";
        if(selectedProjectInfo != null)
            projectId = selectedProjectInfo.getId();
        String PhaseId = "00000000-0000-0000-0000-000000000000";
        // A new memo gets a fresh random id, and an edited memo reuses its own id. This value
        // becomes the row Id and both ids of synchronousData.
        String SourceId =  UUID.randomUUID().toString();
        if(projectMemoInfo != null)
            SourceId = projectMemoInfo.getId();
        JSONObject rowJson = new JSONObject();
        try {
            rowJson.put("Id", SourceId);
            rowJson.put("ProjectId", projectId);
            rowJson.put("ProjectPhaseId", PhaseId);
            rowJson.put("ProjectPhaseName", getProjectPhaseName());
            rowJson.put("Title", Title);
            rowJson.put("Mem", Content);
            rowJson.put("Labels", "详细方案");
            rowJson.put("LabelCode", "T0080");
            // Parsing is expected to succeed here because save(View) has already rejected an empty
            // field, "0" and ".".
            rowJson.put("Total",Double.parseDouble(etMemoQuotePrice.getText().toString().trim()));
            rowJson.put("OtherMem", "@@"+OtherMemJson.toString());
            String noticeUserIds = "";
            for(EmployeeInfo employeeInfo : selectedNoticeMembers)
            {
                // Builds "a;b;" and then drops the last character, giving "a;b". With no notice
                // members the value is an empty string.
                noticeUserIds += employeeInfo.getUserId()+";";
            }
            if(noticeUserIds.length()>0)
            {
                noticeUserIds = noticeUserIds.substring(0,noticeUserIds.length()-1);
            }
            rowJson.put("NoticeUserIds", noticeUserIds);
            rowJson.put("ReadAuthority", Authority);
            // The row State is 3 in finalize mode and 2 otherwise.
            if(finalize)
                rowJson.put("State", 3);
            else
                rowJson.put("State", 2);
            if(selectedMembers != null && selectedMembers.size() != 0)
                rowJson.put("IsNeedConfirm", 1);
            else
                rowJson.put("IsNeedConfirm", 2);
            if(selectedProjectGroup != null)
                rowJson.put("ProjectGroupId", selectedProjectGroup.getId());

            // Authority and sign lists start as copies of the stored memo's lists only for a memo
            // already on the server. A new or local-only memo starts with empty lists.
            ArrayList<ProjectAuthorityInfo> temp_authorityInfos = new ArrayList<>();
            if(projectMemoInfo!=null&&!projectMemoInfo.isLocalCacheUnSubmit())
                temp_authorityInfos.addAll(projectMemoInfo.authorityInfos);
            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            if(projectMemoInfo!=null&&!projectMemoInfo.isLocalCacheUnSubmit())
                projectSignInfos.addAll(projectMemoInfo.signInfos);

            JSONArray signArray = new JSONArray();
            if(selectedMembers == null)
                selectedMembers = new ArrayList<>();
            // A new or local-only memo sends every selected member as a plain sign record and adds
            // each one to projectSignInfos.
            if(projectMemoInfo == null || (projectMemoInfo!=null&&projectMemoInfo.isLocalCacheUnSubmit()))
            {
                for(MemberInfo memberInfo : selectedMembers)
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", projectId);
                    jsonObject.put("SourceType", 1);
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getNickName());
                    signArray.put(jsonObject);

                    ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                    projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            }else
            {
                // For a memo already on the server, only the differences are sent. Members not yet
                // signed become additions, and stored signers who are no longer selected become
                // deletions.
                ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                ArrayList<MemberInfo> addUsers = new ArrayList<>();
                for(MemberInfo memberInfo : selectedMembers)
                {
                    boolean find = false;
                    for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos)
                    {
                        // Members are matched to sign records by user id, so two entries with the
                        // same user id count as one person.
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId()))
                        {
                            find = true;
                            break;
                        }
                    }
                    if(!find){
                        addUsers.add(memberInfo);
                        ProjectSignInfo tgt_projectSignInfo = new ProjectSignInfo();
                        tgt_projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        tgt_projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(tgt_projectSignInfo);
                    }
                }
                for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos)
                {
                    boolean find = false;
                    for(MemberInfo memberInfo : selectedMembers)
                    {
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            find = true;
                            break;
                        }
                    }
                    if(!find)
                    {
                        MemberInfo tgt_memberInfo = new MemberInfo();
                        tgt_memberInfo.setId(projectSignInfo.getId());
                        tgt_memberInfo.setUserId(projectSignInfo.getUserId());
                        tgt_memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteUsers.add(tgt_memberInfo);
                        // Removes the same sign object that was copied into projectSignInfos
                        // above, so the local list ends up matching the new selection.
                        projectSignInfos.remove(projectSignInfo);
                    }
                }
                // Deletion records carry RecordState 3 and the existing sign Id, so the server can
                // tell which record to remove.
                for(MemberInfo memberInfo : deleteUsers)
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("SourceType", 1);
                    jsonObject.put("SourceId", projectMemoInfo.getId());
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("RecordState", 3);
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getRemarkName());
                    jsonObject.put("Id",memberInfo.getId());
                    signArray.put(jsonObject);
                }
                // Addition records carry RecordState 1 and no Id.
                for(MemberInfo memberInfo : addUsers)
                {
                    JSONObject jsonObject = new JSONObject();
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
            // fileArray and addFiles are recreated on each save because onProjectUploadFileSuccess
            // appends to them after the uploads finish.
            fileArray = new JSONArray();
            addFiles = new ArrayList<>();

            if(projectMemoInfo == null || (projectMemoInfo!=null&&projectMemoInfo.isLocalCacheUnSubmit()))
            {
                // For a new or local-only memo every selected file is treated as a new upload.
                addFiles.addAll(all_selectFileInfos);
            }else
            {

                // For a stored memo, files are matched by id. Stored files missing from the
                // selection are deleted, and selected files missing from the stored list are
                // added.
                if(all_selectFileInfos.size()>=0)
                {
                    List<ProjectFileInfo> deleteFiles = new ArrayList<>();

                    for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos)
                    {
                        boolean find = false;
                        for(ProjectFileInfo seprojectFileInfo : all_selectFileInfos)
                        {
                            if(projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            deleteFiles.add(projectFileInfo);
                        }
                    }
                    for(ProjectFileInfo projectFileInfo : all_selectFileInfos)
                    {
                        boolean find = false;
                        for(ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos)
                        {
                            if(projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            addFiles.add(projectFileInfo);
                        }
                    }
                    // Deletion records go into fileArray with RecordState 3 and the file's own Id.
                    for(ProjectFileInfo projectFileInfo : deleteFiles)
                    {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ProjectId", projectFileInfo.getProjectId());
                        jsonObject.put("SourceType", 1);
                        jsonObject.put("FileId", projectFileInfo.getId());
                        jsonObject.put("FileDate", projectFileInfo.getFileDate());
                        jsonObject.put("FileType", projectFileInfo.getFileType());
                        jsonObject.put("FileName", projectFileInfo.getFileName());
                        jsonObject.put("FileExt", projectFileInfo.getFileExt());
                        jsonObject.put("FileSize", projectFileInfo.getFileSize());
                        jsonObject.put("RecordState", 3);
                        jsonObject.put("ItemIndex", projectFileInfo.getItemIndex());
                        jsonObject.put("FileInfo", projectFileInfo.getFileInfo());
                        jsonObject.put("Id", projectFileInfo.getId());
                        fileArray.put(jsonObject);
                    }
                }
            }

            entitisArray = new JSONArray();
            if(signArray.length() > 0)
            {
                JSONObject projectSign_entitiy = new JSONObject();
                projectSign_entitiy = Utils.makeEntitie(projectSign_entitiy,"RProjectSign",signArray);
                entitisArray.put(projectSign_entitiy);
            }

            // The file entity is added now only when nothing needs uploading. Otherwise the
            // deletion records stay in fileArray and are sent together with the uploaded file
            // records in onProjectUploadFileSuccess.
            if(addFiles.size() == 0 && fileArray.length() > 0)
            {
                JSONObject projectFile_entitiy = new JSONObject();
                projectFile_entitiy = Utils.makeEntitie(projectFile_entitiy,"RProjectFile",fileArray);
                entitisArray.put(projectFile_entitiy);
            }

            JSONObject suiteJson = new JSONObject();
            suiteJson = Utils.makeSuite(suiteJson,entitisArray);

            // Holds the whole request so that the upload callback can rebuild and send it.
            // RecordState 1 means create and 2 means modify.
            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            if(projectMemoInfo == null || (projectMemoInfo!=null&&projectMemoInfo.isLocalCacheUnSubmit()))
                synchronousData.setRecordState(1);
            else
                synchronousData.setRecordState(2);

            JSONObject dataJson = new JSONObject();
            dataJson.put("row", rowJson);
            dataJson.put("suite", suiteJson);
            Gson gson = new Gson();
            // Records every file to upload and the next ItemIndex, which is one more than the
            // largest stored ItemIndex. With stored indexes 1 and 3 it is 4, and with no stored
            // files it is 1.
            if(addFiles.size()>0) {
                dataJson.put("fileUpload", gson.toJson(addFiles));
                ItemIndex = 0;

                if(projectMemoInfo!=null&&projectMemoInfo.fileInfos.size()>0){
                    for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                        if(projectFileInfo.getItemIndex()>ItemIndex)
                            ItemIndex = projectFileInfo.getItemIndex();
                    }

                }
                ItemIndex+=1;
                dataJson.put("ItemIndex",ItemIndex);
            }
            synchronousData.setData(dataJson.toString());
            // A memo that does not exist yet is created locally and marked as a local-cache,
            // unsubmitted entry with the current user's details, so it can be stored offline.
            if(projectMemoInfo == null)
            {
                projectMemoInfo = new ProjectMemoInfo();
                projectMemoInfo.setLocalCacheUnSubmit(true);
                projectMemoInfo.setId(SourceId) ;
                projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL,""));
                projectMemoInfo.setIsRead(1);
                projectMemoInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
            }

            projectMemoInfo.setState(2);
            if (selectedProjectGroup != null) {
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
            }
            projectMemoInfo.setSourceType(1);
            // The project id comes from the selected group when there is one, and from the
            // selected project otherwise.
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

            // A new memo's fileInfos becomes the current selection here. A memo already on the
            // server keeps its stored lists, so a save repeated after a failed call still diffs
            // against them. The second ItemIndex pass below is computed from fileInfos.
            if(synchronousData.getRecordState() != 2){
                projectMemoInfo.fileInfos = selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
                projectMemoInfo.authorityInfos = temp_authorityInfos;
            }
            // The progress dialog is shown before both the online and the offline branch.
            showProgressDialog();

            if(AbAppUtil.isNetworkAvailable(this)) {
                if (addFiles.size() > 0) {
                    // upload in batches of at most 20 files
                    List<ProjectFileInfo>  fileInfos = new ArrayList<>();
                    // At most 20 files are sent per call. For 45 new files, the first 20 go now
                    // and 25 remain in addFiles.
                    if(addFiles.size()>=20) {
                        fileInfos.addAll(addFiles.subList(0, 20));
                    }else{
                        fileInfos.addAll(addFiles);
                    }
                    // Leaves only the files that have not been sent yet.
                    // onProjectUploadFileSuccess calls batchUploadFiles while any remain.
                    addFiles.removeAll(fileInfos);
                    List<String> filePaths = new ArrayList<>();
                    String temf_fileids = "";
                    String FileDateTimes = "";
                    for (ProjectFileInfo projectFileInfo : fileInfos) {
                        filePaths.add(projectFileInfo.getLocalPath());
                        temf_fileids += projectFileInfo.getId() + ";";
                        String file_datetime = "";
                        try {
                            // A JPG's capture time is read from its EXIF TAG_DATETIME. Other
                            // files, and JPGs without that tag, use
                            // Utils.getCurrentPhotoDateTime().
                            if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                file_datetime = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (RUtils.isEmpty(file_datetime)) {
                            file_datetime = Utils.getCurrentPhotoDateTime();
                        }
                        FileDateTimes += file_datetime + ";";

                    }
                    // addFiles was not empty, so both strings end in one ';', which these lines
                    // remove, giving "id1;id2" and a matching list of times.
                    temf_fileids = temf_fileids.substring(0, temf_fileids.length() - 1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                    ItemIndex = 0;

                    // Uses the memo's current fileInfos, which for a new or local-only memo is now
                    // the selection itself, so this index can differ from the one stored in
                    // dataJson.
                    if(projectMemoInfo.fileInfos.size()>0){
                        for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                            if(projectFileInfo.getItemIndex()>ItemIndex)
                                ItemIndex = projectFileInfo.getItemIndex();
                        }

                    }

                    ItemIndex+=1;

                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), temf_fileids, FileDateTimes, ItemIndex, filePaths);
                } else {
                    // With no files to upload, the request goes out directly: modify for a memo on
                    // the server, create otherwise.
                    if (synchronousData.getRecordState() == 2) {
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), rowJson, suiteJson);
                    }else if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), rowJson, suiteJson);
                    }
                }

            }else{
                // Without a network, the memo is written to the local database only when local
                // caching is supported; otherwise a toast is shown and nothing is stored.
                if(!GlobalData.getInstace().isSupportLocalCache) {
                    showToast(getString(R.string.notify_no_network));
                } else {
                    projectMemoPresenter.insertLocalDb(projectMemoInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // After a finalized memo is modified, memos with LabelCode T0080 are marked final before
        // the base class handles the success.
        if(finalize) {
            String where = " LabelCode = 'T0080' ";
            projectMemoPresenter.setProjectMemoToFinalTextAction(selectedProjectInfo.getId(), where);
        }
        super.onModifyProjectMemoSuccess(projectMemoInfo);
    }



    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        super.onCreateMemoSuccess(projectMemoInfo);

    }


    @Override
    public void onGetProjectMemoCountSuccess(int count) {
        // Stores the count requested in setupView; save() reads it when it builds a new memo's
        // title.
        this.count=count;
    }

    @Override
    public void completeProjectTaskOnSuccess() {
        // The notification names the project, the memo and the task node that was just completed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProjectId",projectMemoInfo.getProjectId());
            jsonObject.put("MemoId",projectMemoInfo.getId());
            jsonObject.put("LabelCode",taskNodeName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        projectMemoPresenter.execMemoDefaultNotify(jsonObject);

        // Saving runs only here in finalize mode, after the task has completed.
        save();
    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        // Uploaded files are matched to local selections by FileId against the local id, because
        // save() sent the local ids as the upload file ids. Each match copies its FileInfoType
        // back onto the uploaded record.
        for(ProjectFileInfo projectFileInfo : fileInfos)
        {
            for(ProjectFileInfo localProjectFileInfo : all_selectFileInfos)
            {
                if(projectFileInfo.getFileId().equals(localProjectFileInfo.getId()))
                {
                    projectFileInfo.setFileInfoType(localProjectFileInfo.getFileInfoType());
                    break;
                }
            }
        }
        // Results are collected across all batches so the final request lists every uploaded file.
        uploadProjectFileInfo.addAll(fileInfos);
        // While files are still waiting, the next batch is started and no memo request is sent
        // yet.
        if(addFiles.size()>0) {
            batchUploadFiles();
        }else {
            JSONObject temp_json;
            for(ProjectFileInfo projectFileInfo : uploadProjectFileInfo)
            {
                temp_json = new JSONObject();
                try {
                    temp_json.put("Id",projectFileInfo.getId());
                    temp_json.put("FileInfoType",projectFileInfo.getFileInfoType());
                    // Each uploaded file is sent as RecordState 2 and appended after any deletion
                    // records that save() left in fileArray.
                    temp_json.put("RecordState",2);
                    temp_json.put("ProjectId", projectFileInfo.getProjectId());
                    temp_json.put("SourceType", 1);
                    temp_json.put("FileId", projectFileInfo.getFileId());
                    temp_json.put("FileDate", projectFileInfo.getFileDate());
                    temp_json.put("FileType", projectFileInfo.getFileType());
                    temp_json.put("FileName", projectFileInfo.getFileName());
                    temp_json.put("FileExt", projectFileInfo.getFileExt());
                    temp_json.put("FileSize", projectFileInfo.getFileSize());
                    temp_json.put("ItemIndex", projectFileInfo.getItemIndex());
                    temp_json.put("FileInfo", projectFileInfo.getFileInfo());
                    temp_json.put("FilePath", projectFileInfo.getFilePath());
                    temp_json.put("SourceId", projectFileInfo.getSourceId());
                    fileArray.put(temp_json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The file entity joins the sign entity that save() may already have put in
            // entitisArray.
            if(fileArray.length() > 0)
            {
                JSONObject projectFile_entitiy = new JSONObject();
                projectFile_entitiy = Utils.makeEntitie(projectFile_entitiy,"RProjectFile",fileArray);
                entitisArray.put(projectFile_entitiy);
            }

            JSONObject suiteJson = new JSONObject();
            suiteJson = Utils.makeSuite(suiteJson,entitisArray);
            // The row is read back from the data that save() stored, so it matches what was built
            // before the uploads.
            String data = synchronousData.getData();
            try {
                JSONObject dataJson = new JSONObject(data);
                JSONObject rowJson = null;
                // A record state of 3 would leave rowJson null; save() only ever sets 1 or 2.
                if(synchronousData.getRecordState() != 3)
                    rowJson = new JSONObject(dataJson.getString("row"));

                // Only source type 1 is handled, and it is the value save() sets.
                switch (synchronousData.getSourceType())
                {
                    case 1:
                        if (synchronousData.getRecordState() == 1) {
                            projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), rowJson, suiteJson);
                        } else if (synchronousData.getRecordState() == 2) {
                            projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), rowJson, suiteJson);
                        } else if (synchronousData.getRecordState() == 3) {
                        }
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClickListener(List<ProjectFileInfo> imageServicePaths, int position, MyGridView gv_memo_files, ProjectFileGroup projectFileGroup, ImageServicePathGridAdapter imageServicePathGridAdapter) {
        // Stores which group, grid and adapter were tapped, so that later picker or preview
        // results can update the right group.
        fileType = projectFileGroup.getFileInfoType();
        targetImageAdapter = imageServicePathGridAdapter;
        targetProjectFiles = (ArrayList<ProjectFileInfo>) projectFileGroup.getProjectFileInfos();
        targetGridView = gv_memo_files;
        // The add cell opens a menu with camera, album photo (selectType 1), album video
        // (selectType 2) and project file (request code 9) options.
        if (targetImageAdapter.getType(position) == ImageServicePathGridAdapter.TYPE_ADD) //add
        {
            ActionSheetDialog actionSheetDialog=new ActionSheetDialog(this).builder()
                    .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            startCamera();
                        }
                    }).addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            selectType = 1;
                            requestExternalStoragePermission();
                        }
                    }).addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            selectType = 2;
                            requestExternalStoragePermission();
                        }
                    }).addSheetItem("从资料管理中选取文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent=new Intent(EditXXFAMemoActivity.this, ProjectFilesActivity.class);
                            intent.putExtra("ProjectId",selectedProjectInfo.getId());
                            intent.putExtra("isSelectFile",true);
                            startActivityForResult(intent,9);
                        }
                    });

            // The company document option (request code 11) appears only when the project's
            // company is known to GlobalData.
            CompanyInfo companyInfo= GlobalData.getInstace().getCompany(selectedProjectInfo.getCompanyId());
            if(companyInfo!=null)
            {
                actionSheetDialog.addSheetItem("从公司文档中选取文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent=new Intent(EditXXFAMemoActivity.this, CompanyDepartmentFileActivity.class);
                        intent.putExtra("CompanyId",selectedProjectInfo.getCompanyId());
                        intent.putExtra("isSelectFile",true);
                        startActivityForResult(intent,11);
                    }
                });
            }

            actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
        } else {

            // The preview callback is registered before any preview screen is opened.
            GlobalHelper.setCallback(mOnHanlderPreviewResultCallback);
            ProjectFileInfo imageServicePath = targetImageAdapter.getItem(position);
            String ext = imageServicePath.getFileExt();
            // Images and videos open the gallery preview with the whole group list and the tapped
            // position.
            if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
                intent.putExtra("photo_list", targetProjectFiles);
                intent.putExtra("current_position",position);
                startActivity(intent);
            }  else {
                // Other files are downloaded when they have no local path; otherwise they open in
                // the file preview with the extension of the local file.
                if (RUtils.isEmpty(imageServicePath.getLocalPath())) {
                    RUtils.downloadFile(this,imageServicePath.getFullFilePath());
                }else {
                    Intent intent = new Intent(this, PreviewFileActivity.class);
                    intent.putExtra("ext", RUtils.getFileExt(imageServicePath.getLocalPath()));
                    intent.putExtra("path", imageServicePath.getLocalPath());
                    startActivity(intent);
                }
            }

        }
    }
}
