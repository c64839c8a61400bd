/*
 * Drives a member picker built on an expandable list, where each GroupInfo is either a friend
 * group whose rows come from friendInfos or another kind whose rows come from members. Group
 * headers are inflated but hidden, so only person rows show. Each row's checkbox reflects two
 * shared lists, selectedFriend and selectedMember; toggling it adds to or removes from them, then
 * notifyDataSetChanged rebinds every row. A friend's contact id is matched against a member's user
 * id, so one person cannot be picked from both kinds of group. setGroupInfos must be called before
 * the list asks for counts.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class ProjectAddMemberExpAdapter extends BaseExpandableListAdapter {
    /**
     * Friends picked from friend-type groups. The field is public so the caller can read the
     * result. isInSelectedFriend(FriendInfo) matches entries by equals, while the other checks
     * match them by contact id.
     */
    public ArrayList<FriendInfo> selectedFriend = new ArrayList<>();//已选择的朋友列表
    /**
     * Members picked from non-friend groups, always matched by user id. A member whose user id
     * equals a selected friend's contact id counts as already picked.
     */
    public ArrayList<MemberInfo> selectedMember = new ArrayList<>();//已选择的成员列表

    private ArrayList<GroupInfo> groupInfos;
    private Context context;
    private SelectMemberExpandListener selectMemberExpandListener;
    /**
     * When null there is nothing to compare against, and isInGroup and every isInMyGroup overload
     * return false.
     */
    private GroupInfo mGroupInfo; // 群组的成员，用来判断朋友是否在群组当中

    public ProjectAddMemberExpAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    @Override
    public int getGroupCount() {
        // Reads groupInfos with no null check, so setGroupInfos must run before the adapter is
        // attached.
        return groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The row count follows the group type: friend groups count friendInfos and every other
        // type counts members. With no groups it returns 0 before calling getGroup.
        return getGroupCount() == 0 ? 0 : getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND ?
                groupInfos.get(groupPosition).friendInfos.size() : groupInfos.get(groupPosition).members.size();
    }

    @Override
    public GroupInfo getGroup(int groupPosition) {
        return groupInfos.get(groupPosition);
    }

    @Override
    public UserInfo getChild(int groupPosition, int childPosition) {
        // Returns the shared UserInfo type, so the avatar binding can read a face image without
        // knowing which list the row came from.
        return getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND ? groupInfos.get(groupPosition).friendInfos.get(childPosition) :
                groupInfos.get(groupPosition).members.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_group_item, null);
        }
        // Every header is hidden, so the expandable list shows as one flat run of person rows.
        convertView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_member_item, null);
        }
        // AbViewHolder may hand back views from a recycled convertView, so every field below must
        // be set on each bind or the row keeps the previous person's state.
        final TextView name = (TextView) AbViewHolder.get(convertView, R.id.member_name);
        final CheckBox checkBox = (CheckBox) AbViewHolder.get(convertView, R.id.member_checkbox);
        RelativeLayout rlt_member = (RelativeLayout) AbViewHolder.get(convertView, R.id.rlt_member);
        ImageView img_head = (ImageView) AbViewHolder.get(convertView, R.id.head);
        RUtils.setSmallHead(img_head, getChild(groupPosition, childPosition).getFaceImage());
        // Each bind installs a new listener in place of the one set for whatever row this view
        // showed before, so the captured positions match the current row.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The current user's row is fixed as checked and never enters either selection
                // list.
                if (isMe(groupPosition, childPosition)) {
                    return;
                } else {
                    if (!compoundButton.isEnabled()) {   //绑定视图时复选框被禁用，忽略此时触发的回调
                        return;
                    }
                    // Disabling first makes re-entry harmless. The setChecked(false) that rejects
                    // a duplicate fires this listener again, and that nested call returns at the
                    // isEnabled check above.
                    compoundButton.setEnabled(false);

                    GroupInfo groupInfo = getGroup(groupPosition);

                    if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                        FriendInfo friendInfo = groupInfo.friendInfos.get(childPosition);
                        if (selectedFriend == null) {
                            selectedFriend = new ArrayList<FriendInfo>();
                        }
                        if (isChecked) {
                            // Example: a friend with contact id 42 is rejected here if
                            // selectedMember already holds a member with user id 42. A toast is
                            // shown and the box is unchecked.
                            if (isInSelectedFriend(friendInfo) || isInSelectedMember(friendInfo)) {
                                repeatNotice();
                                compoundButton.setChecked(false);
                            } else {
                                selectedFriend.add(friendInfo);
                                notifyDataSetChanged();
                            }
                        } else {
                            // Unchecking clears the person from both lists, because binding shows
                            // the box as checked when either list holds them.
                            selectedFriend.remove(friendInfo);
                            removeMemberFromFriend(friendInfo);
                            notifyDataSetChanged();
                        }
                    } else {
                        MemberInfo memberInfo = groupInfo.members.get(childPosition);
                        if (selectedMember == null) {
                            selectedMember = new ArrayList<MemberInfo>();
                        }
                        if (isChecked) {
                            if (isInSelectedFriend(memberInfo) || isInSelectedMember(memberInfo)) {
                                repeatNotice();
                                compoundButton.setChecked(false);
                            } else {
                                selectedMember.add(memberInfo);
                                notifyDataSetChanged();
                            }
                        } else {
                            // Matches on user id rather than equals, then also drops any selected
                            // friend whose contact id equals that user id.
                            removeMemberFromMember(memberInfo);
                            removeFriendFromMember(memberInfo);
                            notifyDataSetChanged();
                        }
                    }
                    // Re-enabled only after the lists and the notify call are done, so state
                    // changes made in between do not re-run this logic.
                    compoundButton.setEnabled(true);
                }
            }
        });

        // The current user's row stays disabled, so the checkbox cannot be toggled and the row
        // click below does nothing for it.
        if (isMe(groupPosition, childPosition)) {
            checkBox.setEnabled(false);
            checkBox.setChecked(true); //这几个少一个都不行，不然的话这一个条目会和之前保存的一个可见的条目状态相同，如果之前那个是选定的，则这一个条目是被选定的，无法点击
        } else {
            // Disabled while the stored state is applied, so the setChecked calls below reach the
            // listener but are ignored there instead of being treated as taps.
            checkBox.setEnabled(false);
            GroupInfo groupInfo = getGroup(groupPosition);
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                FriendInfo friendInfo = groupInfo.friendInfos.get(childPosition);
                if (selectedFriend == null) {
                    selectedFriend = new ArrayList<>();
                }
                // A friend row shows as checked if it was chosen as a friend, or if the same
                // person was chosen as a member in another group.
                if (selectedFriend.contains(friendInfo) || isInSelectedMember(friendInfo)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                MemberInfo memberInfo = groupInfo.members.get(childPosition);
                if (selectedMember == null) {
                    selectedMember = new ArrayList<>();
                }
                if (isInSelectedMember(memberInfo) || isInSelectedFriend(memberInfo)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            checkBox.setEnabled(true);
            //有可能中间被设定为false
            rlt_member.setBackgroundResource(R.drawable.common_normal_selector);
        }

        // A tap anywhere on the row toggles the checkbox through performClick, which fires the
        // same listener as a direct tap.
        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isEnabled()) {
                    checkBox.performClick();
                }
            }
        });

        boolean isFriendGroup = getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND;
        String nickname = isFriendGroup ? getGroup(groupPosition).friendInfos.get(childPosition).getNickName()
                : getGroup(groupPosition).members.get(childPosition).getNickName();
        String remarkname = isFriendGroup ? getGroup(groupPosition).friendInfos.get(childPosition).getRemarkName()
                : getGroup(groupPosition).members.get(childPosition).getRemarkName();
        // The remark name wins over the nickname. The empty fallback clears text left by a
        // recycled row.
        if (!Util.isEmpty(remarkname)) {
            name.setText(remarkname);
        } else if (!Util.isEmpty(nickname)) {
            name.setText(nickname);
        } else {
            name.setText("");
        }
        return convertView;
    }

    /**
     * 删除选中的member列表中的朋友
     *
     * @param memberInfo
     */
    private void removeMemberFromMember(MemberInfo memberInfo) {
        // Removes the first entry with the same user id, so a MemberInfo from any group for that
        // person removes it. One removal is enough because the checked path never adds a second
        // entry with the same id.
        MemberInfo member = null;
        for (MemberInfo info : selectedMember) {
            if (info.getUserId().equals(memberInfo.getUserId())) {
                member = info;
                break;
            }
        }
        if (member != null) {
            selectedMember.remove(member);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }

    public GroupInfo getmGroupInfo() {
        return mGroupInfo;
    }

    public void setmGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
    }

    /**
     * Reports whether the row's person, identified by the friend's contact id or the member's user
     * id, is among mGroupInfo's members.
     */
    public boolean isInGroup(int groupPosition, int childPosition) {
        String userId = getUserId(groupPosition, childPosition);

        if (mGroupInfo != null) {
            for (MemberInfo memberInfo : mGroupInfo.members) {
                if (memberInfo.getUserId().equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断选择的是否本身
     *
     * @return
     */
    public boolean isMe(int groupPosition, int childPosition) {
        // The id comes from getUserId, so friend rows compare their contact id with the GlobalData
        // user's id.
        String userId = getUserId(groupPosition, childPosition);

        return userId.equals(GlobalData.getInstace().user.getId());
    }

    /**
     * Same check as isInGroup, but it starts from a FriendInfo's contact id.
     */
    public boolean isInMyGroup(FriendInfo friendInfo) {
        String userId = friendInfo.getContactId();
        if (mGroupInfo != null) {
            for (MemberInfo m : mGroupInfo.members) {
                if (userId.equals(m.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInMyGroup(MemberInfo memberInfo) {
        String userId = memberInfo.getUserId();
        if (mGroupInfo != null) {
            for (MemberInfo m : mGroupInfo.members) {
                if (userId.equals(m.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the other overloads, this compares object identity, so it is true only when the row's
     * object is the very instance held in mGroupInfo. The cast expects the row to be a MemberInfo.
     */
    public boolean isInMyGroup(int groupPosition, int childPosition) {
        UserInfo userInfo = getChild(groupPosition, childPosition);
        MemberInfo memberInfo = (MemberInfo) userInfo;
        if (mGroupInfo != null) {
            for (MemberInfo m : mGroupInfo.members) {
                if (memberInfo == m) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Central id lookup used by isMe and isInGroup. Friend rows keep the person's id in the
     * contact id and member rows in the user id.
     */
    public String getUserId(int groupPosition, int childPosition) {
        GroupInfo groupInfo = getGroup(groupPosition);
        String userId;

        if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            FriendInfo friendInfo = groupInfo.friendInfos.get(childPosition);
            userId = friendInfo.getContactId(); //选定的是朋友，它的id被存在ContactId中
        } else {
            MemberInfo memberInfo = groupInfo.members.get(childPosition);
            userId = memberInfo.getUserId();  //选定的是成员
        }
        return userId;
    }

    /**
     * 判断朋友是否在选择的朋友中
     *
     * @param friendInfo
     * @return
     */
    public boolean isInSelectedFriend(FriendInfo friendInfo) {
        // Matches by equals, unlike the id-based checks, so the result depends on how FriendInfo
        // defines equality.
        return selectedFriend != null && selectedFriend.contains(friendInfo);
    }

    /**
     * Cross-list check: a friend counts as selected if a selected member's user id equals the
     * friend's contact id.
     */
    public boolean isInSelectedMember(FriendInfo friendInfo) {
        if (selectedMember != null) {
            for (MemberInfo m : selectedMember) {
                if (friendInfo.getContactId().equals(m.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除选中的friend列表中的朋友
     *
     * @param memberInfo
     */
    public void removeFriendFromMember(MemberInfo memberInfo) {
        FriendInfo friendInfo = null;
        // Iterates selectedFriend without a null check. It relies on the list being non-null,
        // which the field initializer and the bind path provide.
        for (FriendInfo f : selectedFriend) {
            if (f.getContactId().equals(memberInfo.getUserId())) {
                friendInfo = f;
                break;
            }
        }
        if (friendInfo != null) {
            selectedFriend.remove(friendInfo);
        }
    }

    /**
     * 删除选中的member列表中的朋友
     *
     * @param friendInfo
     */
    public void removeMemberFromFriend(FriendInfo friendInfo) {
        MemberInfo member = null;
        for (MemberInfo m : selectedMember) {
            if (friendInfo.getContactId().equals(m.getUserId())) {
                member = m;
                break;
            }
        }
        if (member != null) {
            selectedMember.remove(member);
        }
    }

    /**
     * 判断成员是否在选择的朋友中
     *
     * @param memberInfo
     * @return
     */
    public boolean isInSelectedFriend(MemberInfo memberInfo) {
        // Cross-list check used when a member row is checked or bound. It is true if a selected
        // friend's contact id equals the member's user id.
        if (selectedFriend != null) {
            for (FriendInfo f : selectedFriend) {
                if (f.getContactId().equals(memberInfo.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInSelectedMember(MemberInfo memberInfo) {
        if (selectedMember != null) {
            for (MemberInfo m : selectedMember) {
                if (m.getUserId().equals(memberInfo.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void repeatNotice(){
        // Built from the application instance rather than the adapter's context, and centred on
        // screen.
        Toast toast = Toast.makeText(MyApplication.getInstance(), R.string.no_repeat_notice, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public boolean isSelectedEmpty() {
        // True only when both lists are null or empty; a single pick in either list makes it
        // false.
        return (selectedFriend == null || selectedFriend.size() <= 0) && (selectedMember == null || selectedMember.size() <= 0);
    }
}
