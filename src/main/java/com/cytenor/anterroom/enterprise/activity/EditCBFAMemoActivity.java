/*
 * Edits one project memo of a fixed label: communication time, quoted price, either a follow-up
 * date or a dead-deal reason, signers who must confirm, and attachments grouped by file type. On
 * save it builds the memo row and a suite of sign and file change rows, diffing against the stored
 * memo when that memo already exists on the server. When the network is up, new files are uploaded
 * in batches of at most 20 before the memo is created or modified, and the create/modify success
 * callbacks then create or update a companion propose-memo record holding the project state and
 * dead-deal text. With no network, the memo goes to the local database when local cache is
 * supported. In finalize mode the save button first completes the project task, and save() runs
 * from that task's success callback.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.util.AbAppUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.enterprise.presenter.CompleteProjectTaskPresenter;
import com.cytenor.anterroom.enterprise.presenter.ProjectProposeMemoPresenter;
import com.cytenor.anterroom.enterprise.view.FlowTaskView;
import com.cytenor.anterroom.enterprise.view.GetProjectProposeMemoInfosView;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared memo editor, whose inherited fields (projectMemoInfo, selectedMembers,
 * all_selectFileInfos, fileArray, addFiles, synchronousData and others) carry state between save()
 * and the presenter callbacks below; implements the propose-memo and task-completion view
 * callbacks and the file-group tile click listener.
 */
