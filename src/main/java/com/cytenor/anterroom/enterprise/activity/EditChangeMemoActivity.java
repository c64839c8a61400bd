/*
 * Screen for writing or editing a "change" memo on a project: the user enters a title, an increase
 * amount, a reduce amount, delay days, a reason, a plan node, linked members and at least one
 * file. setupIntent unpacks an existing memo's OtherMem JSON into the increase, reduce and delay
 * fields. setupView shows those values, or asks PlanProjectPresenter for plan nodes when the memo
 * is new. Two text watchers keep the fields and the total label in step through calculateTotal.
 * save builds the memo row, the sign and file diffs and a SynchronousData record, then uploads
 * files, modifies, creates or caches locally.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state used here is inherited from BaseEditComplicateMemoActivity (projectMemoInfo,
 * selectedProjectInfo, selectFileInfos, selectedMembers, the presenters). This class adds the
 * money and delay fields and the plan node, and is the PlanProjectView that receives plan node
 * lists.
 */
public class EditChangeMemoActivity extends BaseEditComplicateMemoActivity implements PlanProjectView {
    @BindView(R.id.tv_selected_project_node)
    TextView tvSelectedProjectNode;
    @BindView(R.id.et_memo_increase_money)
    MyEditText etMemoIncreaseMoney;
    @BindView(R.id.et_memo_reduce_money)
    MyEditText etMemoReduceMoney;
    @BindView(R.id.tv_memo_total_money)
    TextView tvMemoTotalMoney;
    @BindView(R.id.et_memo_delay)
    MyEditText etMemoDelay;
    @BindView(R.id.rlt_memo_project_note)
    RelativeLayout rltMemoProjectNote;

    /**
     * Request code for SelectNodeActivity, matched again in onActivityResult.
     */
    private final static int SELECT_NODE = 10;

    /**
     * Only used to fetch the plan nodes of a new memo; the result comes back through
     * getPlanProjectOnSuccess.
     */
    private PlanProjectPresenter planProjectPresenter;
    /**
     * The chosen plan node. It comes from the stored memo, the user's pick or the default picked
     * in getPlanProjectOnSuccess, and it stays null until one of these sets it. save sends its id
     * as ProjectPhaseId.
     */
    private PlanNodeInfo planNodeInfo;

