/*
 * Shows the details of one subproject of a project and lets the user rename it, open its parent
 * project, leave it or dissolve it. setGroupInfoData fills the projectInfo field, which the leave
 * and dissolve dialogs then read, so it must run before them. Both dialogs fill removeMemberInfos
 * with the members who are in no other subproject of the same project. removeProjectGroupSuccess
 * reads that list and hands it to RemoveMemberAndAuthTask. It then drops the subproject from
 * GlobalData, and drops the whole project when no subproject is left. Change callbacks rebuild the
 * info rows and reset the adapters, then notify project listeners through GlobalHelper.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.View.SubProjectView;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupPresenter;
import com.cytenor.anterroom.lechange.authtask.RemoveMemberAndAuthTask;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SubProjectInfoActivity extends BaseGroupInfoActivity implements SendVerifyApplyView
        , GetQRCodeView, SubProjectView {
    /**
     * Request code that onActivityResult matches to apply the new name returned by
     * CreateProjectGroupActivity.
     */
    private static final int MODIFY_GROUP_NAME = 100;

    /**
     * Written by the leave and dissolve dialogs and read later by removeProjectGroupSuccess. It
     * holds only the users who belong to no other subproject of this project.
     */
    private ArrayList<MemberInfo> removeMemberInfos;
    private RemoveProjectGroupPresenter removeProjectGroupPresenter;
    /**
     * Set in setGroupInfoData from the subproject's project id; the dialogs re-fetch it by id
     * before reading its subprojects.
     */
    private ProjectInfo projectInfo;

    @Override
    protected void setupPresenter() {
        removeProjectGroupPresenter = new RemoveProjectGroupPresenter(this);
    }

    @Override
    protected void setApplyAddButton(){
        apply_add_btn.setText(R.string.join_subproject);

        // The button text switches to the leave label only for a member whose type is below 3; a
        // null member hides it.
        if(getMe() != null && getMe().getMemberType() < 3) {
            apply_add_btn.setVisibility(View.VISIBLE);
            apply_add_btn.setText(R.string.left_subproject);
        }else{
            apply_add_btn.setVisibility(View.GONE);
        }
        // Whatever the branch above chose, the add button ends hidden here and the more button
        // shown, before the checks below.
        apply_add_btn.setVisibility(View.GONE);
        btn_more.setVisibility(View.VISIBLE);

        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());

        // The more button is hidden when the subproject's inner code is "1" or "2" and the current
        // user is the project's manager.
        if ((subProjectInfo.getInnerCode().equals("1") || subProjectInfo.getInnerCode().equals("2"))
                && projectInfo != null && getMe() != null && getMe().getUserId().equals(projectInfo.getManagerUserId())){
            btn_more.setVisibility(View.GONE);
        }
        if (projectInfo != null) {
            // A project loaded only in brief form asks RMessageService to load that single project
            // in full.
            if(projectInfo.isBriefLoad()) {
                RMessageService.getInstance().updateSingleProject(projectInfo.getId());
            }
        }
        // Without a current member there is nothing to offer in the more menu.
        if(getMe() == null){
            btn_more.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyAction(){
        if(getMe() != null && getMe().getMemberType() < 3){
            quitProjectGroup();
        }
    }

    /**
     * Asks for confirmation, then on confirm builds the list of users to remove and asks the
     * presenter to remove the current member from the subproject.
     */
    public void quitProjectGroup(){
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_left_subproject)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                        if(getMe() != null){
                            memberInfos.add(getMe());
                        }
                        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();
                        removeMemberInfos = new ArrayList<>();
                        removeMemberInfos.addAll(memberInfos);
                        //去除可以继续使用的成员 - 所在不同的子分组中
                        List<MemberInfo> RepeatmemberInfos = new ArrayList<>();
                        // Re-reads the project by the id of the field set in setGroupInfoData, so
                        // the subproject lists below come from GlobalData's current copy.
                        projectInfo = GlobalData.getInstace().getProject(projectInfo.getId());
                        // For each user being removed, scans every other subproject of the
                        // project; a user found in any other one is marked once and kept, and the
                        // break stops scanning that subproject's members.
                        for(MemberInfo memberInfo : removeMemberInfos){
                            for(SubProjectInfo subProjectInfo1 : projectInfo.subProjectInfos){
                                if(!subProjectInfo1.getId().equals(subProjectInfo.getId())){
                                    for(MemberInfo m : subProjectInfo1.members){
                                        if(memberInfo.getUserId().equals(m.getUserId())){
                                            if(!RepeatmemberInfos.contains(memberInfo)){
                                                RepeatmemberInfos.add(memberInfo);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        //移除重复项
                        removeMemberInfos.removeAll(RepeatmemberInfos);

                        // The presenter receives memberInfos, while the filtered removeMemberInfos
                        // waits for removeProjectGroupSuccess.
                        removeProjectGroupPresenter.removeProjectGroupMembers(memberInfos);
                    }
                }).setCancelable(true).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> dmembers){
    }

    @Override
    protected void setGroupInfoData() {
        // Builds three rows, one key each: project name, subproject name and member count. Row
        // positions are what onGroupInfoItemClick maps back to keys.
        SubProjectInfo groupInfo = (SubProjectInfo) getGroupInfo();
        final List<HashMap<String, String>> maps = new ArrayList<>();
        HashMap<String, String> map = new HashMap<String, String>();

        projectInfo = GlobalData.getInstace().getProject(groupInfo.getProjectId());
        // If the project isn't in GlobalData the first row is still added, empty, so the
        // subproject name and member rows keep positions 1 and 2.
        if(projectInfo != null){
            map.put(getString(R.string.project_name), projectInfo.getName());
        }
        maps.add(map);
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put(getString(R.string.subproject_name), groupInfo.getName());
        maps.add(map1);
        HashMap<String, String> map2 = new HashMap<String, String>();
        // The count comes from the member grid adapter's user list, so it follows whatever that
        // adapter currently shows.
        map2.put(getString(R.string.member), groupMemberGridAdapter.getUserInfos().size() + "");
        maps.add(map2);
        setMaps(maps);
    }

    @Override
    public void onGroupInfoItemClick(int position) {
        // Each row is told apart by its single key, not by its position, so reordering rows does
        // not change which action a tap starts.
        if (((HashMap) getMaps().get(position)).keySet().contains(getString(R.string.mine_cloud_files))
                ){
            Intent intent = new Intent(this, ProjectFilesActivity.class);
            intent.putExtra("ProjectId", ((SubProjectInfo) getGroupInfo()).getProjectId());
            startActivity(intent);
        }

        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();

        // Renaming is offered only to members above the common member type, on the subproject name
        // row, and only when the inner code is neither "1" nor "2".
        if(getMe() != null && getMe().getMemberType() > Constant.MEMBERTYPE_COMMON_MEMBER
                && ((HashMap) getMaps().get(position)).keySet().contains(getString(R.string.subproject_name))
                && !subProjectInfo.getInnerCode().equals("2")
                &&!subProjectInfo.getInnerCode().equals("1")){
            modifyGroupName();
        }
        if (((HashMap) getMaps().get(position)).keySet().contains(getString(R.string.project_name))) {
            showProjectInfo();

        }
    }

    /**
     * Uses the projectInfo field, so it depends on setGroupInfoData having found the project.
     */
    private void showProjectInfo(){
        Intent intent = new Intent(this, ProjectHomePageActivity.class);
        intent.putExtra("ProjectId", projectInfo.getId());
        startActivity(intent);
    }
    
    /**
     * Passes the project, the subproject and a "modify" flag to CreateProjectGroupActivity so that
     * screen opens in edit mode, and waits for a result.
     */
    private void modifyGroupName(){
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(
                ((SubProjectInfo) getGroupInfo()).getProjectId());
        Intent intent = new Intent(this, CreateProjectGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", projectInfo);
        bundle.putSerializable("subProjectInfo", (SubProjectInfo) getGroupInfo());
        bundle.putString("modify", "modify");
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, MODIFY_GROUP_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the new name is read from the "subProjectInfoName" extra. The rows are
        // rebuilt and the list adapter reattached so the name row shows it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MODIFY_GROUP_NAME:
                    getGroupInfo().setName(data.getStringExtra("subProjectInfoName"));
                    setGroupInfoData();
                    groupInfoAdapter.setMaps(getMaps());
                    groupInfo_list.setAdapter(groupInfoAdapter);
                    GlobalHelper.getInstance().executeProjectChangeListener();
                    break;
            }
        }
    }

    @Override
    public void onGroupInfoItemLongClick(int position) {

    }

    @Override
    protected void setActionButton() {
        btn_groupinfo_action.setVisibility(View.GONE);
    }

    @Override
    protected void memberActon(){
    }

    @Override
    public void addMember(String token, String userId, GroupInfo groupInfo, JSONArray users, ArrayList<MemberInfo> members){

    }

    /**
     * Reattaching both adapters redraws the member grid and the info rows, including the member
     * count row rebuilt by setGroupInfoData.
     */
    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo){
        member_gridView.setAdapter(groupMemberGridAdapter);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onDeleteGroupSuccess(){

    }

    @Override
    public void onRemoveMemberSuccess(){
        member_gridView.setAdapter(groupMemberGridAdapter);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();

    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo){
        // Looks up a project whose id matches the given group's id and removes it from the project
        // list before notifying listeners and closing.
        GroupInfo groupInfo1 = GlobalData.getInstace().getProject(groupInfo.getId());
        if(groupInfo1 != null){
            GlobalData.getInstace().projectInfos.remove(groupInfo1);
        }
        GlobalHelper.getInstance().executeProjectChangeListener();
        finish();
    }

    @Override
    public void onSendVerifyApplySuccess(){

    }

    /**
     * Ignores changes for other groups; when no group is set yet, any id is accepted.
     */
    @Override
    public void onGroupInfoChangeListener(String groupId){
        if(getGroupInfo() != null){
            if(!groupId.equals(getGroupInfo().getId())){
                return;
            }
        }
        SubProjectInfo groupInfo = GlobalData.getInstace().getProjectGroup(groupId);
        // A group that no longer exists in GlobalData closes the screen.
        if (groupInfo == null) {
            finish();
        } else if (groupInfo != null) {
            // The Gson round trip makes a separate SubProjectInfo. Its members list is then
            // replaced by a new list holding the same member objects, so later changes to the
            // screen's copy and its list don't touch GlobalData's instance or its list.
            Gson gson = new Gson();
            String groupString = gson.toJson(groupInfo);
            SubProjectInfo copyGroupInfo = gson.fromJson(groupString, SubProjectInfo.class);
            ArrayList<MemberInfo> memberInfos = new ArrayList<>();
            memberInfos.addAll(groupInfo.members);
            copyGroupInfo.members = memberInfos;
            setGroupInfo(copyGroupInfo);
            setText_Title(getGroupInfo().getName());
            setupGroupData();
        }
    }


    @Override
    public void onGetKeySuccess(String key){
        Intent intent = new Intent(this, QrcodeActivity.class);
        intent.putExtra("qrcode", Constant.ANTEROOM_APPDOWNLOAD_URL + "?key=" + key);
        intent.putExtra("title", getString(R.string.project_business_card));
        startActivity(intent);
    }

    @Override
    public void onGetValueSuccess(int type, String value){

    }

    @Override
    public void onDeleteGlobalGroupListener(String groupId){
        if(getGroupInfo() != null && groupId.equals(getGroupInfo().getId())){
            finish();
        }
    }

    /**
     * Shows the dissolve sheet to the project's manager and the leave sheet to members whose type
     * is below 3. A user who matches both gets both sheets, one after the other.
     */
    @Override
    public void more(View view){
        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());

        if(projectInfo != null && getMe() != null && getMe().getUserId().equals(projectInfo.getManagerUserId())) {
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.delete_porject_group), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    dissolvedProjectGroup();
                                }
                            })
                    .setCanceledOnTouchOutside(true).setCancelable(true).show();
        }
        if (getMe() != null && getMe().getMemberType() < 3) {

            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.left_project_group), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    quitProjectGroup();
                                }
                            })
                    .setCanceledOnTouchOutside(true).setCancelable(true).show();
        }
    }

    /**
     * Confirms, then marks every member of this subproject who is in no other subproject. For
     * example, with members A, B and C where only B is also in another subproject,
     * removeMemberInfos becomes A and C. After that it asks the presenter to delete the
     * subproject.
     */
    public void dissolvedProjectGroup(){
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_dissolved_this_projectgroup)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();
                        removeMemberInfos = new ArrayList<>();
                        removeMemberInfos.addAll(subProjectInfo.members);
                        //去除可以继续使用的成员 - 所在不同的子分组中
                        List<MemberInfo> RepeatmemberInfos = new ArrayList<>();
                        // Reads the projectInfo field's id, so setGroupInfoData must already have
                        // found the project, or this line has no project to read.
                        projectInfo = GlobalData.getInstace().getProject(projectInfo.getId());
                        for(MemberInfo memberInfo : removeMemberInfos){
                            for(SubProjectInfo subProjectInfo1 : projectInfo.subProjectInfos){
                                if(!subProjectInfo1.getId().equals(subProjectInfo.getId())){
                                    for(MemberInfo m : subProjectInfo1.members){
                                        if(memberInfo.getUserId().equals(m.getUserId())){
                                            if(!RepeatmemberInfos.contains(memberInfo)){
                                                RepeatmemberInfos.add(memberInfo);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        //移除重复项
                        removeMemberInfos.removeAll(RepeatmemberInfos);

                        // The server call carries the signed-in user's token and id along with the
                        // project and subproject ids; the filtered list is used only after
                        // success.
                        removeProjectGroupPresenter.removeProjectGroup(GlobalData.getInstace().user.getToken()
                                , GlobalData.getInstace().user.getId(), subProjectInfo.getProjectId(), subProjectInfo.getId());
                    }
                }).setCancelable(true).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void removeProjectGroupSuccess(){
        // Only users left in no other subproject get RemoveMemberAndAuthTask. The task is given
        // the project id and the project's manager looked up by managerUserId, then started with
        // managerLogin.
        if(removeMemberInfos != null && removeMemberInfos.size() > 0) {
            MemberInfo manager = GlobalData.getInstace()
                    .getUserFromGroupByUserId(projectInfo.getManagerUserId(), projectInfo);
            RemoveMemberAndAuthTask removeMemberAndAuthTask = new RemoveMemberAndAuthTask();
            removeMemberAndAuthTask.setProjectId(projectInfo.getId());
            removeMemberAndAuthTask.setMemberInfos(removeMemberInfos);
            removeMemberAndAuthTask.setManager(manager);
            removeMemberAndAuthTask.managerLogin();
        }
        SubProjectInfo subProjectInfo = (SubProjectInfo) getGroupInfo();

        if (subProjectInfo != null) {
            // Deletes the subproject's Tencent IM group conversation and its local messages, keyed
            // by its TX group id.
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, subProjectInfo.getTXGroupId());
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
            SubProjectInfo subProjectInfo1 = null;

            if (projectInfo != null) {
                // Finds the stored subproject by id rather than by object, because the screen may
                // hold a Gson copy made in onGroupInfoChangeListener.
                for (SubProjectInfo subProjectInfo2 : projectInfo.subProjectInfos) {
                    if (subProjectInfo2.getId().equals(subProjectInfo.getId())) {
                        subProjectInfo1 = subProjectInfo2;
                        break;
                    }
                }
                projectInfo.subProjectInfos.remove(subProjectInfo1);
                // Removing the last subproject removes the project from both project lists and
                // fires the delete-project listener; otherwise only a group info change is fired
                // for the project id.
                if (projectInfo.subProjectInfos.size() == 0) {
                    GlobalData.getInstace().projectInfos.remove(projectInfo);
                    GlobalData.getInstace().clientProjectInfos.remove(projectInfo);
                    GlobalHelper.getInstance().executeDeleteProjectListener(subProjectInfo.getProjectId());
                } else {
                    GlobalHelper.getInstance().executeGroupInfoChangeListener(subProjectInfo.getProjectId());
                }
            }

            GlobalHelper.getInstance().executeProjectChangeListener();
            // When the project is gone or wasn't found, MainActivity is started with
            // FLAG_ACTIVITY_CLEAR_TOP so the activities above it are cleared.
            if (projectInfo == null || projectInfo.subProjectInfos.size() == 0) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        finish();
    }
}