public class EditCBFAMemoActivity extends BaseEditComplicateMemoActivity implements GetProjectProposeMemoInfosView,FlowTaskView,
        AdapterView.OnItemClickListener,ProjectFileGroupAdapter.OnItemClickListener {
    @BindView(R.id.rlt_modify_lf_time)
    RelativeLayout rltModifyLfTime;
    @BindView(R.id.rlt_follow_up)
    RelativeLayout rltFollowUp;
    /**
     * Kept opposite to followUpCheckbox by the two change listeners in setupClick; its state
     * decides whether ProjectState is sent as 3 or 1.
     */
    @BindView(R.id.waste_checkbox)
    CheckBox wasteCheckbox;
    @BindView(R.id.rlt_waste)
    RelativeLayout rltWaste;
    @BindView(R.id.rlt_waste_reason)
    RelativeLayout rltWasteReason;
    @BindView(R.id.rlt_next_memo_date)
    RelativeLayout rltNextMemoDate;
    @BindView(R.id.tv_lf_time)
    TextView tvLfTime;
    @BindView(R.id.tv_next_memo_date)
    TextView tvNextMemoDate;
    /**
     * When checked, save() writes the next communication date and persists it as the default for
     * the next new memo; when unchecked, it writes the dead-deal reason instead.
     */
    @BindView(R.id.follow_up_checkbox)
    CheckBox followUpCheckbox;
    @BindView(R.id.et_waste_reason)
    MyEditText etWasteReason;
    /**
     * Quote input; the watcher in setupClick cuts it to at most two decimal places, and save()
     * parses its text directly into Total.
     */
    @BindView(R.id.et_memo_quote_price)
    MyEditText etMemoQuotePrice;
    private ProjectProposeMemoPresenter projectProposeMemoPresenter;
    private CompleteProjectTaskPresenter completeProjectTaskPresenter;
    /**
     * First record returned by getProjectProposeMemos for an edited memo; stays null for new
     * memos, so onModifyProjectMemoSuccess only updates it when it was loaded.
     */
    private ProjectProposeMemoInfo projectProposeMemoInfo;
    /**
     * Number of earlier memos with this label, filled by onGetProjectMemoCountSuccess; a new
     * memo's title uses count + 1, so with 2 earlier memos it becomes the third.
     */
    private int count;
    /**
     * Task label sent to the default-notify lookup in setupIntent, to completeProjectTask, and to
     * the memo default notify in completeProjectTaskOnSuccess.
     */
    private String taskNodeName = "T0050";
    private MyListView lv_memo_files;
    private double quote;
    private ProjectFileGroupAdapter projectFileGroupAdapter;
    /**
     * Read from the "fa_final" intent extra; switches the button label, makes save(View) complete
     * the task first, sends State 3 instead of 2, and triggers the final-text action after a
     * modify succeeds.
     */
    private boolean finalize = false;
    /**
     * Binding must follow setContentView so the BindView fields find their views in the inflated
     * layout.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_cbfa_memo);
        ButterKnife.bind(this);
    }
    /**
     * Both extra presenters report back to this activity through the view interfaces it
     * implements.
     */
    @Override
    public void setupPresenter() {
        super.setupPresenter();
        projectProposeMemoPresenter = new ProjectProposeMemoPresenter(this);
        completeProjectTaskPresenter = new CompleteProjectTaskPresenter(this);
    }

    @Override
    public void setupView() {
        // Set before super.setupView() so the value is in place while the base setup runs.
        project_group_code = "2";
        super.setupView();
        // finalize is only set in setupIntent, so the finalize label appears only when setupIntent
        // has run before this method.
        if (finalize) {
            btn_save.setText("定稿");
        }
        lv_memo_files = (MyListView) findViewById(R.id.lv_memo_files);
        projectFileGroupAdapter = new ProjectFileGroupAdapter(this);
        projectFileGroupAdapter.setCanAdd(true);

        // Takes the first attachment dictionary whose source type is 10; its name is a
        // semicolon-separated list of file-type numbers, each becoming one file group in that
        // order. For "1;;2" groups 1 and 2 are created and the empty piece is skipped; a
        // non-numeric piece makes Integer.parseInt throw.
        Dictionary fujian_dic = null;
        for (Dictionary dictionary : GlobalData.getInstace().fujianDictionaries) {
            if (dictionary.getSourceType() == 10) {
                fujian_dic = dictionary;
                break;
            }
        }
        if (fujian_dic != null) {
            String[] items = fujian_dic.getName().split(";");
            for (String name : items) {
                if (!RUtils.isEmpty(name)) {
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setFileInfoType(Integer.parseInt(name));
                    // Display label per file type; a type missing from these checks gets a group
                    // with no name set.
                    if (name.equals("4"))
                        projectFileGroup.setName("报价单");
                    if (name.equals("1"))
                        projectFileGroup.setName("PPT");
                    if (name.equals("2"))
                        projectFileGroup.setName("初步方案");
                    if (name.equals("3"))
                        projectFileGroup.setName("三维图");
                    if (name.equals("4"))
                        projectFileGroup.setName("报价单");
                    if (name.equals("5"))
                        projectFileGroup.setName("图纸");
                    if (name.equals("6"))
                        projectFileGroup.setName("预算");
                    if (name.equals("8"))
                        projectFileGroup.setName("合同照片");

                    projectFileGroups.add(projectFileGroup);
                }
            }
        }

        // When editing, each dictionary group receives the files of the first stored group with
        // the same file type; stored groups whose type is not in the dictionary are not shown.
        if (projectMemoInfo != null) {
            for(ProjectFileGroup projectFileGroup : projectFileGroups){
                for(ProjectFileGroup projectFileGroup1 : projectMemoInfo.projectFileGroups){
                    if(projectFileGroup.getFileInfoType() == projectFileGroup1.getFileInfoType()){
                        projectFileGroup.projectFileInfos.addAll(projectFileGroup1.projectFileInfos);
                        break;
                    }
                }
            }
        }
        projectFileGroupAdapter.setCompanyAppGroups(projectFileGroups);
        projectFileGroupAdapter.setOnItemClickListener(this);
        lv_memo_files.setAdapter(projectFileGroupAdapter);

        // Placeholder date, replaced below in both the edit and the new-memo branch.
        tvNextMemoDate.setText(Utils.getCurrentDate());
        etWasteReason.setFilterEmoji(true);
        // INVISIBLE keeps the row's space, while the checkbox listeners later switch between
        // VISIBLE and GONE.
        rltWasteReason.setVisibility(View.INVISIBLE);

        // Editing: the propose-memo record is requested by a filter on this memo's Id and arrives
        // in onGetProjectProposeMemoInfosView, which may re-show the dead-deal state; until then
        // the follow-up choice is locked and the waste row hidden.
        if (projectMemoInfo != null) {
            projectProposeMemoPresenter.getProjectProposeMemos(projectMemoInfo.getProjectId(), " ppm.SourceId = '" + projectMemoInfo.getId() + "'");
            tvNextMemoDate.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
            tvLfTime.setText(Utils.secondToDate(projectMemoInfo.getMemoDate()));
            etMemoQuotePrice.setText(RUtils.getDoubleString(projectMemoInfo.getTotal()));
            rltWaste.setVisibility(View.GONE);
            followUpCheckbox.setEnabled(false);
            rltFollowUp.setClickable(false);
        } else {
            // New memo: the communication time defaults to the next-communication date save()
            // stored under "fayygtsj", or today if none; the next date is that day plus GlobalData
            // NextDays, so with NextDays 3 it lands three days later.
            String yysj = (String) SharedPreferencesHelper.getInstance().getData("fayygtsj", "");
            if(RUtils.isEmpty(yysj)){
                yysj = Utils.getCurrentDate();
            }
            tvLfTime.setText(yysj);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Utils.getDateFromStringYMD(yysj).getTime());
            calendar.add(Calendar.DATE, GlobalData.getInstace().NextDays);
            tvNextMemoDate.setText(Utils.secondToDate(calendar.getTimeInMillis()));
        }
        // Counts this project's memos whose state is not 99 and whose label code contains T0045;
        // the result sets count for the title.
        if (projectMemoInfo == null) {
            projectMemoPresenter.getProjectMemoListCount(projectId, "pm.State<>99 and pm.LabelCode like '%T0045%' ");
        }
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        finalize = getIntent().getBooleanExtra("fa_final", false);
        if (projectMemoInfo == null) {
            if (selectedProjectInfo != null) {
                JSONObject params = new JSONObject();
                JSONObject projectRow = new JSONObject();
                try {
                    params.put("ProjectId", selectedProjectInfo.getId());
                    params.put("LabelCode", taskNodeName);
                    params.put("ActivityAttrib", 1);
                    params.put("TemplateGroup", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params,projectRow);
            }
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null) {
            setupProjectInfo();
            tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(), 8) + "】初步方案");
        }
    }

    public void setupProjectInfo() {
    }

    @Override
    public void setupClick() {
        super.setupClick();
        rltModifyLfTime.setOnClickListener(this);
        rltNextMemoDate.setOnClickListener(this);
        rltFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUpCheckbox.performClick();
            }
        });
        rltWaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wasteCheckbox.performClick();
            }
        });
        // Keeps the two boxes opposite. The other box is disabled around its setChecked call so
        // its own listener returns at the isEnabled check instead of flipping this box back; when
        // this box is disabled (edited memo), its listener does nothing at all.
        followUpCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (followUpCheckbox.isEnabled()) {
                    if (isChecked) {
                        wasteCheckbox.setEnabled(false);
                        wasteCheckbox.setChecked(false);
                        wasteCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.GONE);
                        rltNextMemoDate.setVisibility(View.VISIBLE);
                    } else {
                        wasteCheckbox.setEnabled(false);
                        wasteCheckbox.setChecked(true);
                        wasteCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.VISIBLE);
                        rltNextMemoDate.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Mirror of the follow-up listener: checking waste shows the reason row and hides the
        // next-date row, unchecking does the reverse, with the same disable-around-setChecked
        // guard.
        wasteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (wasteCheckbox.isEnabled()) {
                    if (isChecked) {
                        followUpCheckbox.setEnabled(false);
                        followUpCheckbox.setChecked(false);
                        followUpCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.VISIBLE);
                        rltNextMemoDate.setVisibility(View.GONE);
                    } else {
                        followUpCheckbox.setEnabled(false);
                        followUpCheckbox.setChecked(true);
                        followUpCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.GONE);
                        rltNextMemoDate.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        etMemoQuotePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textStr = s.toString().trim();
                if (RUtils.isEmpty(textStr)) {
                    quote = 0.0;
                } else if (textStr.equals(".")) {
                    quote = 0.0;
                } else {
                    if (textStr.contains(".")) {
                        if (textStr.length() - 1 - textStr.indexOf(".") > 2) {
                            textStr = textStr.subSequence(0, textStr.indexOf(".") + 3).toString();
                            etMemoQuotePrice.setText(textStr);
                            // Moves the cursor to the end, since setText would otherwise leave it
                            // at the start.
                            etMemoQuotePrice.setSelection(textStr.length());
                        }
                    }

                    quote = Double.parseDouble(textStr);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; only the two date rows are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlt_modify_lf_time:
                showStartDateTimePicker();
                break;
            case R.id.rlt_next_memo_date:
                showNextMemoPicker();
                break;
        }
    }

    /**
     * Date-only picker seeded from the shown next date; text that does not parse as yyyy-MM-dd
     * opens at the current time, and the chosen date is written back in the same format.
     */
    private void showNextMemoPicker() {
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        Date date = getDateYMD(tvNextMemoDate.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvNextMemoDate.setText(getStringDate(date));
            }
        });
        dialog.show();
    }

    /**
     * Date-and-time picker for the communication time, using the yyyy-MM-dd HH:mm format that
     * getDate parses and getTime writes.
     */
    private void showStartDateTimePicker() {
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        Date date = getDate(tvLfTime.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvLfTime.setText(getTime(date));
            }
        });
        dialog.show();
    }

    /**
     * Never returns null: a ParseException is logged and replaced by the current time.
     */
    public Date getDateYMD(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }

    /**
     * Same fallback as getDateYMD, but expects minutes, so text without a time part fails to parse
     * and yields now.
     */
    public Date getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }

    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public String getStringDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Does nothing when no memo is loaded; otherwise completion is reported to
     * completeProjectTaskOnSuccess, which then calls save().
     */
    private void completeProjectTask(){
        if(projectMemoInfo != null) {
            completeProjectTaskPresenter.completeProjectTask(projectMemoInfo.getProjectId(), taskNodeName);
        }
    }

    @Override
    public void save(View view) {
        if (followUpCheckbox.isChecked() && tvLfTime.getText().toString().trim().length() == 0) {
            showToast("请填写沟通时间");
        } else if (etMemoQuotePrice.getText().toString().trim().length() == 0 || (etMemoQuotePrice.getText().toString().trim().equals("0")) || (etMemoQuotePrice.getText().toString().trim().equals("."))) {
            showToast("请填写报价");
        } else if (selectedMembers.size() == 0) {
            showToast("请选择要谁确认");
        } else if (Authority == -1) {
            showToast(getString(R.string.edit_memo_authority_tip));
        } else {
            if(finalize){
                //完成任务
                completeProjectTask();
            }else {
                save();
            }
        }
    }

    /**
     * Builds the memo text and title, the memo row, sign and file change rows and the sync record,
     * then sends, uploads or caches them; reads the form directly, so the checkbox and text states
     * at call time decide the result.
     */
    public void save() {
        Content = "沟通时间：" + tvLfTime.getText().toString() + "\n";
        Content += "报价（元）：" + etMemoQuotePrice.getText().toString().trim() + "\n";
        if (et_memo_content.getText().toString().trim().length() != 0) {
            Content += "方案说明：" + et_memo_content.getText().toString().trim() + "\n";
        }
        if (followUpCheckbox.isChecked()) {
            Content += "下次沟通预定时间 ：" + tvNextMemoDate.getText().toString().trim() + "\n";
            Content += "后续操作：继续跟进";
        } else {
            Content += "后续操作：建议死单" + "\n";
            Content += "死单原因：" + etWasteReason.getText().toString().trim();
        }
        // A new memo is numbered from count, e.g. count 2 gives the third; an edited memo keeps
        // its stored title.
        if (projectMemoInfo == null) {
            Title = "【" + selectedProjectInfo.getName() + "】第" + (count + 1) + "次初步方案";
        } else {
            Title = projectMemoInfo.getTitle();
        }
        // Extra fields stored in OtherMem with an "@@" prefix: the description text and
        // ProjectState 3 when the waste box is checked, otherwise 1.
        JSONObject OtherMemJson = new JSONObject();
        try {
            OtherMemJson.put("InputMem", et_memo_content.getText().toString().trim());
            if (wasteCheckbox.isChecked()) {
                OtherMemJson.put("ProjectState", 3);
            } else {
                OtherMemJson.put("ProjectState", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String projectId = "";
        if (selectedProjectInfo != null) {
            projectId = selectedProjectInfo.getId();
        }
        String PhaseId = "00000000-0000-0000-0000-000000000000";
        // A fresh UUID for a new memo, reused as memo Id, sync record Id and SourceId, and local
        // memo Id; an edited memo keeps its own Id.
        String SourceId = UUID.randomUUID().toString();
        if (projectMemoInfo != null) {
            SourceId = projectMemoInfo.getId();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", SourceId);
            jsonObject.put("ProjectId", projectId);
            jsonObject.put("ProjectPhaseId", PhaseId);
            jsonObject.put("ProjectPhaseName", getProjectPhaseName());
            jsonObject.put("Title", Title);
            jsonObject.put("Mem", Content);
            // Only a follow-up memo sends a next date; the same text is saved under "fayygtsj" so
            // setupView can default the next new memo's communication time to it.
            if (followUpCheckbox.isChecked()) {
                jsonObject.put("NextMemoDate", Utils.dateStringToSecondString(tvNextMemoDate.getText().toString().trim()));
                SharedPreferencesHelper.getInstance().saveData("fayygtsj",tvNextMemoDate.getText().toString().trim());
            }
            jsonObject.put("Labels", "初步方案");
            jsonObject.put("LabelCode", "T0045");
            // The validation in save(View) ensures the text is not empty, "0" or "." before this
            // parse.
            jsonObject.put("Total", Double.parseDouble(etMemoQuotePrice.getText().toString().trim()));
            jsonObject.put("MemoDate", Utils.dateStringToSecondString(tvLfTime.getText().toString().trim()));
            jsonObject.put("OtherMem", "@@" + OtherMemJson.toString());
            // Notice user ids are joined with ";" and the trailing separator is cut, so users A
            // and B give "A;B" and no users give "".
            String noticeUserIds = "";
            for (EmployeeInfo employeeInfo : selectedNoticeMembers) {
                noticeUserIds += employeeInfo.getUserId() + ";";
            }
            if (noticeUserIds.length() > 0) {
                noticeUserIds = noticeUserIds.substring(0, noticeUserIds.length() - 1);
            }
            jsonObject.put("NoticeUserIds", noticeUserIds);
            jsonObject.put("ReadAuthority", Authority);
            // The finalize flag alone picks State 3 over 2 in the row sent to the server.
            if(finalize){
                jsonObject.put("State", 3);
            }else {
                jsonObject.put("State", 2);
            }
            // 1 when any signer is chosen, else 2; the local memo below applies the same rule.
            if (selectedMembers == null || selectedMembers.size() == 0) {
                jsonObject.put("IsNeedConfirm", 2);
            } else {
                jsonObject.put("IsNeedConfirm", 1);
            }
            if (selectedProjectGroup != null) {
                jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
            }
            JSONObject memoJson = jsonObject;

            // Stored authority and sign lists are carried over only for a memo already on the
            // server, not for one still waiting in the local cache.
            ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                authorityInfos.addAll(projectMemoInfo.authorityInfos);
            }

            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                projectSignInfos.addAll(projectMemoInfo.signInfos);
            }
            JSONArray signArray = new JSONArray();
            if (selectedMembers == null) {
                selectedMembers = new ArrayList<>();
            }

            // Runs only for a memo on the server. Selected members missing from the stored signers
            // become added rows with RecordState 1; stored signers no longer selected become rows
            // with RecordState 3 and their sign Id. With stored {A, B} and selected {B, C}, C is
            // added, A removed, B sends no row, and projectSignInfos ends as {B, C}.
            if(projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())){
                ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                ArrayList<MemberInfo> addUsers = new ArrayList<>();

                for(MemberInfo memberInfo : selectedMembers){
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

                for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                    boolean exist = false;
                    for(MemberInfo memberInfo : selectedMembers){
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                            exist = true;
                            break;
                        }
                    }
                    if(!exist){
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(projectSignInfo.getId());
                        memberInfo.setUserId(projectSignInfo.getUserId());
                        memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteUsers.add(memberInfo);
                        projectSignInfos.remove(projectSignInfo);
                    }
                }

                for(MemberInfo memberInfo : deleteUsers){
                    JSONObject jsonObjectSign = new JSONObject();
                    jsonObjectSign.put("ProjectId", selectedProjectInfo.getId());
                    jsonObjectSign.put("SourceType", 1);
                    jsonObjectSign.put("SourceId", projectMemoInfo.getId());
                    jsonObjectSign.put("UserId", memberInfo.getUserId());
                    jsonObjectSign.put("RecordState", 3);
                    jsonObjectSign.put("SignContent", "");
                    jsonObjectSign.put("RemarkName", memberInfo.getRemarkName());
                    jsonObjectSign.put("Id", memberInfo.getId());
                    signArray.put(jsonObjectSign);
                }
                for(MemberInfo memberInfo : addUsers){
                    JSONObject jsonObjectSign = new JSONObject();
                    jsonObjectSign.put("ProjectId", selectedProjectInfo.getId());
                    jsonObjectSign.put("SourceType", 1);
                    jsonObjectSign.put("SourceId", projectMemoInfo.getId());
                    jsonObjectSign.put("UserId", memberInfo.getUserId());
                    jsonObjectSign.put("RecordState", 1);
                    jsonObjectSign.put("SignContent", "");
                    jsonObjectSign.put("RemarkName", memberInfo.getRemarkName());
                    signArray.put(jsonObjectSign);
                }
            }else {
                // New or locally cached memo: every selected member becomes a sign row with no Id
                // or RecordState, and is added to the local sign list.
                for (MemberInfo memberInfo : selectedMembers) {
                    JSONObject jsonObjectSign = new JSONObject();
                    jsonObjectSign.put("ProjectId", projectId);
                    jsonObjectSign.put("SourceType", 1);
                    jsonObjectSign.put("UserId", memberInfo.getUserId());
                    jsonObjectSign.put("SignContent", "");
                    jsonObjectSign.put("RemarkName", memberInfo.getNickName());
                    signArray.put(jsonObjectSign);
                    ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                    projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            }

            // Both are fields because onProjectUploadFileSuccess appends upload rows to fileArray
            // and batch uploads consume addFiles after this method returns.
            fileArray = new JSONArray();
            addFiles = new ArrayList<>();
            // Diffs files by Id for a memo on the server: stored files no longer selected become
            // RecordState 3 rows in fileArray, selected files not stored go to addFiles for
            // upload; for any other memo every selected file is uploaded.
            if (projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                if (all_selectFileInfos.size() >= 0) {
                    List<ProjectFileInfo> deleteFiles = new ArrayList<>();
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                        boolean find = false;
                        for (ProjectFileInfo seprojectFileInfo : all_selectFileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            deleteFiles.add(projectFileInfo);
                        }
                    }
                    for(ProjectFileInfo projectFileInfo : all_selectFileInfos){
                        boolean find = false;
                        for(ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos){
                            if(projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            addFiles.add(projectFileInfo);
                        }
                    }

                    for (ProjectFileInfo fileInfo : deleteFiles) {
                        JSONObject jsonObjectFile = new JSONObject();
                        jsonObjectFile.put("ProjectId", fileInfo.getProjectId());
                        jsonObjectFile.put("SourceType", 1);
                        jsonObjectFile.put("FileId", fileInfo.getId());
                        jsonObjectFile.put("FileDate", fileInfo.getFileDate());
                        jsonObjectFile.put("FileType", fileInfo.getFileType());
                        jsonObjectFile.put("FileName", fileInfo.getFileName());
                        jsonObjectFile.put("FileExt", fileInfo.getFileExt());
                        jsonObjectFile.put("FileSize", fileInfo.getFileSize());
                        jsonObjectFile.put("RecordState", 3);
                        jsonObjectFile.put("ItemIndex", fileInfo.getItemIndex());
                        jsonObjectFile.put("FileInfo", fileInfo.getFileInfo());
                        jsonObjectFile.put("Id", fileInfo.getId());
                        fileArray.put(jsonObjectFile);
                    }
                }
            }else{
                addFiles.addAll(all_selectFileInfos);
            }

            // Field, so onProjectUploadFileSuccess can append the file entity after uploads
            // finish.
            entitisArray = new JSONArray();
            if (signArray.length() > 0) {
                JSONObject signEntity = new JSONObject();
                signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                entitisArray.put(signEntity);
            }
            // The file entity is added now only when nothing will be uploaded; otherwise the
            // removal rows wait in fileArray and are sent together with the upload rows after the
            // last batch.
            if (addFiles.size() == 0 && fileArray.length() > 0) {
                JSONObject fileEntity = new JSONObject();
                fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);
                entitisArray.put(fileEntity);
            }
            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);
            // RecordState 2 for a memo on the server and 1 otherwise; this value later picks
            // modifyProjectMemo or createMemo, both here and after uploads.
            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            if(projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                synchronousData.setRecordState(2);
            }else {
                synchronousData.setRecordState(1);
            }
            // Stored payload: the memo row and suite, plus the pending uploads as JSON and the
            // next item index when files are added.
            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", memoJson);
            synchronousJsonData.put("suite", suite);

            Gson gson = new Gson();

            if (addFiles.size() > 0) {
                synchronousJsonData.put("fileUpload", gson.toJson(addFiles));

                // Next index is one more than the highest stored one: stored indexes 1, 4 and 2
                // give 5, and no stored files give 1.
                ItemIndex = 0;
                if (projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0) {
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                        if (projectFileInfo.getItemIndex() > ItemIndex) {
                            ItemIndex = projectFileInfo.getItemIndex();
                        }
                    }
                }
                ItemIndex++;
                synchronousJsonData.put("ItemIndex", ItemIndex);
            }
            synchronousData.setData(synchronousJsonData.toString());
            // A new memo gets a local record marked as unsubmitted, with the current user as
            // creator and the cloud URL prefix removed from the face image.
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
            // The selected project group's project id wins over the selected project's id when a
            // group is set.
            projectMemoInfo.setProjectId(selectedProjectGroup != null ? selectedProjectGroup.getProjectId() : projectId);
            if (selectedMembers.size() > 0) {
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
                projectMemoInfo.fileInfos = selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
                projectMemoInfo.authorityInfos = authorityInfos;
            }

            // Online: upload the first batch when there are new files, else send the memo
            // directly. Offline: a toast when local cache is not supported, otherwise the memo is
            // written to the local database.
            if (AbAppUtil.isNetworkAvailable(this)) {
                showProgressDialog();
                if (addFiles.size() > 0) {
                    List<ProjectFileInfo> batchFiles = new ArrayList<>();
                    // At most 20 files per upload call: with 45 new files, 20 go now and 25 stay
                    // in addFiles for later batches started from onProjectUploadFileSuccess.
                    if (addFiles.size() >= 20) {
                        batchFiles.addAll(addFiles.subList(0, 20));
                    } else {
                        batchFiles.addAll(addFiles);
                    }
                    addFiles.removeAll(batchFiles);

                    List<String> filePaths = new ArrayList<>();
                    String fileIds = "";
                    String FileDateTimes = "";
                    for (ProjectFileInfo projectFileInfo : batchFiles) {
                        filePaths.add(projectFileInfo.getLocalPath());
                        fileIds += projectFileInfo.getId() + ";";
                        String time = "";
                        // A JPEG's EXIF date-time is used as the file date; non-JPEG files, a read
                        // error or a missing tag fall back to the current photo time. Dates and
                        // ids are joined with ";" in the same order as filePaths.
                        try {
                            if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (RUtils.isEmpty(time)) {
                            time = Utils.getCurrentPhotoDateTime();
                        }
                        FileDateTimes += time + ";";
                    }
                    // The batch is never empty here, so cutting the trailing ";" is always
                    // possible.
                    fileIds = fileIds.substring(0, fileIds.length() - 1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                    // Recomputed from projectMemoInfo.fileInfos, which for a memo not on the
                    // server was just replaced by selectFileInfos above.
                    ItemIndex = 0;
                    if (projectMemoInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getItemIndex() > ItemIndex) {
                                ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                    }
                    ItemIndex ++;
                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, ItemIndex, filePaths);
                } else {
                    if (synchronousData.getRecordState() == 2) {
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), memoJson, suite);
                    } else if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), memoJson, suite);
                    }
                }
            } else if(!GlobalData.getInstace().isSupportLocalCache){
                showToast(getString(R.string.notify_no_network));
            } else {
                projectMemoPresenter.insertLocalDb(projectMemoInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        if (projectProposeMemoInfo != null) {
            JSONObject row = new JSONObject();
            try {
                row.put("Id", projectProposeMemoInfo.getId());
                row.put("ProjectId", projectMemoInfo.getProjectId());
                row.put("SourceType", 1);
                row.put("SourceId", projectMemoInfo.getId());
                if (wasteCheckbox.isChecked()) {
                    row.put("ProjectState", 3);
                } else {
                    row.put("ProjectState", 1);
                }

                row.put("DeadMemo", etWasteReason.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            projectProposeMemoPresenter.updateProjectProposeMemo(projectMemoInfo.getProjectId(), row);
        }

        if(finalize) {
            projectMemoPresenter.setProjectMemoToFinalTextAction(selectedProjectInfo.getId(), " LabelCode = 'T0045' ");
        }
        super.onModifyProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        JSONObject row = new JSONObject();
        try {
            row.put("ProjectId", projectMemoInfo.getProjectId());
            row.put("SourceType", 1);
            row.put("SourceId", projectMemoInfo.getId());
            if (wasteCheckbox.isChecked()) {
                row.put("ProjectState", 3);
            } else {
                row.put("ProjectState", 1);
            }
            row.put("DeadMemo", etWasteReason.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectProposeMemoPresenter.createProjectProposeMemo(projectMemoInfo.getProjectId(), 1, projectMemoInfo.getId(), row);
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onGetProjectProposeMemoInfosView(List<ProjectProposeMemoInfo> projectProposeMemoInfos) {
        if (projectProposeMemoInfos != null && projectProposeMemoInfos.size() > 0) {
            projectProposeMemoInfo = projectProposeMemoInfos.get(0);
        }
        if (projectProposeMemoInfo != null) {
            if (projectProposeMemoInfo.getProjectState() == 3) {
                followUpCheckbox.setEnabled(false);
                followUpCheckbox.setChecked(false);
                followUpCheckbox.setEnabled(true);
                wasteCheckbox.setEnabled(false);
                wasteCheckbox.setChecked(true);
                wasteCheckbox.setEnabled(true);
                rltWaste.setVisibility(View.VISIBLE);
                rltWasteReason.setVisibility(View.VISIBLE);
                rltNextMemoDate.setVisibility(View.GONE);
                etWasteReason.setText(projectProposeMemoInfo.getDeadMemo());
                rltFollowUp.setVisibility(View.GONE);
                wasteCheckbox.setEnabled(false);
                rltWaste.setClickable(false);
            } else {
                tvNextMemoDate.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
                rltWaste.setVisibility(View.GONE);
                followUpCheckbox.setEnabled(false);
                rltFollowUp.setClickable(false);
            }
        }
    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {
        this.count = count;
    }

    @Override
    public void completeProjectTaskOnSuccess() {
        JSONObject params = new JSONObject();
        try {
            params.put("ProjectId",projectMemoInfo.getProjectId());
            params.put("MemoId",projectMemoInfo.getId());
            params.put("LabelCode",taskNodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectMemoPresenter.execMemoDefaultNotify(params);

        save();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        for (ProjectFileInfo projectFileInfo : fileInfos) {
            for (ProjectFileInfo localProjectFileInfo : all_selectFileInfos) {
                if (projectFileInfo.getFileId().equals(localProjectFileInfo.getId())) {
                    projectFileInfo.setFileInfoType(localProjectFileInfo.getFileInfoType());
                    break;
                }
            }
        }
        uploadProjectFileInfo.addAll(fileInfos);

        if (addFiles.size() > 0) {
            batchUploadFiles();
        } else {
            for (ProjectFileInfo fileInfo : uploadProjectFileInfo) {
                JSONObject jsonObjectFile = new JSONObject();
                try {
                    jsonObjectFile.put("Id", fileInfo.getId());
                    jsonObjectFile.put("FileInfoType", fileInfo.getFileInfoType());
                    jsonObjectFile.put("RecordState", 2);
                    jsonObjectFile.put("ProjectId", fileInfo.getProjectId());
                    jsonObjectFile.put("SourceType", 1);
                    jsonObjectFile.put("FileId", fileInfo.getId());
                    jsonObjectFile.put("FileDate", fileInfo.getFileDate());
                    jsonObjectFile.put("FileType", fileInfo.getFileType());
                    jsonObjectFile.put("FileName", fileInfo.getFileName());
                    jsonObjectFile.put("FileExt", fileInfo.getFileExt());
                    jsonObjectFile.put("FileSize", fileInfo.getFileSize());
                    jsonObjectFile.put("ItemIndex", fileInfo.getItemIndex());
                    jsonObjectFile.put("FileInfo", fileInfo.getFileInfo());
                    jsonObjectFile.put("FilePath", fileInfo.getFilePath());
                    jsonObjectFile.put("SourceId", fileInfo.getSourceId());
                    fileArray.put(jsonObjectFile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            if (fileArray.length() > 0) {
                JSONObject fileEntity = new JSONObject();
                fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);
                entitisArray.put(fileEntity);
            }
            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);
            String data = synchronousData.getData();
            try {
                JSONObject dataJson = new JSONObject(data);
                JSONObject row = null;
                // The memo row is read back from the stored sync data rather than rebuilt, so it
                // matches what save() prepared.
                if (synchronousData.getRecordState() != 3)
                    row = new JSONObject(dataJson.getString("row"));
                if (synchronousData.getSourceType() == 1) {
                    if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), row, suite);
                    } else if (synchronousData.getRecordState() == 2) {
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), row, suite);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onItemClickListener(List<ProjectFileInfo> projectFileInfos, int position, MyGridView gv_memo_files, ProjectFileGroup companyAppGroup, ImageServicePathGridAdapter imageServicePathGridAdapter) {
        fileType = companyAppGroup.getFileInfoType();
        targetImageAdapter = imageServicePathGridAdapter;
        targetProjectFiles = (ArrayList<ProjectFileInfo>) companyAppGroup.getProjectFileInfos();
        targetGridView = gv_memo_files;
        if (targetImageAdapter.getType(position) == ImageServicePathGridAdapter.TYPE_ADD) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                    .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startCamera();
                                }
                            })
                    .addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selectType = 1;
                                    requestExternalStoragePermission();
                                }
                            })
                    .addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selectType = 2;
                                    requestExternalStoragePermission();
                                }
                            })
                    .addSheetItem("从资料管理中选取文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Request code 9 marks a file picked from the project's files; 11
                            // below marks one from company documents.
                            Intent intent = new Intent(EditCBFAMemoActivity.this, ProjectFilesActivity.class);
                            intent.putExtra("ProjectId", selectedProjectInfo.getId());
                            intent.putExtra("isSelectFile", true);
                            startActivityForResult(intent, 9);
                        }
                    });
            // The company documents option is offered only when the project's company is found in
            // GlobalData.
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(selectedProjectInfo.getCompanyId());
            if (companyInfo != null) {
                actionSheetDialog.addSheetItem("从公司文档中选取文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(EditCBFAMemoActivity.this, CompanyDepartmentFileActivity.class);
                        intent.putExtra("CompanyId", selectedProjectInfo.getCompanyId());
                        intent.putExtra("isSelectFile", true);
                        startActivityForResult(intent, 11);
                    }
                });
            }

            actionSheetDialog.setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .show();
        } else {
            // Images and videos open in the photo preview with the whole group list and the tapped
            // position; other files are downloaded when they have no local path, otherwise opened
            // from it.
            GlobalHelper.setCallback(mOnHanlderPreviewResultCallback);
            ProjectFileInfo projectFileInfo = targetImageAdapter.getItem(position);
            String ext = projectFileInfo.getFileExt();

            if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
                intent.putExtra("photo_list", targetProjectFiles);
                intent.putExtra("current_position", position);
                startActivity(intent);
            } else {
                if (RUtils.isEmpty(projectFileInfo.getLocalPath())) {
                    RUtils.downloadFile(this, projectFileInfo.getFullFilePath());
                } else {
                    Intent intent = new Intent(this, PreviewFileActivity.class);
                    intent.putExtra("ext", RUtils.getFileExt(projectFileInfo.getLocalPath()));
                    intent.putExtra("path", projectFileInfo.getLocalPath());
                    startActivity(intent);
                }
            }
        }
    }
}
