/*
 * Lets the user create a new notice or edit an existing one, choose which users and departments it
 * is released to, and save it with attachments. The user picks the release range in
 * CommonSelectActivity; the returned list is kept in releaseRangs and shown as comma-joined names.
 * When editing, the range is rebuilt from the notice's stored target ids whenever the employee or
 * member callbacks arrive. onSave checks the input, builds the newsUpdate JSON and targetList, and
 * works out which attachments were added or removed. It then either uploads the next batch of new
 * files or calls the presenter's add or update method, using fields it shares with
 * BaseEditCompanyModuleActivity.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.Constant;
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

public class EditNoticeActivity extends BaseEditCompanyModuleActivity {
    private EditText et_notice_title;
    private TextView select_department_text;
    private RelativeLayout rlt_edit_notice_select_department;
    /**
     * Request code for the range picker; onActivityResult matches it to take the returned
     * selection.
     */
    private static final int SELECT_DEPARTMENT = 10;
    /**
     * Selected release targets: type 1 entries are users and type 2 entries are departments.
     * onSave refuses to continue while this list is empty.
     */
    private ArrayList<CommonSelectInfo> releaseRangs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_notice);
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        // Marks modules saved here as notifications; onSave passes this source type to both the
        // file upload and addNewsUpdate.
        Company_sourceType = Constant.COMPANY_SOURCETYPE_NOTIFICATION;
    }

    @Override
    public void setupView() {
        super.setupView();
        et_notice_title = (EditText) findViewById(R.id.et_notice_title);
        select_department_text = (TextView) findViewById(R.id.select_department_text);
        rlt_edit_notice_select_department = (RelativeLayout)findViewById(R.id.rlt_edit_notice_select_department);

        // A non-null baseCompanyModuleInfo means an existing notice is being edited, so the
        // heading and the prefilled fields depend on it.
        if(baseCompanyModuleInfo != null) {
            tv_edit_title.setText(getString(R.string.modify_notice));
        }
        else {
            tv_edit_title.setText(getString(R.string.create_notice));
        }

        if(baseCompanyModuleInfo != null) {
            // The stored title and body go through RUtils.filerEmpty and then EmojiUtil, so the
            // fields receive SpannableStrings rather than raw text.
            SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(baseCompanyModuleInfo.getTitle()), true);
            et_notice_title.setText(spannableString);

            SpannableString spannableString_ = EmojiUtil.getInstace().getSpannableString(this, RUtils.filerEmpty(baseCompanyModuleInfo.getMem()), true);
            et_content.setText(spannableString_);
        }
    }

    @Override
    public void setupData() {
        super.setupData();
    }

    @Override
    public void setupClick() {
        super.setupClick();
        rlt_edit_notice_select_department.setOnClickListener(this);
        // Both fields bind the shared bottom input bar to whichever view gains focus, so the bar
        // edits the field the user is in.
        et_notice_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_sign_content));
                }
            }
        });
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_sign_content));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so it can react to its own views; ids not listed here fall
        // through and are ignored.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.rlt_edit_notice_select_department:
                selectDepartment();
                break;
            default:
                break;
        }
    }

    private void selectDepartment()
    {
        Intent intent = new Intent(EditNoticeActivity.this, CommonSelectActivity.class);
        intent.putExtra("CompanyId", companyInfo.getId());
        // The current selection is passed in so the picker can start from it; the picker returns
        // the full new list under the same "selectData" key.
        intent.putExtra("selectData", releaseRangs);
        startActivityForResult(intent, SELECT_DEPARTMENT);
    }

    @Override
    public void onSave() {
        // Each failing check below calls hideProgressDialog before returning, so the base save
        // step must not be skipped.
        super.onSave();
        String title = et_notice_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();

        if (RUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            hideProgressDialog();
        }
        else if (releaseRangs.size() == 0)
        {
            Toast.makeText(this, "请选择发布范围", Toast.LENGTH_SHORT).show();
            hideProgressDialog();
        }
        else {
            // When the title is blank, RUtils.subTitle derives one from the body text.
            if(title.length() == 0)
            {
                title = RUtils.subTitle(content);
            }
            // 刷新企业主页
            GlobalData.getInstace().firstPageNeedFresh = true;
            try {
                newsUpdate = new JSONObject();
                // The Id is sent only when editing; a new notice goes out without one.
                if(baseCompanyModuleInfo != null) {
                    newsUpdate.put("Id", baseCompanyModuleInfo.getId());
                }
                newsUpdate.put("AuthorUserId", GlobalData.getInstace().user.getId());

                // SignSourceInfo is embedded with an "@@" prefix only for new notices; for updates
                // it is passed separately to updateNewsUpdate.
                if(baseCompanyModuleInfo == null) {
                    if(SignSourceInfo.length() > 0) {
                        newsUpdate.put("SignSourceInfo", "@@" + SignSourceInfo.toString());
                    }
                }

                newsUpdate.put("Title", title);
                newsUpdate.put("Mem", et_content.getText().toString().trim());

                // The company is always the first target, followed by one entry per selected user
                // or department; entries whose type is neither 1 nor 2 are skipped. For example,
                // one department and one user give three targets.
                targetList = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TargetServName", "corporation");
                jsonObject.put("TargetId", companyInfo.getId());
                targetList.put(jsonObject);

                for(CommonSelectInfo commonSelectInfo : releaseRangs)
                {
                    if(commonSelectInfo.getType() == 1)
                    {
                        jsonObject = new JSONObject();
                        jsonObject.put("TargetServName", "user");
                        jsonObject.put("TargetId", commonSelectInfo.getId());
                        targetList.put(jsonObject);
                    }
                    else if(commonSelectInfo.getType() == 2)
                    {
                        jsonObject = new JSONObject();
                        jsonObject.put("TargetServName", "department");
                        jsonObject.put("TargetId", commonSelectInfo.getId());
                        targetList.put(jsonObject);
                    }
                }

                if(selectFileInfos.size() >= 0)
                {
                    // Existing and selected attachments are compared by id in both directions. For
                    // example, existing {A,B} and selected {B,C} put A into deleteFileInfos and C
                    // into addFileInfos. For a new notice, every selected file is an addition.
                    if(baseCompanyModuleInfo != null)
                    {
                        for(ProjectFileInfo projectFileInfo : baseCompanyModuleInfo.fileInfos)
                        {
                            boolean find = false;
                            for(ProjectFileInfo seprojectFileInfo : selectFileInfos)
                            {
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId()))
                                {
                                    find = true;
                                    break;
                                }
                            }
                            if(!find)
                            {
                                deleteFileInfos.add(projectFileInfo);
                            }
                        }
                        for(ProjectFileInfo projectFileInfo : selectFileInfos)
                        {
                            boolean find = false;
                            for(ProjectFileInfo seprojectFileInfo : baseCompanyModuleInfo.fileInfos)
                            {
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId()))
                                {
                                    find = true;
                                    break;
                                }
                            }
                            if(!find)
                            {
                                addFileInfos.add(projectFileInfo);
                            }
                        }
                    }
                    else {
                        addFileInfos.addAll(selectFileInfos);
                    }
                }

                if(deleteFileInfos.size() > 0)
                {
                    // A JSON failure here is caught locally, so building the delete list cannot
                    // stop the rest of the save.
                    try {
                        for(ProjectFileInfo projectFileInfo : deleteFileInfos){
                            jsonObject = new JSONObject();
                            jsonObject.put("Id", projectFileInfo.getId());
                            deleteAttachFileIdList.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // When there are new files, only the first batch is uploaded here, and this branch
                // makes no addNewsUpdate or updateNewsUpdate call.
                if (addFileInfos.size() > 0) {
                    List<ProjectFileInfo> batchFiles = new ArrayList<>();

                    // Batches hold at most 20 files. With 25 new files, 20 are uploaded now and
                    // removeAll leaves 5 in addFileInfos.
                    if (addFileInfos.size() >= 20) {
                        batchFiles.addAll(addFileInfos.subList(0, 20));
                    } else {
                        batchFiles.addAll(addFileInfos);
                    }

                    addFileInfos.removeAll(batchFiles);

                    List<String> filePaths = new ArrayList<>();
                    String fileIds = "";
                    String FileDateTimes = "";
                    for (ProjectFileInfo projectFileInfo : batchFiles) {
                        filePaths.add(projectFileInfo.getLocalPath());
                        fileIds += projectFileInfo.getId() + ";";

                        // The capture time is read from the EXIF DateTime of the original file
                        // when it is a JPEG, while the upload path comes from getLocalPath. A
                        // missing tag or an IOException leaves time1 empty, so the current time is
                        // used instead.
                        String time1 = "";
                        try{
                            if(RUtils.isJPG(projectFileInfo.getLocalOriginalPath()))
                            {
                                ExifInterface exif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                time1 = exif.getAttribute(ExifInterface.TAG_DATETIME);
                            }
                        }catch(IOException e)
                        {
                            e.printStackTrace();
                        }

                        if(RUtils.isEmpty(time1))
                        {
                            time1 = Utils.getCurrentPhotoDateTime();
                        }
                        FileDateTimes += time1 + ";";
                    }
                    // The trailing ";" is removed. The batch always holds at least one file here,
                    // so the string is never empty; for example, "t1;t2;" becomes "t1;t2".
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                    // ItemIndex is raised to the highest index among the existing attachments and
                    // then incremented. For example, existing indexes 0 and 3 with ItemIndex at 0
                    // give 4 for this upload.
                    if(baseCompanyModuleInfo != null && baseCompanyModuleInfo.fileInfos.size() > 0)
                    {
                        for(ProjectFileInfo projectFileInfo : baseCompanyModuleInfo.fileInfos)
                        {
                            if(projectFileInfo.getItemIndex() > ItemIndex)
                            {
                                ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                    }
                    ItemIndex = ItemIndex + 1;
                    companyUploadFilePresenter.uploadFiles(companyInfo.getId(), Company_sourceType, "", "", FileDateTimes, ItemIndex, filePaths);
                } else {
                    // With no new files to upload, a new notice is added directly. An edit is
                    // updated with an empty add list, the collected delete ids and SignSourceInfo,
                    // using the notice's own source type instead of Company_sourceType.
                    if(baseCompanyModuleInfo == null) {
                        companyModulePresenter.addNewsUpdate(Company_sourceType, newsUpdate, targetList, null);
                    }
                    else {
                        companyModulePresenter.updateNewsUpdate(baseCompanyModuleInfo.getSourceType(),
                                baseCompanyModuleInfo.getId(), newsUpdate, targetList, new JSONArray(),  deleteAttachFileIdList, SignSourceInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the selection; if the picker is cancelled, the previous
        // releaseRangs stays as it was.
        if(resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_DEPARTMENT:
                    releaseRangs = (ArrayList<CommonSelectInfo>) data.getSerializableExtra("selectData");
                    updateRealseRangeTextView();
                    break;
                default:
                    break;
            }
        }
    }

    public void updateRealseRangeTextView()
    {
        // The names are joined with commas and the final comma is dropped; for example, a
        // department "Sales" and a user "Ann" show as "Sales,Ann". An empty list clears the label.
        if(releaseRangs.size() > 0)
        {
            String departments = "";
            for(CommonSelectInfo departmentInfo : releaseRangs)
            {
                departments += departmentInfo.getName() + ",";
            }
            departments = departments.substring(0, departments.length() - 1);
            select_department_text.setText(departments);
        }
        else
        {
            select_department_text.setText("");
        }
    }

    // Resolves the stored target ids into departments and members
    public void buildRealseRange()
    {
        // The list is cleared and rebuilt from the comma-separated target ids. The company's own
        // id is skipped because onSave always adds it back as the first target.
        releaseRangs.clear();
        String[] ids = baseCompanyModuleInfo.getTargetId().split(",");
        for(String id : ids)
        {
            if(id.equals(companyInfo.getId()))
            {
                continue;
            }

            // Each id is looked up first among all departments in GlobalData; the first match
            // becomes a type 2 entry carrying the department's group id.
            for(DepartmentInfo departmentInfo :  GlobalData.getInstace().allDepartmentInfos)
            {
                if(departmentInfo.getId().equals(id))
                {
                    CommonSelectInfo commonSelectInfo = new CommonSelectInfo();
                    commonSelectInfo.setId(id);
                    commonSelectInfo.setType(2);
                    commonSelectInfo.setName(departmentInfo.getName());
                    commonSelectInfo.setTxId(departmentInfo.getTXGroupId());
                    releaseRangs.add(commonSelectInfo);
                    break;
                }
            }

            // The same id is then looked up among the loaded members by user id, giving a type 1
            // entry with the face image. An id that matches both a department and a member adds
            // two entries, and an id that matches neither is dropped.
            for(EmployeeInfo departmentInfo :  departmentMemberInfos)
            {
                if(id.equals(departmentInfo.getUserId()))
                {
                    CommonSelectInfo commonSelectInfo = new CommonSelectInfo();
                    commonSelectInfo.setId(id);
                    commonSelectInfo.setType(1);
                    commonSelectInfo.setName(departmentInfo.getName());
                    commonSelectInfo.setTxId(departmentInfo.getTXUserId());
                    commonSelectInfo.setHeaderImage(departmentInfo.getFaceImage());
                    releaseRangs.add(commonSelectInfo);
                    break;
                }
            }
        }
    }

    @Override
    public void addCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {
        // A successful create sets signNeedFresh so other screens know to reload, shows a toast
        // and closes the editor.
        GlobalData.getInstace().signNeedFresh = true;
        showToast(getString(R.string.create_notice_success));
        finish();
    }

    /**
     * Deleting a module needs no extra handling in this editor.
     */
    @Override
    public void deleteCompanyModulesSuccess() {
    }

    /**
     * Department and member lists that arrive here are ignored; the range is rebuilt only from the
     * two callbacks below.
     */
    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        // After the base handler runs, the range is rebuilt and the label refreshed, so stored
        // targets gain their display names once the member data is available.
        super.getDepartmentMembersAndMembersSuccess(departmentMemberInfos);
        buildRealseRange();
        updateRealseRangeTextView();
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        // This does the same as the member callback: it rebuilds and redisplays the range when
        // employee data arrives.
        super.getEmployeesOnSuccess(employeeInfos);
        buildRealseRange();
        updateRealseRangeTextView();
    }

    /**
     * Employee lookups by user id are not used by this editor.
     */
    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
    }

    /**
     * Employee lookups by classification are also left without handling here.
     */
    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
    }
}
