/*
 * Shows a project's sub-projects as the groups of an expandable group list, filters them by name,
 * and opens a group chat when one is tapped. getAllGroupInfo and setSearchGroups both rebuild one
 * reused list from projectInfo.subProjectInfos and pass it to the base class through
 * setmGroupInfos. setProjectInfo must be called first, or both leave the list empty. From onResume
 * until onDestroy the fragment is registered with GlobalHelper for project deletion and group-info
 * changes. When a change names its own project, it reloads the project from GlobalData and writes
 * the sub-projects straight into the adapter.
 */
package com.cytenor.anterroom.project.fragment;

import android.content.Intent;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.fragment.BaseGroupFragment;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectGroupFragment extends BaseGroupFragment implements OnDeleteProjectListener,OnGroupInfoChangeListener {
    /**
     * Cleared and refilled on every load or search, so the same list object is passed to
     * setmGroupInfos each time.
     */
    private ArrayList<SubProjectInfo> subProjectInfos;

   private ProjectInfo projectInfo;

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    @Override
    public void getAllGroupInfo() {
        if(subProjectInfos == null){
            subProjectInfos = new ArrayList<>();
        }
        subProjectInfos.clear();
        // A null projectInfo leaves the list empty instead of failing.
        if(projectInfo!=null)
        subProjectInfos.addAll(projectInfo.subProjectInfos);
        setmGroupInfos(subProjectInfos);
    }

    @Override
    public void setSearchGroups(String temp) {
        if(subProjectInfos == null){
            subProjectInfos = new ArrayList<>();
        }
        subProjectInfos.clear();
        if(projectInfo!=null) {
            for(SubProjectInfo subProjectInfo :projectInfo.subProjectInfos){
                // The match is a case-sensitive substring test, so an empty search string keeps
                // every sub-project.
                if(subProjectInfo.getName().contains(temp)){
                    subProjectInfos.add(subProjectInfo);
                }
            }
        }
        setmGroupInfos(subProjectInfos);
    }

    @Override
    public void setSearchGroupsByConditions(String temp) {

    }

    @Override
    public void onGroupChangeListener() {
        resetGroups();
    }

    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {
        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
        // If a ChatNewActivity is already in the task, the activities above it are cleared so that
        // chat instance gets the new extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", groupInfo.getTXGroupId());
        intent.putExtra("groupName", groupInfo.getName());
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onChildClickListener(UserInfo memberInfo) {
        return false;
    }



    @Override
    public void onFile() {

    }

    @Override
    public void onDestroy() {
        // Pairs with the registrations in onResume; both are removed before the base class is torn
        // down.
        GlobalHelper.getInstance().unregisterDeleteProjectListener(this);
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Registration runs on every resume, while removal happens only once, in onDestroy.
        GlobalHelper.getInstance().registerDeleteProjectListener(this);
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    public void onDeleteProjectListener(String projectId) {
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // Only changes to this fragment's own project are handled; if getProject returns null,
        // projectInfo becomes null and the adapter keeps its old groups.
        if (projectInfo != null && projectInfo.getId().equals(groupId)) {
            if(!RUtils.isEmpty(groupId)){
                projectInfo = GlobalData.getInstace().getProject(groupId);
            }
            if (projectInfo != null) {
                // This path feeds the adapter directly, so subProjectInfos keeps the previous load
                // or search until the next getAllGroupInfo or setSearchGroups.
                groupExpandableAdapter.setGroupInfos(new ArrayList<GroupInfo>(projectInfo.subProjectInfos));
                groupExpandableAdapter.notifyDataSetChanged();
            }
        }
    }
}
