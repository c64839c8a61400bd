/*
 * Fills the shared group info screen of BaseGroupInfoActivity for one chat group. It shows two
 * info rows, the group name and the member count; members can rename the group from the name row,
 * and a long press copies a row's value. Adding and removing members go to the two presenters, and
 * each success rebuilds the screen through refresh and notifies group listeners. The action button
 * dissolves the group for its creator or quits it for other members. Both paths end in leaveGroup,
 * which drops the group and its chat locally and closes with RESULT_OK.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.Listener.onModifyGroupNameListener;
import com.cytenor.anterroom.contacts.model.GroupModel;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;
import com.cytenor.anterroom.contacts.presenter.AddGroupMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveGroupMemberPresenter;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The info screen of a chat group (extra bd: group): its members, where members can be added or
 * removed, its name, which can be changed, and leaving it, or dissolving it for its creator.
 * Leaving or dissolving returns RESULT_OK.
 */
public class GroupInfoActivity extends BaseGroupInfoActivity {

    private AddGroupMemberPresenter addGroupMemberPresenter;
    private RemoveGroupMemberPresenter removeGroupMemberPresenter;
    private GroupModel groupModel;

    @Override
    protected void setupPresenter() {
        addGroupMemberPresenter = new AddGroupMemberPresenter(this);
        removeGroupMemberPresenter = new RemoveGroupMemberPresenter(this);
        groupModel = new GroupModelImpl();
    }

    /**
     * The creator is the user whose id equals the group's createPersonId; this decides both the
     * action button's text and what memberActon does.
     */
    private boolean isCreater() {
        return GlobalData.getInstace().user.getId().equals(getGroupInfo().getCreatePersonId());
    }

    @Override
    protected void setApplyAddButton() {
        apply_add_btn.setVisibility(android.view.View.GONE);
    }

    @Override
    protected void setActionButton() {
        // Hidden when getMe() returns null, which also blocks renaming in onGroupInfoItemClick.
        btn_groupinfo_action.setVisibility(getMe() == null ? android.view.View.GONE : android.view.View.VISIBLE);
        btn_groupinfo_action.setText(isCreater() ? R.string.dissolve_group : R.string.quit_group);
    }

    @Override
    protected void setGroupInfoData() {
        // Each row is a one-entry map from label to value; the name row is at position 0 and the
        // count row at 1.
        List<HashMap<String, String>> maps = new ArrayList<>();
        HashMap<String, String> name = new HashMap<>();
        name.put(getString(R.string.group_chat_name), getGroupInfo().getName());
        maps.add(name);
        HashMap<String, String> count = new HashMap<>();
        count.put(getString(R.string.member), String.valueOf(getGroupInfo().members.size()));
        maps.add(count);
        setMaps(maps);
    }

    private void refresh() {
        setupGroupData();
        setText_Title(getGroupInfo().getName());
    }

    @Override
    public void onGroupInfoItemClick(int position) {
        // The name row is found by its label key rather than by position, so reordering rows in
        // setGroupInfoData does not break renaming.
        if (position >= getMaps().size() || getMe() == null
                || !getMaps().get(position).containsKey(getString(R.string.group_chat_name))) {
            return;
        }
        final EditText editText = new EditText(this);
        editText.setText(getGroupInfo().getName());
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(this)
                .setTitle(R.string.group_chat_name)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString().trim();
                        // An empty name only shows a toast; the dialog still closes, so the user
                        // must open it again.
                        if (RUtils.isEmpty(name)) {
                            showToast(getString(R.string.name_no_empty));
                            return;
                        }
                        groupModel.modifyGroupName(getGroupInfo(), name, new RenameListener());
                    }
                }).create().show();
    }

    @Override
    public void onGroupInfoItemLongClick(int position) {
        if (position >= getMaps().size()) {
            return;
        }
        // Each map holds one entry, so this copies the row's value once.
        for (String value : getMaps().get(position).values()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, value));
            showToast(getString(R.string.copy_success));
        }
    }

    @Override
    protected void memberActon() {
        // Read when the dialog is built, so the confirm button acts on the role named in the
        // message.
        final boolean dissolve = isCreater();
        new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(dissolve ? R.string.whether_dissolve_group : R.string.whether_quit_group)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GroupInfo groupInfo = getGroupInfo();
                        if (dissolve) {
                            groupModel.deleteGroup(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                    groupInfo.getId(), groupInfo.getTXGroupId(), new DeleteListener());
                        } else {
                            // Quitting is sent as removing a list that holds only the user's own
                            // member entry.
                            ArrayList<MemberInfo> me = new ArrayList<>();
                            me.add(getMe());
                            removeGroupMemberPresenter.quitGroup(groupInfo, me);
                        }
                    }
                }).create().show();
    }

    @Override
    protected void applyAction() {
        OnAddMemberListener(getGroupInfo());
    }

    @Override
    protected void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> memberInfos) {
        removeGroupMemberPresenter.deleteGroupMember(groupInfo, memberInfos);
    }

    @Override
    public void addMember(String token, String userID, GroupInfo groupInfo, JSONArray jsonArray, ArrayList<MemberInfo> memberInfos) {
        addGroupMemberPresenter.inviteMembers(groupInfo, jsonArray, memberInfos);
    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        refresh();
        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void onRemoveMemberSuccess() {
        refresh();
        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    /** The user is no longer in the group: drop it and its chat, and close. */
    private void leaveGroup(GroupInfo groupInfo) {
        // Matched by id in GlobalData, so the cached entry is removed even if it is not the same
        // object as the one shown.
        GroupInfo stored = GlobalData.getInstace().getGroup(groupInfo.getId());
        if (stored != null) {
            GlobalData.getInstace().groupInfos.remove(stored);
        }
        // Deletes the group's Tencent IM conversation and its local messages by the TX group id.
        // It then notifies conversation listeners so chat lists drop it.
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, groupInfo.getTXGroupId());
        GlobalHelper.getInstance().executeConversationChangeListener();
        GlobalHelper.getInstance().executeGroupChangeListener();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        leaveGroup(groupInfo);
    }

    @Override
    public void onDeleteGroupSuccess() {
        // Dissolving passes no group back, so the shown group is used.
        leaveGroup(getGroupInfo());
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        GroupInfo stored = GlobalData.getInstace().getGroup(groupId);
        // Only a change to the group on screen replaces it with the object stored in GlobalData
        // and redraws.
        if (stored != null && getGroupInfo() != null && stored.getId().equals(getGroupInfo().getId())) {
            setGroupInfo(stored);
            refresh();
        }
    }

    @Override
    public void onDeleteGlobalGroupListener(String groupId) {
        // The id may be either the server group id or the TX group id, so both are compared.
        if (getGroupInfo() != null && (groupId.equals(getGroupInfo().getId()) || groupId.equals(getGroupInfo().getTXGroupId()))) {
            finish();
        }
    }

    private class RenameListener extends BasePresenter implements onModifyGroupNameListener {
        RenameListener() {
            super(GroupInfoActivity.this);
        }

        @Override
        public void onSuccess() {
            refresh();
            GlobalHelper.getInstance().executeGroupChangeListener();
        }
    }

    private class DeleteListener extends BasePresenter implements OnDeleteGroupListener {
        DeleteListener() {
            super(GroupInfoActivity.this);
        }

        @Override
        public void onSuccess() {
            // Routes through onDeleteGroupSuccess so dissolving and quitting share leaveGroup.
            onDeleteGroupSuccess();
        }
    }
}
