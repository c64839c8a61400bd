/*
 * Edits an existing project memo with label code T0060, or creates a new one, and records one of
 * two outcomes: continue, with a next date, or the waste option, with a reason. setupIntent
 * creates projectProposeMemoPresenter, and setupView calls it, so setupIntent must run first.
 * setupView loads the outcome record of an existing memo, or counts the earlier T0060 memos so a
 * new title can be numbered. save checks the input and builds the memo row plus a suite of sign
 * and file changes, compared against the stored memo, inside a SynchronousData. It then uploads
 * files, modifies, creates or caches locally. The create and modify callbacks then write the
 * outcome record with ProjectState 3 or 1.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.enterprise.presenter.ProjectProposeMemoPresenter;
import com.cytenor.anterroom.enterprise.view.GetProjectProposeMemoInfosView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditHFMemoActivity extends BaseEditComplicateMemoActivity implements GetProjectProposeMemoInfosView{
    @BindView(R.id.text_project_more_info)
    TextView textProjectMoreInfo;
    @BindView(R.id.text_project_address)
    TextView textProjectAddress;
    @BindView(R.id.tv_back_time)
    TextView tvBackTime;
    @BindView(R.id.rlt_back_time)
    RelativeLayout rltBackTime;
    @BindView(R.id.tv_next_back_time)
    TextView tvNextBackTime;
    @BindView(R.id.rlt_next_back_time)
    RelativeLayout rltNextBackTime;
    @BindView(R.id.et_waste_reason)
    MyEditText etWasteReason;
    @BindView(R.id.rlt_waste_reason)
    RelativeLayout rltWasteReason;

    @BindView(R.id.follow_up_checkbox)
    CheckBox followUpCheckbox;
    @BindView(R.id.rlt_follow_up)
    RelativeLayout rltFollowUp;
    @BindView(R.id.waste_checkbox)
    CheckBox wasteCheckbox;
    @BindView(R.id.rlt_waste)
    RelativeLayout rltWaste;
    @BindView(R.id.rlt_back_history)
    RelativeLayout rltBackHistory;

    /**
     * Created in setupIntent; reads the outcome record in setupView and writes it in the create
     * and modify callbacks.
     */
    private ProjectProposeMemoPresenter projectProposeMemoPresenter;
    /**
     * Count of earlier T0060 memos, taken from the intent and then replaced by the count query; a
     * new memo's title uses hfCount + 1.
     */
    private int hfCount;
    /**
     * First outcome record loaded for the edited memo; stays null for new memos, so
     * onModifyProjectMemoSuccess only sends an update when one was loaded.
     */
    private ProjectProposeMemoInfo projectProposeMemoInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_hfmemo);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void setupView() {
        // Set before super.setupView() so the value is in place during the base setup.
        project_group_code = "2";
        super.setupView();
        tvBackTime.setText(Utils.getCurrentDate());
        Calendar calendar= Calendar.getInstance();
        // Default next date is today plus GlobalData's NextDays; with NextDays of 3 the field
        // shows the date three days ahead.
        calendar.add(calendar.DATE, GlobalData.getInstace().NextDays);
        tvNextBackTime.setText(Utils.secondToDate(calendar.getTimeInMillis()));
        etWasteReason.setFilterEmoji(true);
        // INVISIBLE, not GONE, keeps the reason row's space while the continue option is the
        // default.
        rltWasteReason.setVisibility(View.INVISIBLE);
        if (projectMemoInfo!=null)
        {
            rltBackHistory.setVisibility(View.VISIBLE);
        }

        if(projectMemoInfo != null) {
            // The condition string is built by concatenating the memo id into a SourceId match;
            // the result arrives in onGetProjectProposeMemoInfosView.
            projectProposeMemoPresenter.getProjectProposeMemos(projectMemoInfo.getProjectId()," ppm.SourceId = '" +projectMemoInfo.getId()+"'");
            // An edited memo shows its stored next date in place of the default set above.
            tvNextBackTime.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
        }
        else
        {
            // Counts memos whose State is not 99 and whose LabelCode contains T0060; the result
            // lands in onGetProjectMemoCountSuccess and sets hfCount.
            projectMemoPresenter.getProjectMemoListCount(projectId, "pm.State<>99 and pm.LabelCode like '%T0060%' ");
        }




    }
    @Override
    public void setupIntent() {
        super.setupIntent();
        // Must exist before setupView runs, because setupView calls getProjectProposeMemos on it
        // for edited memos.
        projectProposeMemoPresenter = new ProjectProposeMemoPresenter(this);

        // Defaults to 0 when the extra is absent; for a new memo the count query may replace it
        // before save.
        hfCount = getIntent().getIntExtra("HFCount",0);
        // Only a new memo with a known project asks for default notify settings; a JSONException
        // is just printed, and the request is still sent with whatever params were filled.
        if (projectMemoInfo==null&&selectedProjectInfo!=null)
        {
            JSONObject params = new JSONObject();
            JSONObject row = new JSONObject();
            try {
                params.put("ProjectId", selectedProjectInfo.getId());
                params.put("LabelCode", "T0060");
                params.put("ActivityAttrib", 1);
                params.put("TemplateGroup",2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // row is sent empty; only params carries the project, label code and template group.
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params,row);
        }

    }
    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null)
        {
            // The header shows project details only when a project was selected; without one both
            // text views keep their layout defaults.
            setupProjectInfo();

            if (selectedProjectInfo!=null)
            {
                // The project name is cut by RUtils.getSubString to 8 and wrapped in brackets
                // before the fixed suffix.
                tv_edit_title.setText("【"+ RUtils.getSubString(selectedProjectInfo.getName(),8)+"】" +"回访");
            }
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        followUpCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // The isEnabled guard stops loops: each listener disables the other box before
                // setting it in code, so the other listener sees a disabled box and does nothing.
                if (followUpCheckbox.isEnabled()){
                    // Checking continue clears waste, hides the reason row and shows the next date
                    // row; unchecking continue checks waste instead, so one option stays chosen.
                    if (isCheck) {
                        wasteCheckbox.setEnabled(false);
                        wasteCheckbox.setChecked(false);
                        // Re-enabled straight away so the user's later taps on this box still
                        // reach its listener.
                        wasteCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.INVISIBLE);
                        rltNextBackTime.setVisibility(View.VISIBLE);
                    } else {
                        wasteCheckbox.setEnabled(false);
                        wasteCheckbox.setChecked(true);
                        wasteCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.VISIBLE);
                        // GONE here, so the next date row takes no space while the waste option is
                        // chosen.
                        rltNextBackTime.setVisibility(View.GONE);
                    }
                }

            }
        });
        wasteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Mirrors the continue listener: e.g. checking waste sets continue to false while
                // continue is disabled, so its listener skips and the rows switch once.
                if (wasteCheckbox.isEnabled()){
                    if (isCheck) {
                        followUpCheckbox.setEnabled(false);
                        followUpCheckbox.setChecked(false);
                        followUpCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.VISIBLE);
                        rltNextBackTime.setVisibility(View.GONE);
                    } else {
                        followUpCheckbox.setEnabled(false);
                        followUpCheckbox.setChecked(true);
                        followUpCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.INVISIBLE);
                        rltNextBackTime.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }
    /**
     * Builds two display strings that hold only the non-empty fields, each followed by three
     * spaces. With only a user name and an area of 90 set, infoStr holds the name part and then
     * the area part with "(m²)". The city name has its ';' characters removed before the street
     * address is appended.
     */
    public void setupProjectInfo(){
        String infoStr = "";
        String addressStr = "";
        if(!RUtils.isEmpty(RUtils.filerEmpty(selectedProjectInfo.getUserName()))) {
            infoStr += "联系人:" + selectedProjectInfo.getUserName() + "   ";
        }
        if(!RUtils.isEmpty(RUtils.filerEmpty(selectedProjectInfo.getPhone()))) {
            infoStr += "电话:" + selectedProjectInfo.getPhone() + "   ";
        }
        if(!RUtils.isEmpty(RUtils.filerEmpty(selectedProjectInfo.getProjectArea()))) {
            infoStr += "面积:" + selectedProjectInfo.getProjectArea() + "(m²)   ";
        }
        if(!RUtils.isEmpty(RUtils.filerEmpty(selectedProjectInfo.getProjectType()))) {
            infoStr += "户型:" + selectedProjectInfo.getProjectType() + "   ";
        }
        if(!RUtils.isEmpty(RUtils.filerEmpty(selectedProjectInfo.getCityName()))) {
            addressStr += "项目地址:   " + selectedProjectInfo.getCityName().replace(";", "");
        }
        if(!RUtils.isEmpty(RUtils.filerEmpty(selectedProjectInfo.getAddress()))) {
            addressStr += selectedProjectInfo.getAddress();
        }
        textProjectMoreInfo.setText(infoStr);
        textProjectAddress.setText(addressStr);
    }


    /**
     * Tapping a whole row acts on its control: date rows open pickers, option rows forward to the
     * checkbox, and the history row opens the memo list.
     */
    @OnClick({R.id.rlt_back_time, R.id.rlt_next_back_time, R.id.rlt_follow_up, R.id.rlt_waste,R.id.rlt_back_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlt_back_time:
                showBackTimePicker();
                break;
            case R.id.rlt_next_back_time:
                showNextMemoPicker();
                break;
            case R.id.rlt_follow_up:
                // performClick toggles the box and fires its change listener, so a tap on the row
                // follows the same exclusive rules as a tap on the box.
                followUpCheckbox.performClick();
                break;
            case R.id.rlt_waste:
                wasteCheckbox.performClick();
                break;
            case R.id.rlt_back_history:
                // Opens ManageCommonActivity for this company and project, filtered to label code
                // T0060 with selectType 1.
                Intent intent = new Intent(EditHFMemoActivity.this,ManageCommonActivity.class);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("ProjectId",projectId);
                intent.putExtra("USER_APP_CODE","XMZL_HF");
                intent.putExtra("selectType", 1);
                intent.putExtra("Labels","回访");
                intent.putExtra("LabelCode", "T0060");
                startActivity(intent);
                break;
        }
    }
    /**
     * Opens a year-month-day picker that starts at the date now shown, or today if that text
     * doesn't parse, and writes the chosen date back as yyyy-MM-dd.
     */
    private void showBackTimePicker() {
        hideMsgIputKeyboard();
        final DatePickDialog dialog = new DatePickDialog(this);
        final Date date = getDateYMD(tvBackTime.getText().toString().trim());
        dialog.setStartDate(date);
        // Passes 5 as the picker's year range limit.
        dialog.setYearLimt(5);
        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvBackTime.setText(getStringDate(date));
            }
        });
        dialog.show();
    }

    /**
     * Same picker flow as showBackTimePicker but for the next date; save only reads this field
     * when the continue option is checked.
     */
    private void showNextMemoPicker() {
        hideMsgIputKeyboard();
        final DatePickDialog dialog = new DatePickDialog(this);
        final Date date = getDateYMD(tvNextBackTime.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvNextBackTime.setText(getStringDate(date));
            }
        });
        dialog.show();
    }

    /**
     * Formats with the same yyyy-MM-dd pattern that getDateYMD parses, so a picked date can be
     * read back as the next picker's start.
     */
    public String getStringDate(Date date){
        SimpleDateFormat formatter   = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }
    /**
     * Parses yyyy-MM-dd text; on a ParseException it logs and falls back to the current date, so a
     * picker always gets a start date.
     */
    public  Date getDateYMD(String date){
        SimpleDateFormat formatter   = new SimpleDateFormat("yyyy-MM-dd");
        Date d;

        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }
    @Override
    public void save(View view){
        // Returns after the first failed check; nothing is built or sent until both checks pass.
        if(et_memo_content.getText().toString().trim().length() ==0){
            showToast("请填写回访内容");
        } else if(selectedNoticeMembers.size() == 0){
            showToast("请选择通知谁");
        }else {

            // Content starts with the date line and the content text; the continue branch adds the
            // next date, the waste branch adds the waste reason.
            Content = "回访时间: "+ tvBackTime.getText().toString() +"\n";
            Content += "回访内容: "+ et_memo_content.getText().toString().trim() +"\n";
            if (followUpCheckbox.isChecked()){
                Content += "下次回访时间 ："+ tvNextBackTime.getText().toString().trim()+"\n";
                Content += "后续操作：" + "继续跟进";
            }else {
                Content += "后续操作：" + "建议死单\n";
                Content += "死单原因：" + etWasteReason.getText().toString().trim();
            }
            if(projectMemoInfo == null){
                // A new memo's title counts on from the earlier ones: with hfCount 2 the title
                // carries 3. An edited memo keeps its existing title.
                Title = "【"+selectedProjectInfo.getName() +"】第"+ (hfCount+1)+"次回访";
            } else {
                Title = projectMemoInfo.getTitle();
            }

            // Extra fields sent with the memo: the raw content text and ProjectState, 3 for the
            // waste option and 1 otherwise.
            JSONObject OtherMemJson = new JSONObject();
            try {
                OtherMemJson.put("InputMem",et_memo_content.getText().toString().trim());
                if (wasteCheckbox.isChecked()){
                    OtherMemJson.put("ProjectState",3);
                }else {
                    OtherMemJson.put("ProjectState",1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This local projectId shadows the field of the same name; from here on it is the
            // selected project's id, or empty when none is selected.
            String projectId = "";
            if(selectedProjectInfo != null)
                projectId = selectedProjectInfo.getId();
            String PhaseId = "00000000-0000-0000-0000-000000000000";
            // A new memo gets a fresh random id; an edited memo reuses its own, and the same value
            // becomes the sync record's Id and SourceId and the local memo's id.
            String SourceId = UUID.randomUUID().toString();

            if(projectMemoInfo != null) {
                SourceId = projectMemoInfo.getId();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id",SourceId);
                jsonObject.put("ProjectId",projectId);
                jsonObject.put("ProjectPhaseId", PhaseId);
                jsonObject.put("ProjectPhaseName", getProjectPhaseName());
                jsonObject.put("Title", Title);
                jsonObject.put("Mem", Content);
                // NextMemoDate is only sent for the continue option, so a waste save leaves it out
                // of the row.
                if (followUpCheckbox.isChecked()){
                    jsonObject.put("NextMemoDate", Utils.dateStringToSecondString(tvNextBackTime.getText().toString().trim()));
                }
                jsonObject.put("Labels","回访");
                jsonObject.put("LabelCode","T0060");
                jsonObject.put("MemoDate",Utils.dateStringToSecondString(tvBackTime.getText().toString().trim()));
                // OtherMem is sent as the string "@@" followed by the JSON text, not as a nested
                // object.
                jsonObject.put("OtherMem", "@@"+OtherMemJson.toString());


                // Joins the notice user ids with ';' and drops the trailing one, so ids u1 and u2
                // give "u1;u2". The earlier check ensures the list is not empty.
                String noticeUserIds = "";
                for(EmployeeInfo employeeInfo : selectedNoticeMembers){
                    noticeUserIds += employeeInfo.getUserId() + ";";
                }
                if(noticeUserIds.length() > 0)
                    noticeUserIds = noticeUserIds.substring(0, noticeUserIds.length() - 1);
                jsonObject.put("NoticeUserIds", noticeUserIds);
                jsonObject.put("ReadAuthority", Authority);
                jsonObject.put("State", 2);

                // IsNeedConfirm is 2 when no members were chosen to sign and 1 otherwise; the
                // local memo gets the same value further down.
                if(selectedMembers == null || selectedMembers.size() == 0){
                    jsonObject.put("IsNeedConfirm",2);
                } else {
                    jsonObject.put("IsNeedConfirm",1);
                }
                if(selectedProjectGroup != null){
                    jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
                }
                // memoJson is the same object as jsonObject, not a copy; it is sent as the sync
                // data's row and passed to create or modify.
                JSONObject memoJson = jsonObject;

                ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
                // Stored authority and sign lists are only reused for a memo already on the
                // server; new and locally cached memos start from empty lists.
                if (projectMemoInfo!=null&&!projectMemoInfo.isLocalCacheUnSubmit())
                    authorityInfos.addAll(projectMemoInfo.authorityInfos);
                ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                if (projectMemoInfo!=null&&!projectMemoInfo.isLocalCacheUnSubmit())
                    projectSignInfos.addAll(projectMemoInfo.signInfos);
                JSONArray signArray = new JSONArray();
                // Makes selectedMembers non-null, which the later size check on the local memo
                // relies on.
                if(selectedMembers == null)
                    selectedMembers = new ArrayList<>();
                // New or locally cached memos send every chosen member as a plain sign row, with
                // no SourceId or RecordState, and add each one to projectSignInfos.
                if (projectMemoInfo==null||projectMemoInfo!=null&&projectMemoInfo.isLocalCacheUnSubmit())
                {
                    for (MemberInfo memberInfo : selectedMembers)
                    {
                        JSONObject params = new JSONObject();
                        params.put("ProjectId",projectId);
                        params.put("SourceType",1);
                        params.put("UserId",memberInfo.getUserId());
                        params.put("SignContent","");
                        params.put("RemarkName",memberInfo.getNickName());
                        signArray.put(params);

                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }else {
                    // A memo already on the server is compared by UserId. Say the stored signers
                    // are A and B and the chosen ones are B and C: C is added with RecordState 1,
                    // A is deleted with RecordState 3 and its Id, and projectSignInfos ends as B
                    // and C.
                    ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                    ArrayList<MemberInfo> addUsers = new ArrayList<>();
                    for (MemberInfo memberInfoNew:selectedMembers)
                    {
                        boolean isexit = false;
                        for (ProjectSignInfo projectsignInfo:projectMemoInfo.signInfos)
                        {
                            if (memberInfoNew.getUserId().equals(projectsignInfo.getUserId()))
                                isexit = true;
                        }
                        if (!isexit)
                        {
                            addUsers.add(memberInfoNew);
                            ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                            projectSignInfo.setRemarkName(memberInfoNew.getRemarkName());
                            projectSignInfo.setUserId(memberInfoNew.getUserId());
                            projectSignInfos.add(projectSignInfo);
                        }




                    }
                    for (ProjectSignInfo projectsignInfo:projectMemoInfo.signInfos)
                    {
                        boolean isexit = false;
                        for (MemberInfo memberInfoNew:selectedMembers)
                        {
                            if (memberInfoNew.getUserId().equals(projectsignInfo.getUserId()))
                                isexit = true;
                        }
                        if (!isexit)
                        {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setId(projectsignInfo.getId());
                            memberInfo.setUserId(projectsignInfo.getUserId());
                            memberInfo.setRemarkName(projectsignInfo.getRemarkName());
                            deleteUsers.add(memberInfo);
                            // projectSignInfos was filled from this same stored list, so removing
                            // the stored object drops the departed signer from the local list.
                            projectSignInfos.remove(projectsignInfo);
                        }
                    }
                    // Delete rows carry the stored sign Id so the server can find the record; add
                    // rows leave Id out.
                    for (MemberInfo memberInfo:deleteUsers)
                    {
                        JSONObject params = new JSONObject();
                        params.put("ProjectId",selectedProjectInfo.getId());
                        params.put("SourceType",1);
                        params.put("SourceId",projectMemoInfo.getId());
                        params.put("UserId",memberInfo.getUserId());
                        params.put("RecordState",3);
                        params.put("SignContent","");
                        params.put("RemarkName",memberInfo.getRemarkName());
                        params.put("Id",memberInfo.getId());
                        signArray.put(params);
                    }

                    for (MemberInfo memberInfo:addUsers)
                    {
                        JSONObject params = new JSONObject();
                        params.put("ProjectId",selectedProjectInfo.getId());
                        params.put("SourceType",1);
                        params.put("SourceId",projectMemoInfo.getId());
                        params.put("UserId",memberInfo.getUserId());
                        params.put("RecordState",1);
                        params.put("SignContent","");
                        params.put("RemarkName",memberInfo.getRemarkName());
                        signArray.put(params);
                    }

                }


                JSONArray fileArray = new JSONArray();
                addFiles = new ArrayList<>();

                // New or locally cached memos upload every selected file; a memo on the server
                // compares files by Id instead.
                if (projectMemoInfo==null||projectMemoInfo!=null&&projectMemoInfo.isLocalCacheUnSubmit()) {
                    addFiles.addAll(selectFileInfos);
                }else {
                    if(selectFileInfos.size()>=0){
                        List<ProjectFileInfo> deleteFiles = new ArrayList<>();
                        // Stored files that are no longer selected become delete rows with
                        // RecordState 3; files in both lists are left alone.
                        for (ProjectFileInfo projectFileInfo:projectMemoInfo.fileInfos)
                        {
                            boolean isexit = false;
                            for (ProjectFileInfo seprojectFileInfo:selectFileInfos)
                            {
                                if (projectFileInfo.getId().equals(seprojectFileInfo.getId()))
                                    isexit=true;
                            }
                            if (!isexit){
                                deleteFiles.add(projectFileInfo);
                            }
                        }
                        // Selected files that are not stored go to addFiles to be uploaded; they
                        // get no row in fileArray here.
                        for (ProjectFileInfo projectFileInfo:selectFileInfos)
                        {
                            boolean isexit = false;
                            for (ProjectFileInfo seprojectFileInfo:projectMemoInfo.fileInfos)
                            {
                                if (projectFileInfo.getId().equals(seprojectFileInfo.getId()))
                                    isexit=true;
                            }
                            if (!isexit){
                                addFiles.add(projectFileInfo);
                            }
                        }
                        for (ProjectFileInfo fileInfo : deleteFiles){
                            JSONObject fileObject = new JSONObject();
                            fileObject.put("ProjectId",fileInfo.getProjectId());
                            fileObject.put("SourceType",1);
                            fileObject.put("FileId",fileInfo.getId());
                            fileObject.put("FileDate",fileInfo.getFileDate());
                            fileObject.put("FileType",fileInfo.getFileType());
                            fileObject.put("FileName",fileInfo.getFileName());
                            fileObject.put("FileExt",fileInfo.getFileExt());
                            fileObject.put("FileSize",fileInfo.getFileSize());
                            fileObject.put("RecordState",3);
                            fileObject.put("ItemIndex",fileInfo.getItemIndex());
                            fileObject.put("FileInfo",fileInfo.getFileInfo());
                            fileObject.put("Id",fileInfo.getId());
                            fileArray.put(fileObject);
                        }
                    }
                }

                // Sign and file changes are only added to the suite when present, so a save with
                // no changes sends an empty entity list.
                JSONArray entitisArray = new JSONArray();
                if(signArray.length() > 0) {
                    JSONObject signEntity = new JSONObject();
                    signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                    entitisArray.put(signEntity);
                }
                if(fileArray.length()>0){
                    JSONObject fileEntity = new JSONObject();
                    fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);
                    entitisArray.put(fileEntity);
                }

                JSONObject suite = new JSONObject();
                suite = Utils.makeSuite(suite, entitisArray);


                synchronousData = new SynchronousData();
                synchronousData.setSourceType(1);
                synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                synchronousData.setProjectId(selectedProjectInfo.getId());
                synchronousData.setId(SourceId);
                synchronousData.setSourceId(SourceId);
                // RecordState 1 sends the memo down the create path and 2 down the modify path in
                // the network branch below.
                if (projectMemoInfo==null||projectMemoInfo!=null&&projectMemoInfo.isLocalCacheUnSubmit()){
                    synchronousData.setRecordState(1);
                }else {
                    synchronousData.setRecordState(2);
                }

                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row",memoJson);
                synchronousJsonData.put("suite",suite);

                Gson gson = new Gson();
                // The whole addFiles list is written into the sync data before any batch is taken
                // out of it below.
                if (addFiles.size()>0)
                {
                    synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                    // The next ItemIndex is one past the highest stored index: stored indexes 1
                    // and 4 give 5, and no stored files give 1.
                    ItemIndex = 0;
                    if(projectMemoInfo!=null&&projectMemoInfo.fileInfos.size()>0) {
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getItemIndex() > ItemIndex)
                                ItemIndex = projectFileInfo.getItemIndex();
                        }
                    }
                    ItemIndex++;
                    synchronousJsonData.put("ItemIndex",ItemIndex);
                }


                synchronousData.setData(synchronousJsonData.toString());


                // Without a loaded memo, a locally cached one is built from the current user, with
                // the cloud URL prefix stripped from the face image path.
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
                projectMemoInfo.setState(2);

                if (selectedProjectGroup != null) {
                    projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                }
                projectMemoInfo.setSourceType(1);
                // Uses the project of the chosen group when there is one, otherwise the local
                // projectId set above.
                projectMemoInfo.setProjectId(selectedProjectGroup != null ? selectedProjectGroup.getProjectId() : projectId);
                if(selectedMembers.size() > 0){
                    projectMemoInfo.setIsNeedConfirm(1);
                } else {
                    projectMemoInfo.setIsNeedConfirm(2);
                }
                projectMemoInfo.setMem(Content);
                projectMemoInfo.setTitle(Title);
                projectMemoInfo.setProjectPhaseId(PhaseId);
                projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                projectMemoInfo.setReadAuthority(Authority);
                // A memo already on the server keeps its stored lists, so a save repeated after a
                // failed call still diffs against them.
                if (synchronousData.getRecordState() != 2) {
                    // New and locally cached memos take the lists just built, so later diffs and
                    // ItemIndex values read them.
                    projectMemoInfo.fileInfos = selectFileInfos;
                    projectMemoInfo.signInfos = projectSignInfos;
                    projectMemoInfo.authorityInfos = authorityInfos;
                }
                showProgressDialog();


                // Online, a pending upload takes priority over the memo call; offline, the memo
                // goes to the local database only when local caching is supported.
                if (AbAppUtil.isNetworkAvailable(EditHFMemoActivity.this)) {
                    if(addFiles.size() > 0){
                        // upload at most 20 files per batch
                        List<ProjectFileInfo> batchFiles = new ArrayList<>();
                        // With 23 new files, the first 20 form this batch and the other 3 stay in
                        // addFiles after removeAll.
                        if(addFiles.size()>= 20){
                            batchFiles.addAll( addFiles.subList(0,20));
                        } else {
                            batchFiles.addAll( addFiles);
                        }
                        addFiles.removeAll(batchFiles);
                        List<String> filePaths = new ArrayList<>();
                        String fileIds = "";
                        String FileDateTimes = "";

                        for(ProjectFileInfo projectFileInfo : batchFiles){
                            filePaths.add(projectFileInfo.getLocalPath());

                            fileIds += projectFileInfo.getId() + ";";
                            String d = "";
                            try {
                                // For a JPEG original, the EXIF date-time tag supplies the file
                                // date; a read error or missing tag falls back to
                                // Utils.getCurrentPhotoDateTime.
                                if(RUtils.isJPG(projectFileInfo.getLocalOriginalPath())){
                                    ExifInterface newExif = new ExifInterface(
                                            projectFileInfo.getLocalOriginalPath());
                                    d = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(RUtils.isEmpty(d)){
                                d = Utils.getCurrentPhotoDateTime();
                            }
                            FileDateTimes += d + ";";
                        }
                        // The batch holds at least one file, so both strings end with a ';' that
                        // can be trimmed.
                        fileIds = fileIds.substring(0, fileIds.length() - 1);
                        FileDateTimes= FileDateTimes.substring(0, FileDateTimes.length() - 1);

                        // Recomputed from projectMemoInfo.fileInfos, which by now is
                        // selectFileInfos for new or locally cached memos and the stored list for
                        // memos on the server.
                        ItemIndex = 0;
                        if(projectMemoInfo.fileInfos.size()>0) {
                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                                if (projectFileInfo.getItemIndex() > ItemIndex)
                                    ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                        ItemIndex ++;
                        projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(),synchronousData.getSourceType(),synchronousData.getId(),
                                fileIds,FileDateTimes,ItemIndex,filePaths);

                    } else if (synchronousData.getRecordState() == 2) {
                        // Only reached with no files to upload; sends the row and suite for the
                        // existing id.
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                synchronousData.getProjectId (),synchronousData.getId(),memoJson,suite);

                    } else if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                synchronousData.getProjectId(), memoJson,suite);

                    }

                }
                else {
                    if (!GlobalData.getInstace().isSupportLocalCache) {
                        showToast(getString(R.string.notify_no_network));
                    } else {
                        projectMemoPresenter.insertLocalDb(projectMemoInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {

        JSONObject row = new JSONObject();
        try {
            row.put("ProjectId", projectMemoInfo.getProjectId());
            row.put("SourceType", 1);
            row.put("SourceId", projectMemoInfo.getId());
            if (wasteCheckbox.isChecked()){
                row.put("ProjectState",3);
            }else {
                row.put("ProjectState",1);
            }
            // Sends the reason field's text whichever option is checked.
            row.put("DeadMemo",etWasteReason.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectProposeMemoPresenter.createProjectProposeMemo(projectMemoInfo.getProjectId(),1,projectMemoInfo.getId(),row);
        super.onCreateMemoSuccess(projectMemoInfo);

    }

    @Override
    public void onGetProjectProposeMemoInfosView(List<ProjectProposeMemoInfo> projectProposeMemoInfos) {
        if (projectProposeMemoInfos!=null&&projectProposeMemoInfos.size()>0)
            projectProposeMemoInfo = projectProposeMemoInfos.get(0);
        if (projectProposeMemoInfo!=null)
        {
            if (projectProposeMemoInfo.getProjectState()==3)
            {
                // Each box is disabled while set in code so neither listener reacts; the waste box
                // is then left disabled so later taps do nothing.
                followUpCheckbox.setEnabled(false);
                followUpCheckbox.setChecked(false);
                followUpCheckbox.setEnabled(true);
                wasteCheckbox.setEnabled(false);
                wasteCheckbox.setChecked(true);
                wasteCheckbox.setEnabled(true);
                rltWasteReason.setVisibility(View.VISIBLE);
                rltNextBackTime.setVisibility(View.GONE);
                etWasteReason.setText(projectProposeMemoInfo.getDeadMemo());
                rltFollowUp.setVisibility(View.GONE);
                wasteCheckbox.setEnabled(false);
                rltWaste.setClickable(false);
            }else {
                // Reads the activity's projectMemoInfo, which is set here because this query is
                // only sent for an existing memo.
                tvNextBackTime.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
                rltWaste.setVisibility(View.GONE);
                followUpCheckbox.setEnabled(false);
                rltFollowUp.setClickable(false);
            }
        }

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // The update needs the loaded record's Id; without a loaded record only the base handling
        // runs.
        if (projectProposeMemoInfo!=null){
            JSONObject row = new JSONObject();
            try {
                row.put("Id",projectProposeMemoInfo.getId());
                row.put("ProjectId", projectMemoInfo.getProjectId());
                row.put("SourceType", 1);
                row.put("SourceId", projectMemoInfo.getId());
                if (wasteCheckbox.isChecked()){
                    row.put("ProjectState",3);
                }else {
                    row.put("ProjectState",1);
                }
                row.put("DeadMemo",etWasteReason.getText().toString().trim());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            projectProposeMemoPresenter.updateProjectProposeMemo(projectMemoInfo.getProjectId(),row);
        }
        super.onModifyProjectMemoSuccess(projectMemoInfo);

    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {
        hfCount = count;
        if (hfCount>0)
        {
            rltBackHistory.setVisibility(View.VISIBLE);
        }else {
            rltBackHistory.setVisibility(View.GONE);
        }
    }
}
