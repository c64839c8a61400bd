/*
 * Lets the user pick one of four access levels for a project sub-group and, for whitelist or
 * blacklist, the members it applies to, then returns the choice to the caller. onCreate binds the
 * views, loads the sub-group's members into two checkable lists and restores the incoming level
 * and members from the intent. The radio listener leaves one button checked and shows the matching
 * list. save collects the checked rows of that list and sends them back with the level. Authority
 * and selectedMembers are shared between the restore step, the listener and save.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.PermissionBlackAdapter;
import com.cytenor.anterroom.project.adapter.PermissionWhiteAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class PermissionActivity extends MyBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Access level: 1 public, 2 private, 3 whitelist, 4 blacklist, and -1 while none has been
     * chosen; save sends it back as it is.
     */
    private int Authority=-1;
    private RadioButton cb_public;
    private RadioButton cb_private;
    private RadioButton cb_whitelist;
    private RadioButton cb_blacklist;
    private ListView lv_permission_whitelist;
    private PermissionWhiteAdapter permissionWhiteAdapter;
    private ListView lv_permission_blacklist;
    private PermissionBlackAdapter permissionBlackAdapter;
    private ProjectInfo projectInfo;
    /**
     * Holds the members passed in for the restored level, then is cleared and refilled by save
     * from the checked rows; this list is what goes back to the caller.
     */
    private ArrayList<MemberInfo> selectedMembers;
    private SubProjectInfo subProjectInfo;
    /**
     * Creator id handed to both adapters; it falls back to the signed-in user's id when the intent
     * carries none.
     */
    private String createUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_permission);
        setupView();
        setupData();
        setupClick();
    }

    private void setupClick() {
        cb_public.setOnCheckedChangeListener(this);
        cb_private.setOnCheckedChangeListener(this);
        cb_whitelist.setOnCheckedChangeListener(this);
        cb_blacklist.setOnCheckedChangeListener(this);
    }

    private void setupView() {
        cb_public=(RadioButton) findViewById(R.id.cb_public);
        cb_private=(RadioButton) findViewById(R.id.cb_private);
        cb_whitelist=(RadioButton) findViewById(R.id.cb_whitelist);
        cb_blacklist=(RadioButton) findViewById(R.id.cb_blacklist);

        lv_permission_whitelist=(ListView)findViewById(R.id.lv_permission_whitelist);
        ViewStub virtualView = new ViewStub(this);
        // The footer is added before setAdapter and sits after every row, so list positions 0 to
        // getCount()-1 still match the adapter positions used with setItemChecked and
        // isItemChecked.
        lv_permission_whitelist.addFooterView(virtualView);

        permissionWhiteAdapter=new PermissionWhiteAdapter(this);

        lv_permission_blacklist=(ListView)findViewById(R.id.lv_permission_blacklist);
        permissionBlackAdapter=new PermissionBlackAdapter(this);
    }

    private void setupData() {
        Intent intent=getIntent();
        String projectId=intent.getStringExtra("Id");
        String projectGroupId = intent.getStringExtra("project_group_id");
        createUserId = intent.getStringExtra("creater");
        if(RUtils.isEmpty(createUserId)){
            createUserId = GlobalData.getInstace().user.getId();
        }
        // Finds the sub-group whose id equals project_group_id; the lines below read
        // subProjectInfo.members, so the intent has to name a sub-group of this project.
        projectInfo= GlobalData.getInstace().getProject(projectId);
        for (SubProjectInfo subInfo:projectInfo.subProjectInfos){
            if (subInfo.getId().equals(projectGroupId)){
                subProjectInfo = subInfo;
                break;
            }
        }
        // Both lists show the same sub-group members; only the list that matches the chosen level
        // is shown and read on save.
        permissionBlackAdapter.setMemberInfos(subProjectInfo.members);
        permissionWhiteAdapter.setMemberInfos(subProjectInfo.members);
        permissionBlackAdapter.setCreateUserId(createUserId);
        permissionWhiteAdapter.setCreateUserId(createUserId);

        lv_permission_whitelist.setAdapter(permissionWhiteAdapter);
        lv_permission_blacklist.setAdapter(permissionBlackAdapter);

        // setupClick has not run yet, so these setChecked calls do not reach onCheckedChanged;
        // that is why the list visibility is set by hand for levels 3 and 4.
        Authority=intent.getIntExtra("Authority",-1);
        if (Authority==1){
            cb_public.setChecked(true);
        }else if (Authority==2){
            cb_private.setChecked(true);
        }else if (Authority==3){
            cb_whitelist.setChecked(true);
            lv_permission_whitelist.setVisibility(View.VISIBLE);
            selectedMembers=(ArrayList<MemberInfo>) intent.getSerializableExtra("whiteMemberlist");
            if(selectedMembers != null && subProjectInfo.members != null){
                // Checks the first row whose user id matches each passed member. For example,
                // passed ids A and C against rows A, B, C check rows 0 and 2. Passed members not
                // found in the sub-group are skipped.
                for (MemberInfo memberObj : selectedMembers){
                    for(int i=0;i<permissionWhiteAdapter.getCount();i++){
                        if(memberObj.getUserId().equals(((MemberInfo)permissionWhiteAdapter.getItem(i)).getUserId())){
                            lv_permission_whitelist.setItemChecked(i, true);
                            break;
                        }
                    }
                }
            }
        }else if (Authority==4){
            cb_blacklist.setChecked(true);
            lv_permission_blacklist.setVisibility(View.VISIBLE);
            selectedMembers=(ArrayList<MemberInfo>) intent.getSerializableExtra("blackMemberlist");
            if(selectedMembers != null && subProjectInfo.members != null){
                for (MemberInfo memberObj : selectedMembers){
                    for(int i=0;i<permissionBlackAdapter.getCount();i++){
                        if(memberObj.getUserId().equals(((MemberInfo)permissionBlackAdapter.getItem(i)).getUserId())){
                            lv_permission_blacklist.setItemChecked(i, true);
                            break;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

@Override
    public void onCheckedChanged(CompoundButton view, boolean b) {
        // Only a button turning on is handled; unchecking the others below can call back here with
        // b false, and that call does nothing.
        if (b){
            // Clears all four buttons and then rechecks the tapped one, so only the tapped button
            // is left checked.
            cb_public.setChecked(false);
            cb_private.setChecked(false);
            cb_whitelist.setChecked(false);
            cb_blacklist.setChecked(false);
            view.setChecked(true);
            if (cb_whitelist==view){
                lv_permission_whitelist.setVisibility(View.VISIBLE);
                lv_permission_blacklist.setVisibility(View.GONE);
                Authority=3;
            }else if (cb_blacklist==view){
                lv_permission_blacklist.setVisibility(View.VISIBLE);
                lv_permission_whitelist.setVisibility(View.GONE);
                Authority=4;
            }else {
                // Public and private show no member list.
                if (cb_public==view){
                    Authority=1;
                }else if (cb_private==view){
                    Authority=2;
                }
                lv_permission_whitelist.setVisibility(View.GONE);
                lv_permission_blacklist.setVisibility(View.GONE);

            }
        }
    }

    /**
     * With level 3 or 4 and no checked row, a tip is shown and the screen stays open without a
     * result.
     */
    public void save(View view) {
        Intent intent=new Intent();
        intent.putExtra("Authority",Authority);
        if (Authority==3){
            if(lv_permission_whitelist.getCheckedItemCount() <= 0){
                showToast(getString(R.string.permission_select_tip));
                return;
            }
            if(selectedMembers == null){
                selectedMembers = new ArrayList<>();
            }
            // The list is rebuilt in row order from the list of the current level only, so rows
            // checked in the other list are not sent.
            selectedMembers.clear();
            for(int i=0;i<permissionWhiteAdapter.getCount();i++){
                if(lv_permission_whitelist.isItemChecked(i)){
                    Object object=permissionWhiteAdapter.getItem(i);
                    selectedMembers.add((MemberInfo) object);
                }
            }
        } else if (Authority==4){
            if(lv_permission_blacklist.getCheckedItemCount() <= 0){
                showToast(getString(R.string.permission_select_tip));
                return;
            }
            if(selectedMembers == null){
                selectedMembers = new ArrayList<>();
            }
            selectedMembers.clear();
            for(int i=0;i<permissionBlackAdapter.getCount();i++){
                if(lv_permission_blacklist.isItemChecked(i)){
                    Object object=permissionBlackAdapter.getItem(i);
                    selectedMembers.add((MemberInfo) object);
                }
            }
        }
        // For levels other than 3 and 4, selectedMembers is sent as it stands: null, or the list
        // read in setupData.
        intent.putExtra("selectedMembers",selectedMembers);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * performClick checks the button through the same listener path as a direct tap.
     */
    public void publicClick(View view){
        cb_public.performClick();
    }

    public void privateClick(View view){
        cb_private.performClick();
    }

    /**
     * The first tap selects the whitelist level; further taps while it is selected only show or
     * hide its list and keep the level and the checked rows.
     */
    public void whiteClick(View view){
        if(!cb_whitelist.isChecked()){
            cb_whitelist.performClick();
        }else{
            if(lv_permission_whitelist.getVisibility() == View.GONE){
                lv_permission_whitelist.setVisibility(View.VISIBLE);
            }else{
                lv_permission_whitelist.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like whiteClick for the blacklist level.
     */
    public void blackClick(View view){
        if(!cb_blacklist.isChecked()){
            cb_blacklist.performClick();
        }else{
            if(lv_permission_blacklist.getVisibility() == View.GONE){
                lv_permission_blacklist.setVisibility(View.VISIBLE);
            }else{
                lv_permission_blacklist.setVisibility(View.GONE);
            }
        }
    }
}