    /**
     * These three values are shared by setupIntent, the text watchers, calculateTotal and save;
     * each stays 0 until the memo or the user gives a value.
     */
    private int delay = 0;
    private double increase = 0;
    private double reduce = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_change_memo);
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        planProjectPresenter = new PlanProjectPresenter(this);
    }

    @Override
    public void setupIntent() {
        // The inherited setup must run first, because it is what fills projectMemoInfo for an
        // edit.
        super.setupIntent();
        if (projectMemoInfo != null) {
            try {
                // The node is built from the memo's own phase id and plan name, so an edited memo
                // shows its node without a server call.
                planNodeInfo = new PlanNodeInfo();
                planNodeInfo.setId(projectMemoInfo.getProjectPhaseId());
                planNodeInfo.setName(projectMemoInfo.getPlanName());

                // save writes OtherMem as "@@" followed by JSON, so the marker is removed before
                // parsing. Keys that are absent leave the field at 0. Delay is stored as a string,
                // and getInt still reads a numeric string such as "5".
                JSONObject OtherMemJson = new JSONObject(projectMemoInfo.getOtherMem().replace("@@", ""));
                if (OtherMemJson.has("Increase"))
                    increase = OtherMemJson.getDouble("Increase");
                if (OtherMemJson.has("Reduce"))
                    reduce = OtherMemJson.getDouble("Reduce");
                if (OtherMemJson.has("Delay"))
                    delay = OtherMemJson.getInt("Delay");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setupView() {
        // Assigned before super.setupView() rather than after it.
        project_group_code = "1";
        super.setupView();
        if (projectMemoInfo != null) {
            // Double.toString can give "1.2345678E7" or "12.0". Going through
            // BigDecimal.toPlainString gives "12345678" and "12.0", and the trimming below turns
            // "12.0" into "12".
            String s = String.valueOf(increase);
            BigDecimal bd = new BigDecimal(s);
            String increaseString = bd.toPlainString();
            // The check for a dot after the first character stops the zero trimming from touching
            // whole numbers, so "100" stays "100".
            if (increaseString.indexOf(".") > 0) {
                //正则表达
                increaseString = increaseString.replaceAll("0+?$", "");//去掉后面无用的零
                increaseString = increaseString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }
            etMemoIncreaseMoney.setText(increaseString);
            String s1 = String.valueOf(reduce);
            BigDecimal bd1 = new BigDecimal(s1);
            String reduceString = bd1.toPlainString();
            if (reduceString.indexOf(".") > 0) {
                //正则表达
                reduceString = reduceString.replaceAll("0+?$", "");//去掉后面无用的零
                reduceString = reduceString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }
            etMemoReduceMoney.setText(reduceString);
            calculateTotal(increase, reduce);
            // planNodeInfo is never null here, because setupIntent builds it whenever
            // projectMemoInfo is set.
            tvSelectedProjectNode.setText(planNodeInfo.getName());
            etMemoDelay.setText(delay + "");
        }
        // Only a new memo needs a default node. The list is requested ordered by LevelCode, and
        // getPlanProjectOnSuccess picks from it.
        if (projectMemoInfo == null)
            planProjectPresenter.getPlanProject(1,selectedProjectInfo.getId(),"order by p.LevelCode");
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null) {
            // The project name is shortened by RUtils.getSubString before it goes into the title.
            tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(), 8) + "】变更");
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        etMemoIncreaseMoney.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // An empty box or a lone "." counts as 0, because Double.parseDouble would throw on
            // either. Otherwise the text is capped at 12 characters and two decimals, then parsed,
            // and the total is redrawn.
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (RUtils.isEmpty(str)) {
                    increase = 0;
                } else if (str.equals(".")) {
                    increase = 0;
                } else {
                    // The cap counts characters, dot included, not digits, so "123456789012.5" is
                    // cut to "123456789012".
                    if (str.length() > 12) {
                        Toast.makeText(EditChangeMemoActivity.this, "最多只能输入12位", Toast.LENGTH_SHORT).show();
                        str = str.substring(0, 12);
                        etMemoIncreaseMoney.setText(str);
                        etMemoIncreaseMoney.setSelection(etMemoIncreaseMoney.getText().toString().trim().length());
                    }
                    if (str.contains(".")) {
                        // The left side counts the digits after the dot. For "3.14159" it is 7 - 1
                        // - 1 = 5, so the text is cut to indexOf(".") + 3 characters, which gives
                        // "3.14".
                        if (str.length() - 1 - str.indexOf(".") > 2) {
                            str = (String) str.subSequence(0,
                                    str.indexOf(".") + 3);
                            etMemoIncreaseMoney.setText(str);
                            etMemoIncreaseMoney.setSelection(str.length());
                        }
                    }
                    increase = Double.parseDouble(str);
                }
                calculateTotal(increase, reduce);
            }
        });
        etMemoReduceMoney.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rules as the increase watcher, applied to the reduce box and the reduce field.
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (RUtils.isEmpty(str)) {
                    reduce = 0;
                } else if (str.equals(".")) {
                    reduce = 0;
                } else {
                    if (str.length() > 12) {
                        Toast.makeText(EditChangeMemoActivity.this, "最多只能输入12位", Toast.LENGTH_SHORT).show();
                        str = str.substring(0, 12);
                        etMemoReduceMoney.setText(str);
                        etMemoReduceMoney.setSelection(etMemoReduceMoney.getText().toString().trim().length());
                    }
                    if (str.contains(".")) {
                        if (str.length() - 1 - str.indexOf(".") > 2) {
                            str = (String) str.subSequence(0,
                                    str.indexOf(".") + 3);
                            etMemoReduceMoney.setText(str);
                            etMemoReduceMoney.setSelection(str.length());
                        }
                    }
                    reduce = Double.parseDouble(str);
                }
                calculateTotal(increase, reduce);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name; the callers pass those fields.
     * Subtracting as BigDecimal values built from strings avoids binary rounding: 0.3 - 0.1 as
     * doubles gives 0.19999999999999998, but here it gives 0.2. The result can be negative, for
     * example "-50" when the reduce amount is the larger one.
     */
    public void calculateTotal(double increase, double reduce) {
        double total = new BigDecimal(String.valueOf(increase)).subtract(new BigDecimal(String.valueOf(reduce))).doubleValue();
        String s = String.valueOf(total);
        //使用BigDecimal(String)构造器
        BigDecimal bd = new BigDecimal(s);
        //不使用科学计数法
        String strTotal = bd.toPlainString();
        if (strTotal.indexOf(".") > 0) {
            //正则表达
            strTotal = strTotal.replaceAll("0+?$", "");//去掉后面无用的零
            strTotal = strTotal.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        // The label text is read back later in save. It is turned into the Mem text and parsed to
        // a double for Total, so it must stay a plain number.
        tvMemoTotalMoney.setText(String.valueOf(strTotal));
    }

    @Override
    public void save(View view) {
        // The title is checked first, and an empty title stops the save with a toast before any
        // other check.
        if (et_memo_title.getText().toString().trim().length() == 0) {
            showToast("请输入变更标题");
            return;
        }
        // A change memo with no attached file is refused with a dismissable notice. Nothing after
        // this point runs.
        if (selectFileInfos.size() == 0) {
            hideProgressDialog();
            AlertDialog alertdialog = new AlertDialog.Builder(this, 3).setTitle(getString(R.string.warm_tips))
                    .setMessage(R.string.change_photo_tip)
                    .setNeutralButton(R.string.alarm_know,null).create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
            return;
        }
        Title = et_memo_title.getText().toString().trim();
        Content = "";               //内容
        Content += "延期天数：";
        // When the delay box is empty, the value loaded from the stored memo is used instead,
        // which is 0 for a new memo.
        Content += etMemoDelay.getText().toString().trim().length() > 0 ? etMemoDelay.getText().toString().trim() : delay;
        Content += "天";
        Content += "\n";

        // Same plain-number formatting as in setupView, so Mem shows for example "增加金额：12（元）" and
        // not "12.0".
        String s = String.valueOf(increase);
        //使用BigDecimal(String)构造器
        BigDecimal bd = new BigDecimal(s);
        //不使用科学计数法
        String increaseString = bd.toPlainString();
        if (increaseString.indexOf(".") > 0) {
            //正则表达
            increaseString = increaseString.replaceAll("0+?$", "");//去掉后面无用的零
            increaseString = increaseString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        String s1 = String.valueOf(reduce);
        //使用BigDecimal(String)构造器
        BigDecimal bd1 = new BigDecimal(s1);
        //不使用科学计数法
        String reduceString = bd1.toPlainString();
        if (reduceString.indexOf(".") > 0) {
            //正则表达
            reduceString = reduceString.replaceAll("0+?$", "");//去掉后面无用的零
            reduceString = reduceString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        Content += "增加金额：" + increaseString + "（元）";
        Content += "\n";
        Content += "减少金额：" + reduceString + "（元）";
        Content += "\n";
        Content += "变更金额：" + tvMemoTotalMoney.getText().toString() + "（元）";
        Content += "\n";
        Content += "变更原因：" + et_memo_content.getText().toString().trim();

        String projectId = "";                  //项目Id
        if (selectedProjectInfo != null)
            projectId = selectedProjectInfo.getId();
        // This default is sent only when no plan node has been chosen.
        String PhaseId = "00000000-0000-0000-0000-000000000000";                     //项目阶段Id
        if (planNodeInfo != null)
            PhaseId = planNodeInfo.getId();
        // A new memo gets a fresh random id. An edit keeps its memo id. The same value becomes the
        // row Id, the SynchronousData id and source id, and the id of any new local model.
        String SourceId = UUID.randomUUID().toString();
        if (projectMemoInfo != null)
            SourceId = projectMemoInfo.getId();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", SourceId);                                                //Id
            jsonObject.put("Labels", "变更");                                               //Labels
            jsonObject.put("LabelCode", "T0150");                                          //LabelCode
            jsonObject.put("ProjectId", projectId);                                              //ProjectId
            jsonObject.put("ProjectPhaseId", PhaseId);                                       //ProjectPhaseId
            jsonObject.put("ProjectPhaseName", "");                                         //ProjectPhaseName
            jsonObject.put("Title", Title);                                                   //Title
            // This can throw NumberFormatException only if the label is not numeric.
            // calculateTotal always writes a plain number into it.
            jsonObject.put("Total", Double.parseDouble(tvMemoTotalMoney.getText().toString().trim())); //Total
            jsonObject.put("Mem", Content);                                                      //Mem
            jsonObject.put("ReadAuthority", Authority);                                            // ReadAuthority
            jsonObject.put("State", 2);                                                             // State
            JSONObject otherMem = new JSONObject();
            otherMem.put("Increase", increase);
            otherMem.put("Reduce", reduce);
            // Delay is taken straight from the box here, so it is written as a string and can be
            // empty, unlike the fallback used for Mem above.
            otherMem.put("Delay", etMemoDelay.getText().toString().trim());
            otherMem.put("InputMem", et_memo_content.getText().toString().trim());
            String string = otherMem.toString();
            // The "@@" prefix is what setupIntent strips when the memo is edited again.
            jsonObject.put("OtherMem", "@@" + string);
            // 1 when any member is linked, 2 when none is; the local model gets the same value
            // below.
            if (selectedMembers != null && selectedMembers.size() != 0) {
                jsonObject.put("IsNeedConfirm", 1);
            } else {
                jsonObject.put("IsNeedConfirm", 2);
            }
            if (selectedProjectGroup != null)
                jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());     //ProjectGroupId
            final JSONObject memoJson = jsonObject;

            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            // For a memo already on the server, the local sign list starts as a copy of the stored
            // signs. Adds and removals below change only this copy.
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                projectSignInfos.addAll(projectMemoInfo.signInfos);

            JSONArray signArray = new JSONArray();                      //关联的人
            if (selectedMembers == null)
                selectedMembers = new ArrayList<>();
            // A new or only locally cached memo has no sign rows on the server yet, so every
            // selected member becomes a plain sign entry with no RecordState or Id.
            if (projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit()) {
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
            } else {
                // For a server memo, members are compared by UserId. For example, stored signs {A,
                // B} and a selection of {B, C} add C and delete A.
                ArrayList<MemberInfo> deleteUsers = new ArrayList<>();      //需要删除的人
                ArrayList<MemberInfo> addUsers = new ArrayList<>();      //需要新增的人
                for (MemberInfo memberInfo : selectedMembers) {
                    boolean find = false;
                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                        if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        addUsers.add(memberInfo);
                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }

                for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                    boolean find = false;
                    for (MemberInfo info : selectedMembers) {
                        if (info.getUserId().equals(projectSignInfo.getUserId())) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(projectSignInfo.getId());
                        memberInfo.setUserId(projectSignInfo.getUserId());
                        memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteUsers.add(memberInfo);
                        // The removal is made on the copied list, not on
                        // projectMemoInfo.signInfos, which is the list being looped over. Both
                        // lists hold the same object references.
                        projectSignInfos.remove(projectSignInfo);
                    }
                }
                // Deleted signs carry RecordState 3 and their stored row Id, so the server can
                // find the row to remove.
                for (MemberInfo memberInfo : deleteUsers) {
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

                // Added signs carry RecordState 1 and no Id, and are linked to the memo through
                // SourceId.
                for (MemberInfo addMember : addUsers) {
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

            JSONArray fileArray = new JSONArray();                      //关联的文件
            // addFiles is rebuilt on every save, so files left over from an earlier save are not
            // sent twice.
            addFiles = new ArrayList<>();
            // For a new memo, every selected file is to be uploaded and no file rows go into the
            // suite.
            if (projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit()) {
                addFiles.addAll(selectFileInfos);
            } else {
                if (selectFileInfos.size() >= 0) {
                    List<ProjectFileInfo> deleteFiles = new ArrayList<>();

                    // Files are compared by Id in both directions. Stored files that are no longer
                    // selected go into deleteFiles, and selected files that are not stored go into
                    // addFiles.
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                        boolean find = false;
                        for (ProjectFileInfo seprojectFileInfo : selectFileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            deleteFiles.add(projectFileInfo);
                        }
                    }

                    for (ProjectFileInfo projectFileInfo : selectFileInfos) {
                        boolean find = false;
                        for (ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            addFiles.add(projectFileInfo);
                        }
                    }
                    // Only the deletions go into the suite, as RecordState 3 rows. Added files
                    // reach the server through the upload step instead.
                    for (ProjectFileInfo fileInfo : deleteFiles) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId", fileInfo.getProjectId());
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("FileId", fileInfo.getId());
                        jsonObject1.put("FileDate", fileInfo.getFileDate());
                        jsonObject1.put("FileType", fileInfo.getFileType());
                        jsonObject1.put("FileName", fileInfo.getFileName());
                        jsonObject1.put("FileExt", fileInfo.getFileExt());
                        jsonObject1.put("FileSize", fileInfo.getFileSize());
                        jsonObject1.put("RecordState", 3);
                        jsonObject1.put("ItemIndex", fileInfo.getItemIndex());
                        jsonObject1.put("FileInfo", fileInfo.getFileInfo());
                        jsonObject1.put("Id", fileInfo.getId());
                        fileArray.put(jsonObject1);
                    }
                }
            }
            // Each entity is added only when it has rows, so a save with no sign or file changes
            // sends a suite with no entities.
            JSONArray entitisArray = new JSONArray();
            if (signArray.length() > 0) {
                JSONObject signEntity = new JSONObject();
                signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);      //第一个组装好的Entity
                entitisArray.put(signEntity);
            }
            if (fileArray.length() > 0) {
                JSONObject fileEntity = new JSONObject();
                fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);      //第二个组装好的Entity
                entitisArray.put(fileEntity);
            }
            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);      //组装好的suite

            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            // RecordState 1 marks a record to be created and 2 marks one to be modified. The
            // choice between createMemo and modifyProjectMemo below depends on this value.
            if (projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit()) {
                synchronousData.setRecordState(1);
            } else {
                synchronousData.setRecordState(2);
            }

            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", memoJson);
            synchronousJsonData.put("suite", suite);

            Gson gson = new Gson();
            // The file list and the next free ItemIndex travel inside the stored data. For a new
            // memo with no stored files, ItemIndex is 1.
            if (addFiles.size() > 0) {
                synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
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

            // Only a new memo needs a local model. It is filled from the logged-in user, and the
            // cloud URL prefix is removed from the face image path.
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
            // The project id of a selected project group takes priority over the screen's project.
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
            // A new memo's local model takes the edited files and signs here. A memo already on
            // the server keeps its stored lists, so a save repeated after a failed call still diffs
            // against them.
            if (synchronousData.getRecordState() != 2) {
                projectMemoInfo.fileInfos = selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
            }

            showProgressDialog();
            // With a network connection, pending files come before any memo call. At most 20 files
            // are uploaded per call; for 45 files, 20 are sent now and 25 stay in addFiles.
            if (AbAppUtil.isNetworkAvailable(this)) {
                if (addFiles.size() > 0) {
                    List<ProjectFileInfo> batchFiles = new ArrayList<>();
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
                        try {
                            // The date taken comes from the EXIF data of a JPG original. When the
                            // file is not a JPG, the tag is missing or reading fails, the current
                            // photo date is used instead.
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
                    // The batch here always holds at least one file, so each string ends with ";"
                    // and cutting one character is safe. For example, "a;b;" becomes "a;b".
                    fileIds = fileIds.substring(0, fileIds.length() - 1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);

                    // This is recomputed from projectMemoInfo.fileInfos: selectFileInfos for a new
                    // memo, the stored files for one already on the server. For example, files with
                    // ItemIndex 1 and 3 give 4.
                    ItemIndex = 0;
                    if (projectMemoInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getItemIndex() > ItemIndex) {
                                ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                    }
                    ItemIndex++;
                    projectUploadFilePresenter.uploadFiles(
                            synchronousData.getProjectId(),
                            synchronousData.getSourceType(),
                            synchronousData.getId(),
                            fileIds,
                            FileDateTimes,
                            ItemIndex,
                            filePaths);
                } else if (synchronousData.getRecordState() == 2) {
                    projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(),
                            synchronousData.getProjectId(),
                            synchronousData.getId(),
                            memoJson,
                            suite);
                } else if (synchronousData.getRecordState() == 1) {
                    projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(),
                            synchronousData.getProjectId(),
                            memoJson,
                            suite);
                }
            } else if (!GlobalData.getInstace().isSupportLocalCache) {
                hideProgressDialog();
                showToast(getString(R.string.notify_no_network));
            } else {
                projectMemoPresenter.insertLocalDb(projectMemoInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens SelectNodeActivity for the current project. The pick comes back through
     * onActivityResult under SELECT_NODE.
     */
    @OnClick({R.id.rlt_memo_project_note})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rlt_memo_project_note:
                intent = new Intent(EditChangeMemoActivity.this, SelectNodeActivity.class);
                if (selectedProjectInfo != null)
                    intent.putExtra("ProjectId", selectedProjectInfo.getId());
                startActivityForResult(intent, SELECT_NODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_NODE:
                    // A cancelled pick, or a result with no node, leaves the current node
                    // unchanged.
                    PlanNodeInfo selectedNode = (PlanNodeInfo) data.getSerializableExtra("planNodeInfo");
                    if (selectedNode != null) {
                        planNodeInfo = selectedNode;
                        tvSelectedProjectNode.setText(planNodeInfo.getName());
                    }
                    break;
            }
        }
    }

    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {
        if (projectMemoInfo == null) {
            if (planNodeInfos != null) {
                for (PlanNodeInfo p :
                        planNodeInfos) {
                    if (p.getPlanState() != 3){
                        planNodeInfo = p;
                        tvSelectedProjectNode.setText(planNodeInfo.getName());
                        break;
                    }
                }
            }
            if (planNodeInfo ==null && planNodeInfos != null && planNodeInfos.size()>0){
                planNodeInfo = planNodeInfos.get(planNodeInfos.size() - 1);
                tvSelectedProjectNode.setText(planNodeInfo.getName());
            }
        }
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {

    }
}
