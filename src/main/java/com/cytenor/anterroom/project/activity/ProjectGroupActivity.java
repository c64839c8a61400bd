/*
 * Lists the groups of the project whose id arrives as the "projectId" extra, showing them through
 * the base group screen. onCreate looks the project up in global data and finds the user's own
 * membership among its sub-projects. The add button is shown only to the project manager or to a
 * member whose type is above 1. Adding opens CreateProjectGroupActivity in create mode, and any
 * successful return refreshes the fragment's list.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.BaseGroupActivity;
import com.cytenor.anterroom.contacts.activity.CreateProjectGroupActivity;
import com.cytenor.anterroom.project.fragment.ProjectGroupFragment;
import com.cytenor.anterroom.rcommon.RUtils;

public class ProjectGroupActivity extends BaseGroupActivity{
    private ProjectGroupFragment projectGroupFragment;
    private String projectId="";
    private ProjectInfo projectInfo;
    private MemberInfo me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The project and the fragment are prepared before super.onCreate so that they are already
        // set if the base class calls setupGroupFragment or intentAddNewContact from it.
        projectId = getIntent().getStringExtra("projectId");

        if(!RUtils.isEmpty(projectId)){
            projectInfo = GlobalData.getInstace().getProject(projectId);
        }

        projectGroupFragment = new ProjectGroupFragment();
        getMeFromGroup();
        super.onCreate(savedInstanceState);
        // The add button is visible when the user manages the project or holds member type 2 or
        // higher, and hidden otherwise.
        if((projectInfo != null && GlobalData.getInstace().user.getId().equals(projectInfo.getManagerUserId())) || (me != null && me.getMemberType() > 1)){
            img_add.setVisibility(View.VISIBLE);
        }else {
            img_add.setVisibility(View.GONE);
        }
    }

    /**
     * 获取本人所在组
     */
    public void getMeFromGroup(){
        UserInfo user = null;
        // With no project, me keeps its previous value. With no sub-projects, user stays null and
        // me becomes null.
        if(projectInfo != null){
            if(projectInfo.subProjectInfos != null){
                user = GlobalData.getInstace().getUserFromGroupsByUserId(GlobalData.getInstace().user.getId(),projectInfo.subProjectInfos);
            }
            if(user != null){
                me = (MemberInfo) user;
            }else {
                me = null;
            }
        }
    }

    @Override
    protected void setTtile() {
        tv_group_title.setText(R.string.projectgroup_select);
    }

    @Override
    public void setupGroupFragment() {
        // Without a project, the fragment is handed over without project data.
        if(projectInfo != null){
            projectGroupFragment.setProjectInfo(projectInfo);
        }
        setGroupFragment(projectGroupFragment);
    }

    @Override
    protected void intentAddNewContact() {
        Intent intent = new Intent(this, CreateProjectGroupActivity.class);
        Bundle bundle = new Bundle();
        if(projectInfo != null){
            bundle.putSerializable("group",projectInfo);
        }
        bundle.putSerializable("group",projectInfo);
        // "modify" set to "create" asks the edit screen for a new group. Request code 100 is not
        // checked in onActivityResult.
        bundle.putString("modify","create");
        intent.putExtra("bundle",bundle);
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, whatever its request code, redraws the group list.
        if(resultCode == RESULT_OK){
            projectGroupFragment.groupExpandableAdapter.notifyDataSetChanged();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
