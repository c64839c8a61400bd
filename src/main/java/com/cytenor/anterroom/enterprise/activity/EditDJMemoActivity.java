/*
 * Records or edits a deposit memo for the selected project. The memo holds an amount, a payment
 * style from GlobalData.paymentStyles, a payment date, receipt files and notified members. The
 * setup hooks fill the form from projectMemoInfo when it is set, or with defaults when it is not.
 * save() validates the form and builds the memo row JSON, a suite of sign and file change
 * entities, and a SynchronousData record. It then uploads new files, asks the memo presenter to
 * create or modify, or stores the memo locally when offline. After a create or modify success, the
 * project's Earnest value is written through ModifyProjectPresenter, and only that success
 * finishes the activity.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.util.AbAppUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.activity.ProjectStylePickerActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.math.BigDecimal;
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
 * projectMemoInfo (inherited) is null for a new memo and set when editing. Most branches in save()
 * split on that, and on whether the memo is still an unsubmitted local cache entry.
 */
public class EditDJMemoActivity extends BaseEditComplicateMemoActivity implements ModifyProjectView{

    @BindView(R.id.et_memo_money_number)
    MyEditText etMemoMoneyNumber;
    @BindView(R.id.rlt_pay_style)
    RelativeLayout rltPayStyle;
    @BindView(R.id.tv_pay_style)
    TextView tvPayStyle;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.rlt_pay_time)
    RelativeLayout rltPayTime;

    /**
     * Request code for ProjectStylePickerActivity; onActivityResult matches it to take the chosen
     * payment style.
     */
    private static final int SELECT_PAY_STYLE = 10;//选择付款方式

    /**
     * Created in setupPresenter. It is only used after a memo create or modify succeeds, to push
     * the deposit amount to the project as Earnest.
     */
    private ModifyProjectPresenter modifyProjectPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_djmemo);
        ButterKnife.bind(this);
    }

    @Override
    public void setupView() {
        // Assigned before super.setupView() so that the group code is already in place while the
        // base setup runs.
        project_group_code = "2";
        super.setupView();
        // Defaults for a new memo: today's date and the first payment style. paymentStyles must
        // hold at least one entry or get(0) throws.
        tvPayTime.setText(Utils.getCurrentDate());

        tvPayStyle.setText(GlobalData.getInstace().paymentStyles.get(0).getName());

        // Editing: the stored date, pay type and total replace the defaults. An unknown pay type
        // value shows an empty style, and save() then refuses to submit until one is picked.
        if (projectMemoInfo != null){
            tvPayTime.setText(Utils.secondToDate(projectMemoInfo.getMemoDate()));
            tvPayStyle.setText(getPayTypeString(projectMemoInfo.getPayType()));

            // Trailing fractional zeros are stripped for display, e.g. "12.50" becomes "12.5" and
            // "12.00" becomes "12." and then "12".
            BigDecimal bd = new BigDecimal(projectMemoInfo.getTotal());
            String deNumString = bd.toPlainString();
            // The dot check keeps integers intact; without it "100" would lose its zeros and
            // become "1".
            if(deNumString.indexOf(".")  >  0 ){
                deNumString = deNumString.replaceAll("0+?$", "");//去掉多余的0
                deNumString = deNumString.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            etMemoMoneyNumber.setText(deNumString);
        }
    }

    @Override
    public void setupIntent() {
        super.setupIntent();

        // Only a new memo for a known project asks for the default notify list. The query uses the
        // deposit label code T0070 and template group 2, and an empty projectRow.
        if (projectMemoInfo == null && selectedProjectInfo != null){
            JSONObject params = new JSONObject();
            JSONObject projectRow = new JSONObject();

            try {
                params.put("ProjectId",selectedProjectInfo.getId());
                params.put("LabelCode","T0070");
                params.put("ActivityAttrib",1);
                params.put("TemplateGroup",2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params, projectRow);
        }
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        modifyProjectPresenter = new ModifyProjectPresenter(this);
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null){
            // The header uses the project name cut by RUtils.getSubString with limit 8, while
            // save() puts the full name into the memo title.
            tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(), 8) + "】订金");
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();

        etMemoMoneyNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two limits on the typed amount, applied in order: at most 12 characters, then at
                // most two digits after the decimal point.
                String temp = s.toString().trim();

                // Over-long input is cut back to 12 characters with a toast, and the cursor is
                // moved to the end of the shortened text.
                if ((temp.length()) > 12) {
                    Toast.makeText(EditDJMemoActivity.this,"最多只能输入12位",Toast.LENGTH_SHORT).show();
                    temp = temp.substring(0, 12);
                    etMemoMoneyNumber.setText(temp);
                    etMemoMoneyNumber.setSelection(etMemoMoneyNumber.getText().toString().trim().length());
                }


                // 判断小数点后只能输入两位
                if (temp.contains(".")) {
                    // Counts the digits after the dot, e.g. "12.345": length 6, dot at index 2,
                    // 6-1-2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34".
                    if (temp.length() - 1 - temp.indexOf(".") > 2) {
                        temp = (String) temp
                                .subSequence(0, temp.indexOf(".") + 3);
                        etMemoMoneyNumber.setText(temp);
                        etMemoMoneyNumber.setSelection(temp.length());
                    }
                }


            }
        });
    }

    /**
     * Routes the two form rows to the payment style picker or the date picker.
     */
    @OnClick({R.id.rlt_pay_style, R.id.rlt_pay_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlt_pay_style:
                selectPaymentStyle();
                break;
            case R.id.rlt_pay_time:
                showBackTimePicker();
                break;
        }
    }

    /**
     * 选择付款日期
     */
    private void showBackTimePicker(){
        // The keyboard is hidden first so it does not cover the picker dialog.
        hideMsgIputKeyboard();

        DatePickDialog dialog = new DatePickDialog(this);
        // The picker opens on the currently shown date. If that text does not parse, getDateYMD
        // falls back to the current date.
        Date date = getDateYMD(tvPayTime.getText().toString().trim());
        //设置起始时间
        dialog.setStartDate(date);
        //设置年份区间
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择日期");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The chosen date is written back in the same yyyy-MM-dd form that getDateYMD and
                // save() read.
                tvPayTime.setText(getStringDate(date));
            }
        });

        dialog.show();
    }

    /**
     * Formats a date as yyyy-MM-dd, the inverse of getDateYMD.
     */
    public String getStringDate(Date date){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Parses yyyy-MM-dd text. A ParseException yields the current time instead of null, so callers
     * always get a Date.
     */
    public Date getDateYMD(String datastringYMD) {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date datevalue = null;
        try {
            datevalue = formatter.parse(datastringYMD);
        } catch (ParseException e) {
            e.printStackTrace();
            datevalue = new Date();
        }
        return datevalue;
    }

    @Override
    public void save(View view) {
        // Checks run in order: payment style, payment time, amount present and numeric, amount
        // non-zero, at least one receipt file, at least one notified member. The first failure
        // shows a message and returns before anything is built.
        final String payStyle = tvPayStyle.getText().toString().trim();
        if(payStyle.length() == 0){
            showToast("请选择付款方式");
            return;
        }

        String payTime = tvPayTime.getText().toString().trim();
        if (payTime.length() == 0){
            showToast("请选择付款时间");
            return;
        }

        final String payNumber = etMemoMoneyNumber.getText().toString().trim();
        // parseAmount returns null for empty or non-numeric text, so "" and "abc" both give the
        // "enter amount" toast. signum() == 0 catches "0" and "0.00".
        final BigDecimal payAmount = parseAmount(payNumber);
        if (payAmount == null){
            showToast("请输入订金金额");
            return;
        } else if (payAmount.signum() == 0){
            showToast("订金金额不能为0元");
            return;
        } else if (selectFileInfos.size() == 0) {
            hideProgressDialog();
            AlertDialog alertdialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getString(R.string.warm_tips))
                    .setMessage("请上传收款凭据")
                    .setNeutralButton(R.string.alarm_know, null).create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
            return;
        } else if(selectedNoticeMembers.size() == 0){
            hideProgressDialog();

            AlertDialog alertdialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getString(R.string.warm_tips))
                    .setMessage("请选择通知谁")
                    .setNeutralButton(R.string.alarm_know, null).create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
            return;
        }

        // The memo text uses the same zero stripping as setupView, e.g. "50.10" is written as
        // "50.1".
        String deNumString = payAmount.toPlainString();
        if(deNumString.indexOf(".")  >  0 ){
            deNumString = deNumString.replaceAll("0+?$", "");//去掉多余的0
            deNumString = deNumString.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        // Title and Content are inherited fields. Content lists style, amount and time, and
        // appends the description only when one is entered.
        Title = "【" + selectedProjectInfo.getName() + "】订金";

        Content = "付款方式：" + payStyle + "\n";
        Content += "订金金额：" + deNumString + "（元）\n";
        Content += "付款时间：" + payTime + "\n";

        String des = et_memo_content.getText().toString().trim();
        if (!RUtils.isEmpty(des)) {
            Content += "说明：" + des;
        }

        JSONObject jsonObject = new JSONObject();

        String ProjectId = "";
        if (selectedProjectInfo != null){
            ProjectId = selectedProjectInfo.getId();
        }
        // The phase id is always the all-zero GUID and the phase name is empty for this memo type.
        String PhaseId = "00000000-0000-0000-0000-000000000000";
        // A new memo gets a fresh UUID, and an edit reuses the stored id. That same value becomes
        // the SynchronousData id and source id below.
        String SourceId = UUID.randomUUID().toString();
        if (projectMemoInfo != null)
            SourceId = projectMemoInfo.getId();
        try {
            jsonObject.put("Id", SourceId);
            jsonObject.put("Labels", "订金");
            jsonObject.put("LabelCode", "T0070");
            jsonObject.put("ProjectId", ProjectId);
            jsonObject.put("ProjectPhaseId", PhaseId);
            jsonObject.put("ProjectPhaseName", "");
            jsonObject.put("Title", Title);
            jsonObject.put("Total", Double.parseDouble(etMemoMoneyNumber.getText().toString().trim()));
            jsonObject.put("Mem", Content);
            // The displayed style name is mapped back to its dictionary value; an unmatched name
            // sends 0.
            jsonObject.put("PayType", getPayType(payStyle));
            jsonObject.put("MemoDate",Utils.dateStringToSecondString(tvPayTime.getText().toString().trim()));
            jsonObject.put("ReadAuthority", Authority);
            jsonObject.put("State", 2);

            JSONObject OtherMem = new JSONObject();
            OtherMem.put("InputMem",et_memo_content.getText().toString().trim());
            String OtherJsonString = OtherMem.toString();

            // OtherMem is sent as a JSON string carrying the raw description, prefixed with "@@".
            jsonObject.put("OtherMem","@@"+OtherJsonString);

            // User ids are joined with ";" and the trailing separator is cut, e.g. users A and B
            // give "A;B". An empty selection leaves "" untouched.
            String NoticeUserIds = "";
            for (EmployeeInfo employeeInfo : selectedNoticeMembers){
                NoticeUserIds += employeeInfo.getUserId() + ";";
            }
            if(NoticeUserIds.length() > 0)
                NoticeUserIds = NoticeUserIds.substring(0,NoticeUserIds.length()-1);

            jsonObject.put("NoticeUserIds", NoticeUserIds);

            // IsNeedConfirm is 2 when no sign members are chosen and 1 otherwise. projectMemoInfo
            // gets the same rule further down.
            if(selectedMembers == null || selectedMembers.size() == 0)
                jsonObject.put("IsNeedConfirm", 2);
            else
                jsonObject.put("IsNeedConfirm", 1);

            if (selectedProjectGroup != null) {
                jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
            }

            JSONArray signArray = new JSONArray();
            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            // For a memo already on the server, the local sign list starts from the stored signs,
            // which the diff below then adds to and removes from.
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                projectSignInfos.addAll(projectMemoInfo.signInfos);
            if (selectedMembers == null)
                selectedMembers = new ArrayList<>();

            // A new memo, or one only cached locally, has no server sign rows yet. Every selected
            // member is therefore sent as a plain sign row, without SourceId or RecordState.
            if(projectMemoInfo == null || projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit()){
                for (MemberInfo memberInfo : selectedMembers){
                    JSONObject jsonObjectSign = new JSONObject();
                    jsonObjectSign.put("ProjectId",ProjectId);
                    jsonObjectSign.put("SourceType",1);
                    jsonObjectSign.put("UserId",memberInfo.getUserId());
                    jsonObjectSign.put("SignContent","");
                    jsonObjectSign.put("RemarkName", memberInfo.getNickName());
                    signArray.put(jsonObjectSign);

                    ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                    projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            } else {
                List<MemberInfo> deleteMembers = new ArrayList<>();
                List<MemberInfo> addMembers = new ArrayList<>();

                // Edit of a server memo, first pass: selected members whose UserId is not among
                // the stored signs become additions.
                for(MemberInfo memberInfo : selectedMembers) {
                    boolean isFind = false;
                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if(!isFind) {
                        addMembers.add(memberInfo);
                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }

                // Second pass: stored signs whose UserId is no longer selected become deletions.
                // They keep the sign Id so the server can match the row.
                for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                    boolean isFind = false;
                    for(MemberInfo memberInfo : selectedMembers) {
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if(!isFind) {
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(projectSignInfo.getId());
                        memberInfo.setUserId(projectSignInfo.getUserId());
                        memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteMembers.add(memberInfo);
                        // Removes the same object that was added from signInfos at the start,
                        // keeping the local list in step with the selection.
                        projectSignInfos.remove(projectSignInfo);
                    }
                }

                // Deletion rows carry RecordState 3 and the existing Id; addition rows below carry
                // RecordState 1 and no Id.
                for (MemberInfo memberInfo : deleteMembers){
                    JSONObject jsonObjectSign = new JSONObject();
                    jsonObjectSign.put("ProjectId",selectedProjectInfo.getId());
                    jsonObjectSign.put("SourceType",1);
                    jsonObjectSign.put("SourceId",projectMemoInfo.getId());
                    jsonObjectSign.put("UserId",memberInfo.getUserId());
                    jsonObjectSign.put("RecordState", 3);
                    jsonObjectSign.put("SignContent","");
                    jsonObjectSign.put("RemarkName", memberInfo.getRemarkName());
                    jsonObjectSign.put("Id",memberInfo.getId());
                    signArray.put(jsonObjectSign);
                }

                for (MemberInfo memberInfo : addMembers){
                    JSONObject jsonObjectSign = new JSONObject();
                    jsonObjectSign.put("ProjectId",selectedProjectInfo.getId());
                    jsonObjectSign.put("SourceType",1);
                    jsonObjectSign.put("SourceId",projectMemoInfo.getId());
                    jsonObjectSign.put("UserId",memberInfo.getUserId());
                    jsonObjectSign.put("RecordState", 1);
                    jsonObjectSign.put("SignContent","");
                    jsonObjectSign.put("RemarkName", memberInfo.getRemarkName());
                    signArray.put(jsonObjectSign);
                }
            }

            JSONArray fileArray = new JSONArray();
            // addFiles holds the files that still need uploading. It is rebuilt on every save so a
            // repeated save starts from the current selection.
            addFiles = new ArrayList<>();
            // A new or locally cached memo uploads every selected file. A server memo is diffed by
            // file id, the same way as signs.
            if(projectMemoInfo == null || projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit()){
                addFiles.addAll(selectFileInfos);
            }else {
                if(selectFileInfos.size() >= 0) {
                    List<ProjectFileInfo> deleteFileInfos = new ArrayList<>();

                    // Stored files missing from the selection are collected for deletion; selected
                    // files missing from the stored list go to addFiles.
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos){
                        boolean isFind = false;
                        for(ProjectFileInfo seprojectFileInfo : selectFileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                isFind = true;
                                break;
                            }
                        }
                        if(!isFind)
                            deleteFileInfos.add(projectFileInfo);
                    }
                    for (ProjectFileInfo projectFileInfo : selectFileInfos) {
                        boolean isFind = false;
                        for(ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                isFind = true;
                                break;
                            }
                        }
                        if(!isFind)
                            addFiles.add(projectFileInfo);
                    }
                    // Only deletions go into the file entity here, with RecordState 3. Added files
                    // travel through fileUpload and the upload call instead.
                    for (ProjectFileInfo fileInfo : deleteFileInfos) {
                        JSONObject fileJson = new JSONObject();
                        fileJson.put("ProjectId",fileInfo.getProjectId());
                        fileJson.put("SourceType",1);
                        fileJson.put("FileId",fileInfo.getId());
                        fileJson.put("FileDate",fileInfo.getFileDate());
                        fileJson.put("FileType",fileInfo.getFileType());
                        fileJson.put("FileName",fileInfo.getFileName());
                        fileJson.put("FileExt",fileInfo.getFileExt());
                        fileJson.put("FileSize",fileInfo.getFileSize());
                        fileJson.put("RecordState",3);
                        fileJson.put("ItemIndex",fileInfo.getItemIndex());
                        fileJson.put("FileInfo",fileInfo.getFileInfo());
                        fileJson.put("Id",fileInfo.getId());
                        fileArray.put(fileJson);
                    }
                }
            }

            // Sign and file changes are wrapped as RProjectSign and RProjectFile entities. A kind
            // with no rows adds no entity, so an edit that changes neither sends an empty entity
            // list.
            JSONArray entitysArray = new JSONArray();
            if(signArray.length() >0){
                JSONObject signJson = new JSONObject();
                signJson = Utils.makeEntitie(signJson,"RProjectSign",signArray);
                entitysArray.put(signJson);
            }
            if(fileArray.length() > 0 ){
                JSONObject fileJson = new JSONObject();
                fileJson = Utils.makeEntitie(fileJson,"RProjectFile",fileArray);
                entitysArray.put(fileJson);
            }

            JSONObject suiteJson = new JSONObject();
            suiteJson = Utils.makeSuite(suiteJson,entitysArray);

            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            // RecordState 2 (modify) only for a memo that exists on the server. New memos and
            // unsubmitted cached ones get 1 (create), which later selects modifyProjectMemo or
            // createMemo.
            if (projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {
                synchronousData.setRecordState(2);
            } else {
                synchronousData.setRecordState(1);
            }

            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row",jsonObject);
            synchronousJsonData.put("suite",suiteJson);

            Gson gson = new Gson();
            // The cached payload records the files to upload and the next item index: the largest
            // stored ItemIndex plus one. For example, stored indexes 1 and 3 give 4, and no stored
            // files give 1.
            if(addFiles.size() > 0) {
                synchronousJsonData.put("fileUpload",gson.toJson(addFiles));

                ItemIndex = 0;
                if(projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0) {
                    for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                        if(projectFileInfo.getItemIndex() > ItemIndex)
                            ItemIndex = projectFileInfo.getItemIndex();
                    }
                }
                ItemIndex++;
                synchronousJsonData.put("ItemIndex",ItemIndex);
            }

            synchronousData.setData(synchronousJsonData.toString());
            // A first save creates the local memo object, marked as an unsubmitted cache entry, so
            // the offline path has something to store. The face image path is kept relative by
            // removing the cloud URL prefix.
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
            // The project id comes from the selected group when one is set, else from the selected
            // project.
            projectMemoInfo.setProjectId(selectedProjectGroup != null ? selectedProjectGroup.getProjectId() : ProjectId);

            if(selectedMembers.size() > 0)
                projectMemoInfo.setIsNeedConfirm(1);
            else
                projectMemoInfo.setIsNeedConfirm(2);

            projectMemoInfo.setMem(Content);
            projectMemoInfo.setTitle(Title);
            projectMemoInfo.setProjectPhaseId(PhaseId);
            projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
            projectMemoInfo.setReadAuthority(Authority);
            // A new memo now references the selected file list itself. A memo already on the
            // server keeps its stored lists, so a save repeated after a failed call still diffs
            // against them.
            if(synchronousData.getRecordState() != 2){
                projectMemoInfo.fileInfos = selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
            }

            showProgressDialog();
            // Online with new files: upload them first, and this method makes no create or modify
            // call itself. Online with no new files: call the memo presenter directly. Offline:
            // store locally or refuse.
            if(AbAppUtil.isNetworkAvailable(this)){
                if(addFiles.size() > 0 ){
                    List<ProjectFileInfo> fileInfios = new ArrayList<>();
                    // At most 20 files go in one upload call. They are taken from the front of
                    // addFiles and removed from it, so any remainder stays in addFiles.
                    if(addFiles.size() >= 20 )
                        fileInfios.addAll(addFiles.subList(0,20));
                    else
                        fileInfios.addAll(addFiles);

                    addFiles.removeAll(fileInfios);

                    List<String> localPaths = new ArrayList<>();
                    String ProjectFileIds = "";
                    String FileDateTimes = "";
                    for (ProjectFileInfo projectFileInfo : fileInfios){
                        localPaths.add(projectFileInfo.getLocalPath());
                        ProjectFileIds += projectFileInfo.getId() + ";";

                        String FileDateTime = "";
                        // A JPEG's EXIF DateTime is used as its file date. A non-JPEG, a read
                        // error or a missing tag falls back to the current photo date time.
                        try {
                            if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())){
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                FileDateTime = newExif.getAttribute(newExif.TAG_DATETIME);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (RUtils.isEmpty(FileDateTime))
                            FileDateTime = Utils.getCurrentPhotoDateTime();

                        FileDateTimes += FileDateTime + ";";
                    }
                    // Both lists are ";"-joined in the same order as localPaths. The cut is safe
                    // because this branch has at least one file.
                    ProjectFileIds = ProjectFileIds.substring(0,ProjectFileIds.length()-1);
                    FileDateTimes = FileDateTimes.substring(0,FileDateTimes.length()-1);

                    // Recomputed from projectMemoInfo.fileInfos, which for a new memo is now the
                    // selected list itself, so its indexes count as well.
                    ItemIndex = 0;
                    if(projectMemoInfo.fileInfos.size() > 0) {
                        for(ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            if(projectFileInfo.getItemIndex() > ItemIndex)
                                ItemIndex = projectFileInfo.getItemIndex();
                        }
                    }
                    ItemIndex++;

                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(),synchronousData.getSourceType(),synchronousData.getId(),ProjectFileIds,FileDateTimes,ItemIndex,localPaths);
                }else {
                    // RecordState 2 modifies the existing memo by id. RecordState 1 creates it;
                    // both send the row and the suite.
                    if(synchronousData.getRecordState() == 2){
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(),synchronousData.getId(),jsonObject, suiteJson);
                    } else if(synchronousData.getRecordState() == 1){
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(),jsonObject, suiteJson);
                    }
                }
            }else {
                hideProgressDialog();
                // Without network the memo is saved only when local caching is enabled. Otherwise
                // a no-network message is shown and nothing is kept.
                if(!GlobalData.getInstace().isSupportLocalCache)
                    showToast(getString(R.string.notify_no_network));
                else
                    projectMemoPresenter.insertLocalDb(projectMemoInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the text is not a number.
     */
    private static BigDecimal parseAmount(String amount) {
        // BigDecimal rejects empty and non-numeric text with NumberFormatException, which becomes
        // null.
        try {
            return new BigDecimal(amount);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Matches by display name against GlobalData.paymentStyles; returns 0 when no entry matches.
     */
    private int getPayType(String payStyle){
        for (Dictionary dictionary : GlobalData.getInstace().paymentStyles) {
            if (payStyle.equals(dictionary.getName())) {
                return dictionary.getValue();
            }
        }
        return 0;
    }

    /**
     * Reverse lookup by dictionary value; returns "" when nothing matches, leaving the style row
     * empty.
     */
    private String getPayTypeString(int payStyle){
        for (Dictionary dictionary : GlobalData.getInstace().paymentStyles) {
            if (payStyle == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // After the memo is created, the project's Earnest is set to the typed amount with
        // IsCreateLog true. The activity closes only when that project update reports success.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", selectedProjectInfo.getId());
            jsonObject.put("Earnest", Double.parseDouble(etMemoMoneyNumber.getText().toString().trim()));
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modifyProjectPresenter.modifyProject(selectedProjectInfo, jsonObject);
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // Same Earnest update as onCreateMemoSuccess, run after an existing memo was modified.
        JSONObject jsonObject = new JSONObject();
        try {            jsonObject.put("Id", selectedProjectInfo.getId());
            jsonObject.put("Earnest", Double.parseDouble(etMemoMoneyNumber.getText().toString().trim()));
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modifyProjectPresenter.modifyProject(selectedProjectInfo, jsonObject);
        super.onModifyProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onModifyProjectSuccess() {
        // The updated project is refreshed through RMessageService, then the result is set to
        // RESULT_OK and the activity finishes.
        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());

        Log.e(TAG, "onModifyProjectSuccess: 订金修改成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The remaining ModifyProjectView callbacks are left empty in this activity.
     */
    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {

    }

    @Override
    public void onCreateProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {

    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String ProjectId) {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    /**
     * 选择付款方式
     */
    private void selectPaymentStyle(){
        // The picker is told which list to show ("PaymentStyle") and the current choice, which
        // falls back to the first style when the row is empty.
        Intent intent = new Intent(this, ProjectStylePickerActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname","PaymentStyle");
        String PaymentStyle = tvPayStyle.getText().toString().trim();
        if(RUtils.isEmpty(PaymentStyle))
            PaymentStyle = GlobalData.getInstace().paymentStyles.get(0).getName();
        bd.putString("PaymentStyle",PaymentStyle);
        bd.putString("keydesc",getString(R.string.pay_style));
        intent.putExtra("bd",bd);
        startActivityForResult(intent,SELECT_PAY_STYLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick (RESULT_OK) replaces the shown payment style, so cancelling keeps
        // the previous value.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case SELECT_PAY_STYLE:
                    String PaymentStyle = data.getStringExtra("PaymentStyle");
                    tvPayStyle.setText(PaymentStyle);
                    break;
            }
        }
    }
}
