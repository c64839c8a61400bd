/*
 * Shows the user's chat groups from the global data through the base group fragment. One list
 * field is cleared and refilled for either the full set or a name search, then handed on through
 * setmGroupInfos. Group taps start the group chat, member taps open the member's card. onResume
 * and onPause keep the static isForeground flag in step with visibility.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;

import java.util.ArrayList;

/**
 * The user's chat groups with their members. A group opens its chat, a member his card. While it
 * is shown (isForeground) the message service refreshes it at once when a group goes away.
 */
public class GroupFragment extends BaseGroupFragment {

    /**
     * Static, so it is shared by every instance and read without one; true only between onResume
     * and onPause.
     */
    public static boolean isForeground = false;

    /**
     * One list is reused and refilled on every load and search rather than replaced.
     */
    private final ArrayList<GroupInfo> groupInfos = new ArrayList<>();

    @Override
    public void getAllGroupInfo() {
        groupInfos.clear();
        groupInfos.addAll(GlobalData.getInstace().groupInfos);
        setmGroupInfos(groupInfos);
    }

    @Override
    public void setSearchGroups(String text) {
        groupInfos.clear();
        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
            // Case-sensitive substring match; an empty text keeps every group that has a name, and
            // groups with a null name are always left out.
            if (groupInfo.getName() != null && groupInfo.getName().contains(text)) {
                groupInfos.add(groupInfo);
            }
        }
        setmGroupInfos(groupInfos);
    }

    @Override
    public void setSearchGroupsByConditions(String text) {
        // Searching by conditions is the same name search here.
        setSearchGroups(text);
    }

    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {
        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
        // An existing chat screen in the task is brought forward and the screens above it are
        // closed, instead of stacking a second chat.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", groupInfo.getTXGroupId());
        intent.putExtra("groupName", groupInfo.getName());
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onChildClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bd = new Bundle();
        // The member is wrapped in a Bundle stored under "bd", so the card screen must read it
        // from that Bundle.
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
        return true;
    }

    @Override
    public void onGroupChangeListener() {
        // Groups are only reset once the adapter exists, so a change arriving before the view is
        // built is skipped.
        if (groupExpandableAdapter != null) {
            resetGroups();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Nothing to do for this event on this screen.
     */
    @Override
    public void onFile() {
    }
}
