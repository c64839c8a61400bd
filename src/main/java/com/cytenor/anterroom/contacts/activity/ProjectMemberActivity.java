/*
 * Shows a project's groups and members from GlobalData in an ExpandableListView. The adapter calls
 * back into this activity through ProjectGroupMemberListener for each row action. Removals go
 * through RemoveProjectGroupMembersListenerPresenter. Type and role changes go through
 * ProjectGroupMembersModelImpl and ModifyListener. Both paths end in refresh, which re-reads the
 * project from GlobalData and redraws, and then in executeProjectChangeListener, which tells other
 * screens. The activity registers for group info changes in onCreate and unregisters in onDestroy,
 * so full project loads and edits made elsewhere also redraw the list.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.OnModifyMemberListener;
import com.cytenor.anterroom.contacts.Listener.ProjectGroupMemberListener;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.adapter.ProjectGroupMemberAdapter;
import com.cytenor.anterroom.contacts.model.ProjectGroupMembersModelImpl;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupMembersListenerPresenter;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members of a project (extra ProjectId) by project group. From here one chats with or calls
 * a member or a group, opens a member's card or a group's info, adds members to a group, and,
 * as the group's creator or manager, removes members, makes them managers or sets one's own role.
 */
public class ProjectMemberActivity extends MyBaseActivity implements ProjectGroupMemberListener, BaseProjectGroupInfoView,
        OnGroupInfoChangeListener {

    /**
     * Request code for AddMemberActivity; only a RESULT_OK reply to it triggers a refresh.
     */
    private static final int ADD_MEMBER = 1;

    private String projectId;
    /**
     * Replaced by refresh whenever GlobalData holds a project for projectId, so actions always use
     * the latest copy.
     */
    private ProjectInfo projectInfo;
    private ExpandableListView elv_members;
    private ProjectGroupMemberAdapter adapter;
    private RemoveProjectGroupMembersListenerPresenter removePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_member_list);
        projectId = getIntent().getStringExtra("ProjectId");
        projectInfo = GlobalData.getInstace().getProject(projectId);
        // An unknown project closes the screen before any view, presenter or listener is set up.
        if (projectInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.project_member);
        removePresenter = new RemoveProjectGroupMembersListenerPresenter(this);
        elv_members = (ExpandableListView) findViewById(R.id.elv_project_members);
        // A null indicator removes the default expand arrow from group rows.
        elv_members.setGroupIndicator(null);
        adapter = new ProjectGroupMemberAdapter(this);
        adapter.setProjectGroupMemberListener(this);
        adapter.setProjectInfos(projectInfo.subProjectInfos);
        elv_members.setAdapter(adapter);
        // Groups open initially; this must follow setAdapter, because expandAll relies on the
        // adapter's group count.
        expandAll();
        // Paired with the unregister call in onDestroy, so the activity stops receiving change
        // notices once it is gone.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        // A project loaded only in brief has no members yet: it is loaded in full, and the list
        // is redrawn when it arrives (onGroupInfoChangeListener).
        if (projectInfo.isBriefLoad()) {
            RMessageService.getInstance().updateSingleProject(projectId);
        }
    }

    private void expandAll() {
        // Expands each group by position; it runs again after each refresh, so groups added since
        // are open too.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elv_members.expandGroup(i);
        }
    }

    private void refresh() {
        // If GlobalData no longer holds the project, the old projectInfo stays and is only
        // redrawn.
        ProjectInfo stored = GlobalData.getInstace().getProject(projectId);
        if (stored != null) {
            projectInfo = stored;
            adapter.setProjectInfos(projectInfo.subProjectInfos);
        }
        adapter.notifyDataSetChanged();
        expandAll();
    }

    @Override
    public void onGroupInfoChangeListener(String id) {
        // Notices about other projects are ignored.
        if (projectId.equals(id)) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onGroupItemChatClick(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(this, ChatNewActivity.class);
        // If a ChatNewActivity is already in the task, CLEAR_TOP closes the activities above it
        // before the chat opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        // A group chat is addressed by the group's TX group id, and the group name is passed for
        // display.
        intent.putExtra("groupID", subProjectInfo.getTXGroupId());
        intent.putExtra("groupName", subProjectInfo.getName());
        startActivity(intent);
    }

    @Override
    public void onGroupItemInfoClick(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(this, SubProjectInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", subProjectInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void onGroupItemInfoLongClick(SubProjectInfo subProjectInfo) {
        // A long press opens the group editor in "modify" mode with the whole project and the
        // chosen group.
        Intent intent = new Intent(this, CreateProjectGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", projectInfo);
        bundle.putSerializable("subProjectInfo", subProjectInfo);
        bundle.putString("modify", "modify");
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onMemberItemAddMember(int position) {
        // position is a group position in the adapter; that group's id, name and TX group id go to
        // AddMemberActivity in "submit" mode, and the result returns in onActivityResult.
        SubProjectInfo subProjectInfo = adapter.getGroup(position);
        Intent intent = new Intent(this, AddMemberActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", projectInfo);
        bd.putString("add", "submit");
        bd.putString("groupId", subProjectInfo.getId());
        bd.putString("name", subProjectInfo.getName());
        bd.putString("txGroupId", subProjectInfo.getTXGroupId());
        intent.putExtra("bd", bd);
        startActivityForResult(intent, ADD_MEMBER);
    }

    @Override
    public void onMemberItemCallClick(MemberInfo memberInfo) {
        // A member with no number cannot be called, so nothing happens.
        if (!RUtils.isEmpty(memberInfo.getMobilePhone())) {
            RUtils.onCall(this, memberInfo.getMobilePhone());
        }
    }

    @Override
    public void onMemberItemChatClick(MemberInfo memberInfo) {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        // A one-to-one chat is addressed by the member's TX user id, and the whole MemberInfo is
        // passed as "userinfo".
        intent.putExtra("userName", memberInfo.getTXUserId());
        intent.putExtra("userinfo", memberInfo);
        startActivity(intent);
    }

    @Override
    public void onMemberItemInfoClick(SubProjectInfo subProjectInfo, MemberInfo memberInfo) {
        // Unregistered members open NoRegisterMemberActivity with both objects, so it can offer
        // editing; every other member type opens FriendInfoActivity. The two screens read
        // different extra keys, "bundle" and "bd".
        if (memberInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER) {
            Intent intent = new Intent(this, NoRegisterMemberActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberInfo", memberInfo);
            bundle.putSerializable("subProjectInfo", subProjectInfo);
            bundle.putString("remarkName", memberInfo.getRemarkName());
            bundle.putString("mobilePhone", memberInfo.getMobilePhone());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo", memberInfo);
            bd.putSerializable("subProjectInfo", subProjectInfo);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }
    }

    @Override
    public void onMemberItemSubMember(final SubProjectInfo subProjectInfo, final MemberInfo memberInfo) {
        // Removal waits for confirmation; the cancel button has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(getString(R.string.whether_remove_member, memberInfo.getRemarkName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter takes a list, here of one member, and the logged-in user's
                        // token and id from GlobalData.
                        ArrayList<MemberInfo> members = new ArrayList<>();
                        members.add(memberInfo);
                        removePresenter.RemoveProjectGroupMembers(GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(), subProjectInfo, members);
                    }
                }).create().show();
    }

    @Override
    public void onMemberItemSubMemberAndSetManger(final SubProjectInfo subProjectInfo, final MemberInfo memberInfo) {
        // Decides both the second menu item and the new type. A manager is offered losing the role
        // and becoming a common member; anyone else is offered becoming a manager. For example,
        // picking item 1 on a manager sends MEMBERTYPE_COMMON_MEMBER.
        final boolean isManager = memberInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER;
        String[] items = {getString(R.string.remove_member),
                getString(isManager ? R.string.cancel_group_manager : R.string.set_group_manager)};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Item 0 goes through the same confirmation dialog as a direct
                            // removal.
                            onMemberItemSubMember(subProjectInfo, memberInfo);
                        } else {
                            int type = isManager ? Constant.MEMBERTYPE_COMMON_MEMBER : Constant.MEMBERTYPE_MANAGER;
                            modifyMember(memberInfo, "MemberType", type);
                        }
                    }
                }).create().show();
    }

    @Override
    public void onGroupSetMeRole(SubProjectInfo subProjectInfo, final MemberInfo memberInfo) {
        final ArrayList<Dictionary> roles = GlobalData.getInstace().userRoles;
        // Without a role list there is nothing to choose from, so no dialog opens.
        if (roles == null || roles.isEmpty()) {
            return;
        }
        String[] names = new String[roles.size()];
        // Preselects the role whose value equals the member's role, with the last match winning.
        // -1 selects nothing. For example, values [1, 2, 3] and role 2 give checked 1.
        int checked = -1;
        for (int i = 0; i < roles.size(); i++) {
            names[i] = roles.get(i).getName();
            if (roles.get(i).getValue() == memberInfo.getRole()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.please_select_user_role)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has no confirm button, so the first pick closes it and is
                        // applied at once.
                        dialog.dismiss();
                        // which indexes roles in the same order as names, so it selects the value
                        // of the tapped row.
                        modifyMember(memberInfo, "Role", roles.get(which).getValue());
                    }
                }).create().show();
    }

    /** Changes one field (MemberType or Role) of a project group member. */
    private void modifyMember(final MemberInfo memberInfo, final String field, final int value) {
        // The row sent holds only the member id and the one changed field, e.g. {"Id": id, "Role":
        // 2}.
        JSONObject row = new JSONObject();
        try {
            row.put("Id", memberInfo.getId());
            row.put(field, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new model per call; the listener carries the member, field and value, so the local
        // MemberInfo changes only when the request reports success.
        new ProjectGroupMembersModelImpl().modifyProjectGroupMember(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), row, new ModifyListener(memberInfo, field, value));
    }

    /**
     * A per-request callback built on BasePresenter with this activity. On success it copies the
     * new value into the in-memory member and then runs the activity's shared success handling.
     */
    private class ModifyListener extends BasePresenter implements OnModifyMemberListener {
        private final MemberInfo memberInfo;
        private final String field;
        private final int value;

        ModifyListener(MemberInfo memberInfo, String field, int value) {
            super(ProjectMemberActivity.this);
            this.memberInfo = memberInfo;
            this.field = field;
            this.value = value;
        }

        @Override
        public void onSuccess() {
            // Only "Role" sets the role; any other field name is written as the member type.
            if ("Role".equals(field)) {
                memberInfo.setRole(value);
            } else {
                memberInfo.setMemberType(value);
            }
            onModifyMemberSuccess();
        }
    }

    @Override
    public void onRemoveProjectGroupMemberSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos) {
        // The list is redrawn first, and then other registered screens are told the project
        // changed.
        refresh();
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onModifyMemberSuccess() {
        refresh();
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add leaves the list as it was.
        if (requestCode == ADD_MEMBER && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
