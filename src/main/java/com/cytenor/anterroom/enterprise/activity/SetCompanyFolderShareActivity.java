/*
 * Shows and edits the list of people and groups a company folder is shared with. On creation it
 * reads the folder, company id and root flag from the intent, binds a list adapter to
 * fileShareInfos, and requests the company's employees. Once the employees arrive, the current
 * shares of a FolderInfo are fetched and filtered down to known employees and departments. Tapping
 * a row opens a permission picker, and more opens a target selector; both results become a Rows
 * JSON list sent through FolderSharePresenter, whose success callbacks flag a refresh in
 * GlobalData and fetch the shares again. When a root folder was changed, finish hands the updated
 * folder back to the caller.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.company.CompanyDepartmentFileInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.enterprise.adapter.CompanyFolderShareMemberAdapter;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.mine.activity.SetFolderPermissionActivity;
import com.cytenor.anterroom.mine.adapter.FolderShareMemeberAdapter;
import com.cytenor.anterroom.mine.presenter.FolderSharePresenter;
import com.cytenor.anterroom.mine.view.FolderShareView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback view for the folder-share, department and employee presenters it creates,
 * and as the adapter's row-click listener.
 */
public class SetCompanyFolderShareActivity extends MyBaseActivity implements FolderShareView,
        FolderShareMemeberAdapter.OnClickShareItemListener,GetDepartmentView,CompanyEmployeeView {


    private RecyclerView share_recycle_view;
    /**
     * Typed as BaseInfo because it can hold either a FolderInfo or a CompanyDepartmentFileInfo;
     * every presenter call first checks which with instanceof. setDepartmentFolderShareInfoSuccess
     * replaces it with the folder returned by the server.
     */
    private BaseInfo folderInfo;
    /**
     * The adapter holds this same instance from setupView, so it is cleared and refilled in place
     * rather than reassigned; a new list would leave the adapter showing the old one.
     */
    private List<FileShareInfo> fileShareInfos;
    private FolderSharePresenter folderSharePresenter;
    private CompanyFolderShareMemberAdapter folderShareMemeberAdapter;
    private boolean isRoot;
    private String companyId="";
    /**
     * Set only after a successful save on a root folder; finish reads it to decide whether to
     * return a result.
     */
    private boolean rootRefresh=false;
    private GetDepartmentPresenter getDepartmentPresenter;
    private Button btn_more;
    private CompanyEmployeePresenter companyEmployeePresenter;
    /**
     * Null until the first employee callback fills it; getFolderShareInfoSuccess iterates it to
     * keep only shares to known employees.
     */
    private ArrayList<EmployeeInfo> departmentMemberInfos;

    /**
     * Request codes that let onActivityResult tell the permission picker's result from the target
     * selector's result.
     */
    public final static int PERMISSION_CHOICE=0;
    /**
     * The row whose permission is being edited, stored in onItemClick and compared when the picker
     * returns.
     */
    private FileShareInfo targetFileShareInfo;
    private ArrayList<CommonSelectInfo> selectDepartment;

    private static final int SELECT_DEPARTMENT_AND_MEMBERS = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_folder_share);
        // setupIntent must run first, because setupView hands the adapter the list created there
        // and setupData sends the companyId read there.
        setupIntent();
        setupView();
        setupData();
    }

    private void setupIntent() {
        folderSharePresenter=new FolderSharePresenter(this);
        folderInfo= (BaseInfo) getIntent().getSerializableExtra("folderInfo");
        companyId=getIntent().getStringExtra("CompanyId");
        isRoot = getIntent().getBooleanExtra("isRoot",false);
        fileShareInfos=new ArrayList<>();
    }

    private void setupView() {
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_more.setVisibility(View.VISIBLE);

        share_recycle_view= (RecyclerView) findViewById(R.id.share_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        share_recycle_view.setLayoutManager(layoutManager);
        share_recycle_view.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg), false, true));
        folderShareMemeberAdapter=new CompanyFolderShareMemberAdapter(this);
        folderShareMemeberAdapter.setOnClickShareItemListener(this);
        folderShareMemeberAdapter.setFileShareInfos(fileShareInfos);
        share_recycle_view.setAdapter(folderShareMemeberAdapter);
    }

    private void setupData() {
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        companyEmployeePresenter=new CompanyEmployeePresenter(this);
        // The filter string excludes employees whose State is 99 or 0. The share list is only
        // requested after this call succeeds, so the employee list exists before shares are
        // filtered against it.
        companyEmployeePresenter.getEmployees(companyId,"  e.State<>99 and e.State<>0 ");
    }


    /**
     * Linear scan that matches any existing share whose target id equals the selection's id,
     * whatever the share type. For example, with shares to ids 5 and 9, a selection with id 9
     * returns true and is not added again.
     */
    public boolean isContainDepartment(CommonSelectInfo departmentInfo)
    {
        for(FileShareInfo fileShareInfo : fileShareInfos)
        {
            if(fileShareInfo.getShareTargetId().equals(departmentInfo.getId())){
                return true;
            }
        }
        return false;
    }


    /**
     * Same scan as isContainDepartment, but compared against the member's user id.
     */
    public boolean isContainDepartmentMember(DepartmentMemberInfo departmentMemberInfo)
    {
        for(FileShareInfo fileShareInfo : fileShareInfos)
        {
            if(fileShareInfo.getShareTargetId().equals(departmentMemberInfo.getUserId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void getFolderShareInfoSuccess(List<FileShareInfo> fileShareInfos) {
        this.fileShareInfos.clear();
        for(FileShareInfo fileShareInfo :fileShareInfos){
            // Friend shares are kept only if an employee has that user id; break stops at the
            // first match, so each share is added at most once.
            if(fileShareInfo.getShareTargetType()== Constant.SHARE_TO_FRIEND){
                for (EmployeeInfo departmentMemberInfo: departmentMemberInfos){
                    if(fileShareInfo.getShareTargetId().equals(departmentMemberInfo.getUserId())){
                        this.fileShareInfos.add(fileShareInfo);
                        break;
                    }
                }

            }else {
                // Every non-friend share type is checked against the department list held in
                // GlobalData.
                for (DepartmentInfo departmentInfo : GlobalData.getInstace().allDepartmentInfos){
                    if(fileShareInfo.getShareTargetId().equals(departmentInfo.getId())){
                        this.fileShareInfos.add(fileShareInfo);
                        break;
                    }
                }
            }

        }
        folderShareMemeberAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFolderShareInfoSuccess() {
        // The flag set in GlobalData depends on isRoot; only a root save also marks rootRefresh
        // for finish.
        if (!isRoot){
            GlobalData.getInstace().needRefreshDepartmentFolder=true;
        }else {
            GlobalData.getInstace().needRefreshDepartmentRoot=true;
            rootRefresh=true;
        }

        // Only a FolderInfo is refetched here; a department file is saved through
        // setDepartmentFolderShareInfo and reloads in setDepartmentFolderShareInfoSuccess.
        if(folderInfo instanceof FolderInfo)
            folderSharePresenter.getFolderShareInfo(((FolderInfo)folderInfo).getStorageId(),((FolderInfo)folderInfo).getId());
    }

    @Override
    public void setDepartmentFolderShareInfoSuccess(FolderInfo rootFolderInfo) {
        if (!isRoot){
            GlobalData.getInstace().needRefreshDepartmentFolder=true;
        }else {
            rootRefresh=true;
            GlobalData.getInstace().needRefreshDepartmentRoot=true;
        }

        // Replacing folderInfo with the returned root folder means later saves and finish use the
        // server's copy, and it now passes the FolderInfo check so shares are refetched.
        folderInfo= rootFolderInfo;
        if(folderInfo instanceof FolderInfo)
            folderSharePresenter.getFolderShareInfo(rootFolderInfo.getStorageId(),rootFolderInfo.getId());
    }

    @Override
    public void finish(){
        // The result is set before super.finish so it reaches the caller.
        if (rootRefresh){
            Intent intent = new Intent();
            intent.putExtra("rootFolder", folderInfo);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onItemClick(FileShareInfo fileShareInfo) {
        targetFileShareInfo=fileShareInfo;
        Intent intent=new Intent(this,SetFolderPermissionActivity.class);
        intent.putExtra("Share_mode",fileShareInfo.getShareMode());
        // The current mode is passed so the picker can start from it; the picker result returns
        // under the same Share_mode key.
        startActivityForResult(intent,PERMISSION_CHOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is only read when the result is RESULT_OK.
        if(resultCode==RESULT_OK) {
            if (requestCode == PERMISSION_CHOICE) {
                int share_mode=data.getIntExtra("Share_mode",0);
                // If the mode is unchanged, no request is sent.
                if(share_mode!=targetFileShareInfo.getShareMode()) {
                    if (folderInfo instanceof FolderInfo) {
                        // A FolderInfo is updated for the single target only.
                        folderSharePresenter.setFolderShareInfoByUserId(
                                ((FolderInfo) folderInfo).getStorageId(), ((FolderInfo) folderInfo).getId(),
                                targetFileShareInfo.getShareTargetType(), targetFileShareInfo.getShareTargetId(),
                                share_mode);
                    } else {
                        // For a department file the whole share list is resent with the edited
                        // row's mode replaced. Example: shares A mode 1 and B mode 2, B changed to
                        // 1, gives Rows [A 1, B 1].
                        JSONObject paramJsonObject = new JSONObject();
                        JSONObject entities = new JSONObject();
                        JSONArray Rows = new JSONArray();
                        try {
                            for (FileShareInfo fileShareInfo : fileShareInfos) {
                                JSONObject jsonObject = new JSONObject();
                                // Rows are matched by target id only, so every row with that id
                                // gets the new mode.
                                if (fileShareInfo.getShareTargetId().equals(targetFileShareInfo.getShareTargetId())) {
                                    jsonObject.put("ShareTargetType", targetFileShareInfo.getShareTargetType());
                                    jsonObject.put("ShareTargetId", targetFileShareInfo.getShareTargetId());
                                    jsonObject.put("ShareMode", share_mode);
                                } else {
                                    jsonObject.put("ShareTargetType", fileShareInfo.getShareTargetType());
                                    jsonObject.put("ShareTargetId", fileShareInfo.getShareTargetId());
                                    jsonObject.put("ShareMode", fileShareInfo.getShareMode());
                                }
                                Rows.put(jsonObject);
                            }
                            entities.put("Rows", Rows);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(folderInfo instanceof CompanyDepartmentFileInfo)
                            folderSharePresenter.setDepartmentFolderShareInfo(((CompanyDepartmentFileInfo)folderInfo).getStorageId(), ((CompanyDepartmentFileInfo)folderInfo).getId(), 1, entities);
                    }
                }
            } else if (requestCode == SELECT_DEPARTMENT_AND_MEMBERS){
                selectDepartment= (ArrayList<CommonSelectInfo>) data.getSerializableExtra("selectData");
                JSONObject paramJsonObject=new JSONObject();
                JSONObject entities=new JSONObject();
                JSONArray Rows=new JSONArray();
                try {
                    // Existing shares are copied first with their current modes, so the request
                    // carries the full list and not just the additions.
                    for (FileShareInfo fileShareInfo : fileShareInfos ){
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("ShareTargetType", fileShareInfo.getShareTargetType());
                        jsonObject.put("ShareTargetId", fileShareInfo.getShareTargetId());
                        jsonObject.put("ShareMode", fileShareInfo.getShareMode());
                        Rows.put(jsonObject);
                    }

                    // New selections are appended with mode 1 unless their id is already shared.
                    // Example: existing ids 5 and 9, selected 9 and 12, gives Rows 5, 9, 12, with
                    // 12 at mode 1.
                    for (CommonSelectInfo departmentInfo : selectDepartment) {
                        if (!isContainDepartment(departmentInfo)) {
                            JSONObject jsonObject = new JSONObject();
                            if (departmentInfo.getType() == 2){    //Type 2 是项目
                                jsonObject.put("ShareTargetType", Constant.SHARE_TO_PROJECT_GROUP);
                            } else {
                                jsonObject.put("ShareTargetType", Constant.SHARE_TO_FRIEND);
                            }
                            jsonObject.put("ShareTargetId", departmentInfo.getId());
                            jsonObject.put("ShareMode", 1);
                            Rows.put(jsonObject);
                        }
                    }
                    entities.put("Rows",Rows);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The request goes to whichever of the two folder types folderInfo holds; for any
                // other type nothing is sent.
                if(folderInfo instanceof FolderInfo)
                    folderSharePresenter.setFolderShareInfo(((FolderInfo)folderInfo).getStorageId(), ((FolderInfo)folderInfo).getId(),1,entities);
                 else if(folderInfo instanceof CompanyDepartmentFileInfo)
                    folderSharePresenter.setDepartmentFolderShareInfo(((CompanyDepartmentFileInfo)folderInfo).getStorageId(), ((CompanyDepartmentFileInfo)folderInfo).getId(),1,entities);
            }
        }
    }

    /**
     * These department callbacks have empty bodies, so their results are ignored by this screen.
     */
    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        if(this.departmentMemberInfos==null) {
            this.departmentMemberInfos=new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);

        // The adapter receives the callback's own list, not the field copy.
        folderShareMemeberAdapter.setDepartmentMemberInfos(departmentMemberInfos);
        if(folderInfo instanceof FolderInfo)
            folderSharePresenter.getFolderShareInfo(((FolderInfo)folderInfo).getStorageId(),((FolderInfo)folderInfo).getId());
    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    public void more(View view) {
        // An empty selectData list is sent, so no target starts out selected; targets that are
        // already shared are filtered out when the result returns.
        Intent intent = new Intent(this, CommonSelectActivity.class);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("selectData", new ArrayList<CommonSelectInfo>());
        intent.putExtra("type",2);
        startActivityForResult(intent, SELECT_DEPARTMENT_AND_MEMBERS);
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        // The field is created lazily and refilled in place, so repeated callbacks replace the
        // employees instead of appending to them.
        if(departmentMemberInfos==null) {
            departmentMemberInfos=new ArrayList<>();
        }
        departmentMemberInfos.clear();
        departmentMemberInfos.addAll(employeeInfos);

        folderShareMemeberAdapter.setDepartmentMemberInfos(employeeInfos);
        // The share list is requested only now that employees are known, because
        // getFolderShareInfoSuccess filters friend shares against them.
        if(folderInfo instanceof FolderInfo)
            folderSharePresenter.getFolderShareInfo(((FolderInfo)folderInfo).getStorageId(),((FolderInfo)folderInfo).getId());
    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }
}
