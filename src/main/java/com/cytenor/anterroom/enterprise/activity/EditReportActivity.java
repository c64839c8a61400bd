/*
 * Edits a daily, weekly or monthly work report stored as a company module item, with the report
 * type set by an intent extra and a null baseCompanyModuleInfo meaning a new report. setupView
 * adapts hints and title to the type and, when editing, fills the fields from the item's Mem and
 * its "@@"-prefixed Brief JSON. setupClick ties every field to the shared bottom input bar with a
 * type-specific prompt. onSave validates, builds the newsUpdate JSON and target list in base-class
 * fields, diffs attachments, and then either uploads one batch of new files or sends the add or
 * update request. addCompanyModuleSuccess closes the screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.media.ExifInterface;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.ConstantDataBase;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditReportActivity extends BaseEditCompanyModuleActivity {
    /**
     * The four report sections; each is bound in setupView and read back in onSave to build the
     * Brief JSON.
     */
    public EditText et_completed, et_summary, et_plan, et_needhelp;
    /**
     * Row holding et_plan; it is hidden for daily reports, which have no plan section.
     */
    public RelativeLayout rlt_plan;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_eidt_report);
    }

    @Override
    public void setupIntent() {
        super.setupIntent();

        // If the extra is missing, the type keeps whatever value Company_sourceType holds after
        // super.setupIntent().
        Company_sourceType = getIntent().getIntExtra(ConstantDataBase.COMPANY_SOURCETYPE_REPORT, Company_sourceType);
    }

    @Override
    public void setupData() {
        super.setupData();
    }

    @Override
    public void setupView() {
        super.setupView();

        // These views must be bound here, before setupClick attaches listeners and onSave reads
        // them.
        et_completed = (EditText) findViewById(R.id.et_completed);
        et_summary = (EditText) findViewById(R.id.et_summary);
        et_plan = (EditText) findViewById(R.id.et_plan);
        et_needhelp = (EditText) findViewById(R.id.et_needhelp);
        rlt_plan = (RelativeLayout) findViewById(R.id.rlt_plan);

        // 13: daily report, 14: weekly report, 15: monthly report
        if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER) {
            // Only the row is hidden; et_plan still exists and onSave still writes its text under
            // "Plan".
            rlt_plan.setVisibility(View.GONE);

            et_completed.setHint(R.string.day_completed_hint);
            et_summary.setHint(R.string.day_summary_hint);
            et_needhelp.setHint(R.string.day_needhelp_hint);

            // The title chooses between write and modify from whether an existing item was passed
            // in; the weekly and monthly branches use the same test.
            if (baseCompanyModuleInfo == null)
                tv_edit_title.setText(R.string.write_day_paper);
            else
                tv_edit_title.setText(R.string.modify_day_paper);
        } else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER) {
            et_completed.setHint(R.string.week_completed_hint);
            et_summary.setHint(R.string.week_summary_hint);
            et_plan.setHint(R.string.week_plan_hint);
            et_needhelp.setHint(R.string.week_needhelp_hint);

            if (baseCompanyModuleInfo == null)
                tv_edit_title.setText(R.string.write_week_paper);
            else
                tv_edit_title.setText(R.string.modify_week_paper);
        } else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER) {
            et_completed.setHint(R.string.month_completed_hint);
            et_summary.setHint(R.string.month_summary_hint);
            et_plan.setHint(R.string.month_plan_hint);
            et_needhelp.setHint(R.string.month_needhelp_hint);

            if (baseCompanyModuleInfo == null)
                tv_edit_title.setText(R.string.write_month_paper);
            else
                tv_edit_title.setText(R.string.modify_month_paper);
        }

        // Prefills only when editing; for a new report every field keeps its hint.
        if (baseCompanyModuleInfo != null) {
            // Mem goes into the base class's et_content and is skipped when empty.
            if (!RUtils.isEmpty(baseCompanyModuleInfo.getMem())) {
                SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(EditReportActivity.this, RUtils.filerEmpty(baseCompanyModuleInfo.getMem()), true);
                et_content.setText(spannableString);
            }

            // Only the leading "@@" that onSave adds is removed before the text is
            // parsed as JSON. If parsing fails, the four fields stay empty and only the stack
            // trace is printed.
            String brief = baseCompanyModuleInfo.getBrief().replaceFirst("^@@", "");
            JSONObject briefJsonObject = null;
            try {
                // Each key is read only if present, so a Brief missing some sections leaves those
                // fields empty rather than failing; an exception part way through keeps the fields
                // already set.
                briefJsonObject = new JSONObject(brief);

                if (briefJsonObject.has("Completed")) {
                    SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(EditReportActivity.this, RUtils.filerEmpty(briefJsonObject.getString("Completed")), true);
                    et_completed.setText(spannableString);
                }

                if (briefJsonObject.has("Summary")) {
                    SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(EditReportActivity.this, RUtils.filerEmpty(briefJsonObject.getString("Summary")), true);
                    et_summary.setText(spannableString);
                }

                if (briefJsonObject.has("Plan")) {
                    SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(EditReportActivity.this, RUtils.filerEmpty(briefJsonObject.getString("Plan")), true);
                    et_plan.setText(spannableString);
                }

                if (briefJsonObject.has("NeedHelp")) {
                    SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(EditReportActivity.this, RUtils.filerEmpty(briefJsonObject.getString("NeedHelp")), true);
                    et_needhelp.setText(spannableString);
                }
            } catch (JSONException e) {
                // A malformed Brief is only logged; the screen stays usable with the fields not
                // yet filled.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();

        // Every section gets a focus listener and a click listener with the same body: the focus
        // listener reacts only on gaining focus, and the click listener covers taps on a field
        // that already has focus, when no focus change fires.
        et_completed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Points the shared bottom input bar at this field before its prompt is shown.
                    bar_bottom.initMsgInputContent(v);

                    // The prompt text matches the hint set in setupView; any other type shows no
                    // prompt.
                    if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
                        showInputPostView(getString(R.string.day_completed_hint));
                    else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                        showInputPostView(getString(R.string.week_completed_hint));
                    else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                        showInputPostView(getString(R.string.month_completed_hint));
                }
            }
        });
        et_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar_bottom.initMsgInputContent(v);

                if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
                    showInputPostView(getString(R.string.day_completed_hint));
                else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                    showInputPostView(getString(R.string.week_completed_hint));
                else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                    showInputPostView(getString(R.string.month_completed_hint));
            }
        });

        et_summary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);

                    if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
                        showInputPostView(getString(R.string.day_summary_hint));
                    else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                        showInputPostView(getString(R.string.week_summary_hint));
                    else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                        showInputPostView(getString(R.string.month_summary_hint));
                }
            }
        });
        et_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar_bottom.initMsgInputContent(v);

                if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
                    showInputPostView(getString(R.string.day_summary_hint));
                else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                    showInputPostView(getString(R.string.week_summary_hint));
                else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                    showInputPostView(getString(R.string.month_summary_hint));
            }
        });

        et_plan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);

                    // Only weekly and monthly branches exist because the plan row is hidden for
                    // daily reports.
                    if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                        showInputPostView(getString(R.string.week_plan_hint));
                    else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                        showInputPostView(getString(R.string.month_plan_hint));
                }
            }
        });
        et_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar_bottom.initMsgInputContent(v);

                if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                    showInputPostView(getString(R.string.week_plan_hint));
                else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                    showInputPostView(getString(R.string.month_plan_hint));
            }
        });

        et_needhelp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);

                    if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
                        showInputPostView(getString(R.string.day_needhelp_hint));
                    else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                        showInputPostView(getString(R.string.week_needhelp_hint));
                    else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                        showInputPostView(getString(R.string.month_needhelp_hint));
                }
            }
        });
        et_needhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar_bottom.initMsgInputContent(v);

                if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
                    showInputPostView(getString(R.string.day_needhelp_hint));
                else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                    showInputPostView(getString(R.string.week_needhelp_hint));
                else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                    showInputPostView(getString(R.string.month_needhelp_hint));
            }
        });
    }

    @Override
    public void onSave() {
        // The base class runs first; the checks below rely on state it prepared.
        super.onSave();

        // Only the completed section is required; whitespace-only text counts as empty because of
        // trim(). The other sections may be blank.
        if (et_completed.getText().toString().trim().length() == 0) {
            if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
                showToast("请填写今日完成工作");
            else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
                showToast("请填写本周完成工作");
            else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
                showToast("请填写本月工作内容");
            // Validation failure closes the progress dialog without sending anything.
            hideProgressDialog();
        } else {
            try {
                // newsUpdate is rebuilt on every save so no values from an earlier attempt remain.
                newsUpdate = new JSONObject();
                // Id is sent only when editing an existing report.
                if (baseCompanyModuleInfo != null)
                    newsUpdate.put("Id", baseCompanyModuleInfo.getId());
                // SignSourceInfo goes into the body only for a new report with non-empty sign
                // data, prefixed with "@@"; the update path passes SignSourceInfo as its own
                // argument instead.
                if (baseCompanyModuleInfo == null && SignSourceInfo.length() > 0)//新的
                    newsUpdate.put("SignSourceInfo", "@@" + SignSourceInfo.toString());
                // The author is always the logged-in user from GlobalData.
                newsUpdate.put("AuthorUserId", GlobalData.getInstace().user.getId());
                newsUpdate.put("Mem", et_content.getText().toString().trim());
                JSONObject visitJson = new JSONObject();
                visitJson.put("Completed", et_completed.getText().toString().trim());
                visitJson.put("Summary", et_summary.getText().toString().trim());
                visitJson.put("Plan", et_plan.getText().toString().trim());
                visitJson.put("NeedHelp", et_needhelp.getText().toString().trim());
                // Brief is "@@" plus the JSON of the four trimmed sections, e.g. "@@" followed by
                // {"Completed":"A","Summary":"","Plan":"","NeedHelp":""}; setupView strips that
                // same prefix before parsing, so the two must change together.
                newsUpdate.put("Brief", "@@" + visitJson.toString());

                // Targets are rebuilt each save: the company entry first, then one "department"
                // entry per element of myDepartmentInfos.
                targetList = new JSONArray();

                JSONObject targetJson = new JSONObject();
                targetJson.put("TargetServName", "corporation");
                targetJson.put("TargetId", companyInfo.getId());
                targetList.put(targetJson);

                for (DepartmentInfo departmentInfo : myDepartmentInfos) {
                    JSONObject targetJson1 = new JSONObject();
                    targetJson1.put("TargetServName", "department");
                    targetJson1.put("TargetId", departmentInfo.getId());
                    targetList.put(targetJson1);
                }

                // Attachment diff by file ID: with existing files A and B and selection B and C, A
                // goes to deleteFileInfos and C to addFileInfos.
                if (selectFileInfos.size() >= 0) {
                    // For a new report there is nothing to compare against, so the whole selection
                    // is treated as new.
                    if (baseCompanyModuleInfo != null) {
                        for (final ProjectFileInfo projectFileInfo : baseCompanyModuleInfo.fileInfos) {
                            boolean find = false;
                            for (ProjectFileInfo seprojectFileInfo : selectFileInfos) {
                                if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                    find = true;
                                    break;
                                }
                            }

                            // An existing file missing from the selection is queued for removal.
                            if (!find)
                                deleteFileInfos.add(projectFileInfo);
                        }

                        for (final ProjectFileInfo projectFileInfo : selectFileInfos) {
                            boolean find = false;
                            for (ProjectFileInfo seprojectFileInfo : baseCompanyModuleInfo.fileInfos) {
                                if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                    find = true;
                                    break;
                                }
                            }

                            // A selected file not already on the report is queued for upload.
                            if (!find)
                                addFileInfos.add(projectFileInfo);
                        }
                    } else
                        addFileInfos.addAll(selectFileInfos);
                }

                // Removed IDs collect in deleteAttachFileIdList; in this method only the update
                // call sends it.
                if (deleteFileInfos.size() > 0) {
                    for (ProjectFileInfo fileInfo : deleteFileInfos)
                        deleteAttachFileIdList.put(fileInfo.getId());
                }

                // At most 20 files go in one upload call: with 25 pending, the first 20 are sent
                // and removed from addFileInfos, and the other 5 stay queued there.
                if (addFileInfos.size() > 0) {
                    List<ProjectFileInfo> batchFiles = new ArrayList<>();
                    if (addFileInfos.size() >= 20) {
                        batchFiles.addAll(addFileInfos.subList(0, 20));
                    } else
                        batchFiles.addAll(addFileInfos);
                    addFileInfos.removeAll(batchFiles);

                    List<String> filePaths = new ArrayList<>();
                    String fileIds = "";
                    String FileDateTimes = "";
                    // filePaths and FileDateTimes are built in the same order, so the Nth
                    // timestamp belongs to the Nth path.
                    for (ProjectFileInfo projectFileInfo : batchFiles) {
                        filePaths.add(projectFileInfo.getLocalPath());
                        fileIds += projectFileInfo.getId() + ";";
                        String time = "";
                        // The capture time comes from the EXIF DateTime tag of the original file,
                        // read only for JPGs; a read error is logged and falls through to the
                        // fallback below.
                        ExifInterface exif = null;
                        try {
                            if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                exif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                time = exif.getAttribute(ExifInterface.TAG_DATETIME);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // A missing or empty EXIF time is replaced by the current time from
                        // Utils.getCurrentPhotoDateTime().
                        if (RUtils.isEmpty(time))
                            time = Utils.getCurrentPhotoDateTime();

                        // Times are joined with ";", leaving one trailing separator.
                        FileDateTimes += time + ";";
                    }
                    // Drops the trailing ";"; the batch is never empty here, so the string has at
                    // least one, e.g. "t1;t2;" becomes "t1;t2".
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);

                    // ItemIndex is raised to the largest index among the report's existing files,
                    // then incremented, e.g. with indexes 1 and 3 and ItemIndex 0 the batch gets
                    // 4.
                    if (baseCompanyModuleInfo != null && baseCompanyModuleInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo projectFileInfo : baseCompanyModuleInfo.fileInfos) {
                            if (projectFileInfo.getItemIndex() > ItemIndex)
                                ItemIndex = projectFileInfo.getItemIndex();
                        }
                    }

                    ItemIndex++;
                    // On this path no add or update request is sent from onSave; newsUpdate and
                    // targetList stay in their fields.
                    companyUploadFilePresenter.uploadFiles(companyInfo.getId(), Company_sourceType, "", "", FileDateTimes, ItemIndex, filePaths);
                } else {
                    // With no new files the report is sent directly: a new one is added under
                    // Company_sourceType, and an existing one is updated under its own stored
                    // source type with an empty added-file array and the deletion list.
                    if (baseCompanyModuleInfo == null) {
                        companyModulePresenter.addNewsUpdate(Company_sourceType, newsUpdate, targetList, null);
                    } else
                        companyModulePresenter.updateNewsUpdate(baseCompanyModuleInfo.getSourceType(), baseCompanyModuleInfo.getId(), newsUpdate, targetList, new JSONArray(), deleteAttachFileIdList, SignSourceInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {
        // Sets the global signNeedFresh flag before the toast and finish().
        GlobalData.getInstace().signNeedFresh = true;

        if (Company_sourceType == Constant.COMPANY_SOURCETYPE_DAYPAPER)
            showToast("写日报成功");
        else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER)
            showToast("写周报成功");
        else if (Company_sourceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER)
            showToast("写月报成功");

        // Closes the editor after every successful add, whatever the report type.
        finish();
    }

    /**
     * These callbacks are required by the base type but are empty for this screen.
     */
    @Override
    public void deleteCompanyModulesSuccess() {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }
}
