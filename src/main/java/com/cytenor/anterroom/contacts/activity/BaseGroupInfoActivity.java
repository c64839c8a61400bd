/*
 * Shows the details of one group, sub-project or project, passed as the serializable "group" entry
 * of the "bd" bundle, and leaves the group-specific parts to subclasses through abstract hooks.
 * onCreate reads the extras and calls setupPresenter. setupView then binds the widgets, creates
 * both adapters and calls setupGroupData, which finds the current user's membership, fills the
 * member grid, asks the subclass for the info rows and decides edit rights and button visibility.
 * Member taps open member detail, the non-registered member screen or group chat, and the add cell
 * opens member selection, whose result goes to addMember and removeMember. GlobalHelper
 * group-change and group-delete callbacks are registered in onResume and unregistered in
 * onDestroy.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnDeleteGlobalGroupListener;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.GroupInfoListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.adapter.GroupInfoAdapter;
import com.cytenor.anterroom.contacts.adapter.GroupMemberGridAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseGroupInfoActivity extends MyBaseActivity implements View.OnClickListener, GroupInfoListener, BaseGroupInfoView, OnGroupInfoChangeListener, OnDeleteGlobalGroupListener {

    public ListView groupInfo_list;
    public GridView member_gridView;
    public TextView apply_add_btn;
    public GroupInfoAdapter groupInfoAdapter;
    public GroupMemberGridAdapter groupMemberGridAdapter;
    /**
     * Group being shown; it may be the ProjectInfo or SubProjectInfo subtype, and subclasses reach
     * it through getGroupInfo.
     */
    private GroupInfo groupInfo;
    /**
     * Current user's own entry in this group, set by getMeFromGroup; it stays null when the user
     * is not found.
     */
    private MemberInfo me;
    /**
     * Read from the intent, but setupGroupData overwrites it: 0 for a member, 999 for anyone else.
     */
    public int applyType;
    /**
     * Read-only mode: when true, setupGroupData hides the action button, the apply button and the
     * member grid.
     */
    public boolean more = false;
    public TextView btn_groupinfo_action;
    private TextView tv_title;
    public Button btn_more;
    /**
     * Rows for the info list, set through setMaps and passed to groupInfoAdapter right after
     * setGroupInfoData runs.
     */
    private List<HashMap<String, String>> maps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupinfo);

        // Precondition: callers must supply the "bd" bundle with the group under "group",
        // otherwise bd is null here.
        Bundle bd = getIntent().getBundleExtra("bd");
        groupInfo = (GroupInfo) bd.get("group");
        more = bd.getBoolean("more", false);
        applyType = bd.getInt("ApplyType", 0);
        // A sub-project whose parent project is no longer in GlobalData cannot build its title, so
        // the screen closes and the return skips all setup.
        if(groupInfo instanceof SubProjectInfo){

            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
            if(projectInfo == null){
                finish();
                return;
            }
        }
        // setupPresenter runs first so the subclass is ready before setupView triggers
        // setupGroupData and its hooks; setupClick comes last because it needs the widgets and
        // adapters that setupView creates.
        setupPresenter();
        setupView();
        setupClick();
    }

    @Override
    protected void onResume() {
        // Registration happens on every resume but removal only in onDestroy, so callbacks still
        // arrive while the activity is in the background.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        GlobalHelper.getInstance().registerDeleteGlobalGroupListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        GlobalHelper.getInstance().unregisterDeleteGlobalGroupListener(this);
        super.onDestroy();
    }

    /**
     * Recomputes membership, grid contents, edit rights and button visibility from the current
     * groupInfo.
     */
    public void setupGroupData() {


        getMeFromGroup();

        // Membership alone decides applyType: a user found by getMeFromGroup gets 0 and the grid
        // is filled, anyone else gets 999 and the grid is hidden.
        if (me != null) {
            applyType = 0;
        } else {
            applyType = 999;
        }


        if (applyType == 0) {

            // Projects and read-only mode keep the grid's layout visibility; only other cases are
            // made visible here.
            if (!more &&!(getGroupInfo() instanceof ProjectInfo)) {
                member_gridView.setVisibility(View.VISIBLE);
            }
            ArrayList<MemberInfo> userInfos = new ArrayList<>();

            // Only common members, managers and creators go into the grid; every other member type
            // is left out.
            for (MemberInfo memberInfo : groupInfo.members) {
                if (memberInfo.getMemberType() == Constant.MEMBERTYPE_COMMON_MEMBER ||
                        memberInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER ||
                        memberInfo.getMemberType() == Constant.MEMBERTYPE_CREATER) {
                    userInfos.add(memberInfo);
                }
            }

            // me is non-null here because applyType is 0 only when it was found; a member type
            // above 1 allows the add cell, except in a sub-project.
            if (me.getMemberType() > 1) {
                if(!(getGroupInfo() instanceof SubProjectInfo))
                    groupMemberGridAdapter.setCanaAddMember(true);
                else
                    groupMemberGridAdapter.setCanaAddMember(false);
            } else {
                groupMemberGridAdapter.setCanaAddMember(false);
            }

            // Plain groups override the rule above, so every member of one gets the add cell.
            if (getGroupInfo().getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                groupMemberGridAdapter.setCanaAddMember(true);
            }

            groupMemberGridAdapter.setUserInfos(userInfos);
            groupMemberGridAdapter.setGroupInfo(groupInfo);

            member_gridView.setAdapter(groupMemberGridAdapter);
        } else {
            member_gridView.setVisibility(View.GONE);
        }

        setGroupInfoData();
        groupInfoAdapter.setMaps(maps);
        // Editing is allowed on a project when the user's project member type is creator,
        // department or enterprise, and on any group that is neither a project nor a sub-project.
        if((getGroupInfo() instanceof ProjectInfo && ((((ProjectInfo) getGroupInfo()).getMemberType() == Constant.MEMBERTYPE_CREATER) ||
                (((ProjectInfo) getGroupInfo()).getMemberType() == Constant.MEMBERTYPE_DEPARTMENT) || (((ProjectInfo) getGroupInfo()).getMemberType() == Constant.MEMBERTYPE_ENTERPRISE))) || (getGroupInfo() instanceof GroupInfo && !(getGroupInfo() instanceof SubProjectInfo) && !(getGroupInfo() instanceof ProjectInfo)))
            groupInfoAdapter.canModify = true;
        else
            groupInfoAdapter.canModify = false;
        // In a sub-project the user's own entry decides: a type at or above manager turns
        // canModify on, otherwise the value set above stands.
        if(getGroupInfo() instanceof SubProjectInfo){
            MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), getGroupInfo());
            if(memberInfo != null && memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER)
                groupInfoAdapter.canModify = true;
        }
        groupInfo_list.setAdapter(groupInfoAdapter);

        // In a full view the apply button shows for non-members and for members other than the
        // creator; the creator alone does not see it.
        if (!more) {
            if (applyType > 0) {
                apply_add_btn.setVisibility(View.VISIBLE);
            } else {
                if (!GlobalData.getInstace().user.getId().equals(getGroupInfo().getCreatePersonId())) {
                    apply_add_btn.setVisibility(View.VISIBLE);
                } else {
                    apply_add_btn.setVisibility(View.GONE);
                }
            }
        }
        // Read-only mode hides all three widgets regardless of the checks above.
        if (more) {
            btn_groupinfo_action.setVisibility(View.GONE);
            apply_add_btn.setVisibility(View.GONE);
            member_gridView.setVisibility(View.GONE);
        }
        // The subclass hooks run after the default visibility above is in place.
        setApplyAddButton();
        setActionButton();
    }

    public void setupView() {

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_groupinfo_action = (TextView) findViewById(R.id.groupinfo_btn);
        apply_add_btn = (TextView) findViewById(R.id.apply_add_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        RUtils.setTextView(tv_title,groupInfo.getName());

        // A sub-project title is prefixed by its project's name, e.g. project "A" and sub-project
        // "B" give "A-B".
        if(groupInfo instanceof SubProjectInfo){
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
            if(projectInfo == null){
                finish();
                return;
            }
            RUtils.setTextView(tv_title,projectInfo.getName() + "-" + groupInfo.getName());
        }

        member_gridView = (GridView) findViewById(R.id.gv_members);
        groupMemberGridAdapter = new GroupMemberGridAdapter(member_gridView, this);

        groupInfo_list = (ListView) findViewById(R.id.lv_groupinfo);
        ViewStub viewStub = new ViewStub(this);
        groupInfo_list.addFooterView(viewStub);
        groupInfoAdapter = new GroupInfoAdapter(this);

        // Needs the widgets and both adapters created above.
        setupGroupData();
    }

    public void setupClick() {
        btn_groupinfo_action.setOnClickListener(this);
        apply_add_btn.setOnClickListener(this);
        member_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While adding is allowed, a tap on the last position (count minus one) is the add
                // cell and needs network; otherwise the tapped position is read as an item.
                if (position == parent.getAdapter().getCount() - 1 && groupMemberGridAdapter.isCanaAddMember()) {
                    if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
                        Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    } else {
                        OnAddMemberListener(groupInfo);
                    }
                } else {
                    // Items may be members or sub-projects. An unregistered member opens the
                    // non-registered screen with the group, remark name and phone, and any other
                    // member opens friend info.
                    Object object = parent.getAdapter().getItem(position);
                    if (object instanceof MemberInfo) {
                        if (((MemberInfo) object).getMemberType() == Constant.MEMBERTYPE_UNREGISTER) {
                            Intent intent = new Intent(BaseGroupInfoActivity.this, NoRegisterMemberActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("subProjectInfo", groupInfo);
                            bundle.putString("remarkName", ((MemberInfo) object).getRemarkName());
                            bundle.putString("mobilePhone", ((MemberInfo) object).getMobilePhone());
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BaseGroupInfoActivity.this, FriendInfoActivity.class);
                            Bundle bd = new Bundle();
                            bd.putSerializable("friendInfo", (MemberInfo) object);
                            intent.putExtra("bd", bd);
                            startActivity(intent);
                        }
                    } else if (object instanceof SubProjectInfo) {
                        // 聊群
                        Intent intent = new Intent(BaseGroupInfoActivity.this, ChatNewActivity.class);
                        // If a chat activity is already on the back stack, CLEAR_TOP removes the
                        // screens above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                        intent.putExtra("groupID", ((SubProjectInfo) object).getTXGroupId());
                        intent.putExtra("groupName", ((SubProjectInfo) object).getName());
                        startActivity(intent);
                    }
                }
            }
        });
        groupInfo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGroupInfoItemClick(position);
            }
        });

        groupInfo_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no plain item click follows it.
                onGroupInfoItemLongClick(position);
                return true;
            }
        });
    }

    /**
     * Stores the current user's entry in me; when nothing matches, me keeps its previous value.
     */
    public void getMeFromGroup() {

        if (groupInfo instanceof ProjectInfo) {

            // A project's own member list is not searched: the first sub-project containing the
            // user supplies the entry, so the type is that sub-project's.
            for (SubProjectInfo subProjectInfo : ((ProjectInfo) groupInfo).subProjectInfos) {

                boolean find = false;
                for (MemberInfo memberInfo : subProjectInfo.members) {
                    if (GlobalData.getInstace().user.getId().equals(memberInfo.getUserId())) {
                        me = memberInfo;
                        find = true;
                        break;
                    }
                }
                if (find) {
                    return;
                }
            }
        } else {

            // Each member is cast to MemberInfo, so every entry in members must be one.
            for (UserInfo memberInfo : groupInfo.members) {
                if (((MemberInfo)memberInfo).getUserId().equals(GlobalData.getInstace().user.getId())) {
                    me = (MemberInfo)memberInfo;

                    break;
                }
            }
        }
    }

    public MemberInfo getMe() {
        return me;
    }

    public List<HashMap<String, String>> getMaps() {
        return maps;
    }

    public void setMaps(List<HashMap<String, String>> maps) {
        this.maps = maps;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupinfo_btn:
                memberActon();
                break;
            case R.id.apply_add_btn:
                applyAction();

                break;
            default:
                break;
        }
    }

    @Override
    public void OnAddMemberListener(GroupInfo groupInfo) {
        Intent intent = new Intent(this, SelectMemberActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", groupInfo);
        intent.putExtra("bd", bd);
        // Request code 1 routes the selection result to onActivityResult.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled selection changes nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 1:
                    String entities = data.getStringExtra("entities");
                    JSONArray jsonArray = null;
                    try {
                        // If entities does not parse, jsonArray stays null and is still passed to
                        // addMember.
                        jsonArray = new JSONArray(entities);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ArrayList<MemberInfo> memberInfos = (ArrayList<MemberInfo>) data.getSerializableExtra("members");
                    // Additions and removals are independent: one result can carry both, and each
                    // runs only when its list is non-empty.
                    if(memberInfos != null && memberInfos.size() > 0){

                        addMember(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),groupInfo, jsonArray, memberInfos);
                    }

                    ArrayList<MemberInfo> deleteMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("deletemembers");

                    if(deleteMembers != null && deleteMembers.size() > 0){

                        // Removed members are saved as strangers before removeMember runs.
                        GlobalData.getInstace().saveStranger(deleteMembers);
                        removeMember(groupInfo,deleteMembers);
                    }


                    break;

            }
        }
    }

    public void setText_Title(String title){
        RUtils.setTextView(tv_title,title);
    }

    public void more(View v){

    }

    /**
     * Returns the member whose user id equals the group's creator id, or null when the creator is
     * not in members.
     */
    public MemberInfo getCreater(){

        for (UserInfo userInfo : getGroupInfo().members){
            if(((MemberInfo) userInfo).getUserId().equals(getGroupInfo().getCreatePersonId())){
                return (MemberInfo) userInfo;
            }
        }
        return null;
    }

    public abstract void onGroupInfoItemClick(int position);

    public abstract void onGroupInfoItemLongClick(int position);

    protected abstract void setupPresenter();

    protected abstract void setApplyAddButton();

    protected abstract void setActionButton();

    protected abstract void setGroupInfoData();

    protected abstract void memberActon();

    protected abstract void applyAction();

    protected abstract void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> memberInfos);

    public abstract void addMember(String token, String userID, GroupInfo groupInfo, JSONArray jsonArray, ArrayList<MemberInfo> memberInfos);
}
