/*
 * Lists the targets a folder can be shared with and lets the user change each target's share mode.
 * The list is built locally from the project held in GlobalData: each sub-project becomes a group
 * row followed by its members, leaving out the current user and anyone already listed. The
 * presenter's share settings are then merged into that list by target id. Tapping a row opens
 * SetFolderPermissionActivity; a changed mode is sent through the presenter, and a successful save
 * fetches the settings again so the rows show the stored values.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.mine.adapter.FolderShareMemeberAdapter;
import com.cytenor.anterroom.mine.presenter.FolderSharePresenter;
import com.cytenor.anterroom.mine.view.FolderShareView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetFolderShareActivity extends MyBaseActivity implements FolderShareView,FolderShareMemeberAdapter.OnClickShareItemListener{

    private RecyclerView share_recycle_view;
    /**
     * Shared with the adapter by reference, so setupData and getFolderShareInfoSuccess change this
     * list in place and then only need to notify the adapter.
     */
    private List<FileShareInfo> fileShareInfos;
    private FolderShareMemeberAdapter folderShareMemeberAdapter;
    /**
     * Row last opened for editing; onActivityResult compares the picked mode against it and sends
     * its target type and id.
     */
    private FileShareInfo targetFileShareInfo;
    private FolderSharePresenter folderSharePresenter;
    private FolderInfo folderInfo;

    /**
     * Request code for the permission picker; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int PERMISSION_CHOICE = 0;
    private String ProjectId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_folder_share);
        // setupIntent must run first, because setupView uses the presenter and folderInfo it sets.
        // setupData then notifies the adapter that setupView creates.
        setupIntent();
        setupView();
        setupData();
    }

    private void setupIntent(){
        folderSharePresenter = new FolderSharePresenter(this);
        folderInfo = (FolderInfo)getIntent().getSerializableExtra("folderInfo");
        ProjectId = getIntent().getStringExtra("ProjectId");
        fileShareInfos = new ArrayList<>();
    }

    private void setupView(){
        share_recycle_view = (RecyclerView)findViewById(R.id.share_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        share_recycle_view.setLayoutManager(linearLayoutManager);
        share_recycle_view.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg),false,true));
        folderShareMemeberAdapter = new FolderShareMemeberAdapter(this);
        folderShareMemeberAdapter.setOnClickShareItemListener(this);
        folderShareMemeberAdapter.setFileShareInfos(fileShareInfos);
        share_recycle_view.setAdapter(folderShareMemeberAdapter);

        // Sent before setupData fills the list; getFolderShareInfoSuccess matches against whatever
        // entries the list holds when it is called.
        folderSharePresenter.getFolderShareInfo(folderInfo.getStorageId(),folderInfo.getId());
    }

    private void setupData(){
        // When the project is not found, the list stays empty and the adapter is not notified.
        fileShareInfos.clear();
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(ProjectId);
        if (projectInfo!=null){
            for (SubProjectInfo subProjectInfo:projectInfo.subProjectInfos){
                FileShareInfo tempFileShareInfo = new FileShareInfo();
                tempFileShareInfo.setShareTargetId(subProjectInfo.getId());
                tempFileShareInfo.setShareTargetType(Constant.SHARE_TO_PROJECT_GROUP);
                fileShareInfos.add(tempFileShareInfo);

                // A user in several sub-projects gets only one row, the first one added, because
                // isContainMember checks every entry already in the list.
                for (MemberInfo memberInfo :subProjectInfo.members) {
                    if (!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                        if (!isContainMember(memberInfo)){
                            FileShareInfo fileShareInfo = new FileShareInfo();
                            fileShareInfo.setShareTargetId(memberInfo.getUserId());
                            fileShareInfo.setShareTargetType(Constant.SHARE_TO_FRIEND);
                            fileShareInfos.add(fileShareInfo);
                        }

                    }
                }
            }
            // Sorting uses FileShareInfo's natural ordering, which replaces the insertion order
            // built above.
            Collections.sort(fileShareInfos);
            folderShareMemeberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan comparing the member's user id with the target id of every entry, group entries
     * included; it stops at the first match.
     */
    public boolean isContainMember(MemberInfo memberInfo){
        boolean isContaied = false;
        for (FileShareInfo fileShareInfo:fileShareInfos){
            if (fileShareInfo.getShareTargetId().equals(memberInfo.getUserId())){
                isContaied = true;
                break;
            }
        }
        return isContaied;
    }

    @Override
    public void getFolderShareInfoSuccess(List<FileShareInfo> returnFileShareInfos) {
        // Each entry is reset to mode 0 and then takes the mode of the first returned entry with
        // the same target id. Example: local rows G, U1 and U2 with a response holding only U1 at
        // mode 2 give G 0, U1 2 and U2 0. Returned entries with no local row are ignored.
        for (FileShareInfo fileShareInfo:fileShareInfos){
            fileShareInfo.setShareMode(0);
            for(FileShareInfo fileShareInfo1:returnFileShareInfos){
                if(fileShareInfo1.getShareTargetId().equals(fileShareInfo.getShareTargetId())){
                    fileShareInfo.setShareMode(fileShareInfo1.getShareMode());
                    break;
                }
            }
        }

        folderShareMemeberAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFolderShareInfoSuccess() {
        // Refetches after a save so the rows show the modes as stored rather than the value just
        // picked.
        folderSharePresenter.getFolderShareInfo(folderInfo.getStorageId(),folderInfo.getId());
    }

    @Override
    public void setDepartmentFolderShareInfoSuccess(FolderInfo folderInfo) {

    }

    @Override
    public void onItemClick(FileShareInfo fileShareInfo) {
        targetFileShareInfo = fileShareInfo;
        Intent intent = new Intent(this,SetFolderPermissionActivity.class);
        intent.putExtra("Share_mode",fileShareInfo.getShareMode());
        startActivityForResult(intent,PERMISSION_CHOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK&&requestCode==PERMISSION_CHOICE){
            int share_mode = data.getIntExtra("Share_mode",0);
            // A request is sent only when the mode changed; a missing extra reads as 0.
            if (share_mode!=targetFileShareInfo.getShareMode())
                folderSharePresenter.setFolderShareInfoByUserId(folderInfo.getStorageId(),
                        folderInfo.getId(),
                        targetFileShareInfo.getShareTargetType(),
                        targetFileShareInfo.getShareTargetId(),
                        share_mode);
        }
    }

    public void more(View view){

    }
}
