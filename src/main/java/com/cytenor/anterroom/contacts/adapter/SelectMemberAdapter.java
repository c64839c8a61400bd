/*
 * Shows a checkable, letter-sectioned list of friends taken only from the first entry of
 * groupInfos, and tracks which people are picked for a group. Picks live in two public lists:
 * selectedFriend holds FriendInfo rows ticked here, while selectedMember starts as the existing
 * group's members and is pruned when one is unticked. A row counts as picked if it is in either
 * list, matched by contact id against user id. setGroupInfos must supply at least one group before
 * the list is shown, and setmGroupInfo should come before any toggling so the creator rule and
 * pre-ticked members apply. getView restores each checkbox from these lists, then the checkbox
 * listener edits them and calls notifyDataSetChanged to redraw.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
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
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class SelectMemberAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private GroupInfo mGroupInfo;
    /**
     * Friends ticked in this list; the FriendInfo overload of isInSelectedFriend tests it with
     * contains, the other helpers match by id.
     */
    public ArrayList<FriendInfo> selectedFriend = new ArrayList<>();
    /**
     * Starts as the members passed to setmGroupInfo; removing an entry here is how an existing
     * member is dropped from the selection.
     */
    public ArrayList<MemberInfo> selectedMember = new ArrayList<>();
    public ArrayList<MemberInfo> deletedMember = new ArrayList<>();
    private SelectMemberExpandListener selectMemberExpandListener;
    private SelectItemListener selectItemListener;

    public SelectMemberAdapter(Context context) {
        this.context = context;
    }

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public interface SelectItemListener {
        void selectItem();
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * Only index 0 is ever read; getCount, getItem and getGroup all throw if this is null or
     * empty.
     */
    private ArrayList<GroupInfo> groupInfos;

    @Override
    public int getCount() {
        return groupInfos.get(0).friendInfos.size();
    }

    @Override
    public FriendInfo getItem(int position) {
        return groupInfos.get(0).friendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_member_item, null);
        }
        TextView name = AbViewHolder.get(convertView, R.id.member_name);
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        final CheckBox checkBox = AbViewHolder.get(convertView, R.id.member_checkbox);
        RelativeLayout rlt_member = AbViewHolder.get(convertView, R.id.rlt_member);
        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        FriendInfo userInfo = getItem(position);
        RUtils.setSmallHead(img_head, userInfo.getFaceImage());

        // section is the character code of the row's first letter, e.g. 'B' gives 66; the header
        // letter shows only on the first row whose upper-cased first letter has that code, so a
        // run of B names shows a single B header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection1(section)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(userInfo.getFirstLetter());
        } else {
            letter.setVisibility(View.GONE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The enabled flag doubles as a re-entry guard: while getView restores the box or
                // this handler is running, the box is disabled and the event is ignored.
                if(buttonView.isEnabled()) {
                    buttonView.setEnabled(false);
                    GroupInfo groupInfo = getGroup(0);
                    if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
                        FriendInfo friendInfo = groupInfo.friendInfos.get(position);
                        if (selectedFriend == null) {
                            selectedFriend = new ArrayList<>();
                        }
                        if (isChecked) {
                            // Ticking a row that is neither a ticked friend nor a selected member
                            // adds it; otherwise the removal path below is taken instead.
                            if (!isInSelectedFriend(friendInfo) && !isInSelectedMember(friendInfo)) {
                                selectedFriend.add(friendInfo);
                            }
                            else{
                                // Only the group creator may remove existing members of a group
                                if (!(isInMyGroup(friendInfo) && mGroupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP && (!GlobalData.getInstace().user.getId().equals(mGroupInfo.getCreatePersonId())))){
                                    // When the creator rule blocks removal here, nothing changes
                                    // and no redraw happens, unlike the untick branch.
                                    selectedFriend.remove(friendInfo);
                                    deleteFromSelectedMember(friendInfo);
                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Only the group creator may remove existing members of a group
                            if (!(isInMyGroup(friendInfo) && mGroupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP && (!GlobalData.getInstace().user.getId().equals(mGroupInfo.getCreatePersonId())))) {
                                // The condition short-circuits: isInMyGroup is false when
                                // mGroupInfo is null, so mGroupInfo.getGroupType is only reached
                                // once a group is set.
                                selectedFriend.remove(friendInfo);
                                deleteFromSelectedMember(friendInfo);
                            }
                            // Runs even when removal was blocked, so getView re-ticks the row from
                            // selectedMember and the untick visibly reverts.
                            notifyDataSetChanged();
                        }
                    }
                    // Re-enabled after the edit so the next tap is handled.
                    buttonView.setEnabled(true);
                }
            }
        });
        // Disabled while restoring the checked state so the listener ignores it
        checkBox.setEnabled(false);
        // getGroup ignores its argument and returns groupInfos.get(0); for a group that is not a
        // friend group the box's check state is not set here.
        GroupInfo groupInfo = getGroup(0);
        if(groupInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_FRIEND){
            FriendInfo friendInfo = groupInfo.friendInfos.get(position);
            if (selectedFriend == null) {
                selectedFriend = new ArrayList<>();
            }
            // A row shows ticked if it was ticked here or is one of the members loaded by
            // setmGroupInfo, matched by contact id.
            if(selectedFriend.contains(friendInfo) || isInSelectedMember(friendInfo)){
                checkBox.setChecked(true);
            }
            else{
                checkBox.setChecked(false);
            }
        }
        checkBox.setEnabled(true);

        rlt_member.setBackgroundResource(R.drawable.common_normal_selector);
        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the row toggles the box through performClick, which fires
                // the listener above; selectItemListener is told afterwards even when the box was
                // disabled.
                if(checkBox.isEnabled()){
                    checkBox.performClick();
                }
                if(selectItemListener != null){
                    selectItemListener.selectItem();
                }
            }
        });
        String nickname = userInfo.getNickName();
        String remarkname = userInfo.getRemarkName();
        // Remark name wins over nickname; if both are empty the label is set to empty text,
        // clearing whatever a recycled view held.
        if (!Util.isEmpty(remarkname)) {
            name.setText(remarkname);
        } else if (!Util.isEmpty(nickname)) {
            name.setText(nickname);
        } else {
            name.setText("");
        }
        return convertView;
    }

    public SelectMemberExpandListener getSelectMemberExpandListener() {
        return selectMemberExpandListener;
    }

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }

    public GroupInfo getmGroupInfo() {
        return mGroupInfo;
    }

    public void setmGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
        // Appends the group's members without clearing selectedMember, so each call adds them
        // again; null leaves the selection as it is.
        if (mGroupInfo != null) {
            selectedMember.addAll(mGroupInfo.members);
        }
    }

    /**
     * Takes the row's contact id and checks it against the loaded group's members; false when no
     * group is loaded, and for a non-friend group getUserId yields an empty string to compare.
     */
    public boolean isInGroup(int groupPosition, int childPosition) {
        boolean result = false;
        String userId = getUserId(groupPosition, childPosition);
        if (mGroupInfo != null) {
            for (UserInfo memberInfo : mGroupInfo.members) {
                if (((MemberInfo) memberInfo).getUserId().equals(userId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True when the row's contact id equals the signed-in user's id held in GlobalData.
     */
    public boolean isMe(int groupPosition, int childPosition) {
        String userId = getUserId(groupPosition, childPosition);
        return userId.equals(GlobalData.getInstace().user.getId());
    }

    /**
     * Both isInMyGroup overloads test membership of the group given to setmGroupInfo by id,
     * returning false when no group is set.
     */
    public boolean isInMyGroup(FriendInfo friendInfo) {
        boolean result = false;
        String userId = friendInfo.getContactId();
        if (mGroupInfo != null) {
            for ( MemberInfo memberInfo: mGroupInfo.members) {
                if (userId.equals(memberInfo.getUserId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Id match against deletedMember; false when that list is null.
     */
    public boolean isInDeletedMember(FriendInfo friendInfo) {
        boolean result = false;
        String userId = friendInfo.getContactId();
        if (deletedMember != null) {
            for ( MemberInfo memberInfo: deletedMember) {
                if (userId.equals(memberInfo.getUserId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isInMyGroup(MemberInfo memberInfo1) {
        boolean result = false;
        String userId = memberInfo1.getUserId();
        if (mGroupInfo != null) {
            for ( MemberInfo memberInfo: mGroupInfo.members) {
                if (userId.equals(memberInfo.getUserId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isInDeletedMember(MemberInfo memberInfo1) {
        boolean result = false;
        String userId = memberInfo1.getUserId();
        if (deletedMember != null) {
            for ( MemberInfo memberInfo: deletedMember) {
                if (userId.equals(memberInfo.getUserId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the contact id of the child at childPosition, or an empty string when the group is
     * not a friend group; groupPosition has no effect because getGroup always reads index 0.
     */
    public String getUserId(int groupPosition, int childPosition) {
        String userId = "";
        GroupInfo groupInfo = getGroup(groupPosition);
        if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            FriendInfo friendInfo = groupInfo.friendInfos.get(childPosition);
            userId = friendInfo.getContactId();
        }
        return userId;
    }

    private GroupInfo getGroup(int groupPosition) {
        return groupInfos.get(0);
    }

    /**
     * Unlike the MemberInfo overload, this uses contains, so it relies on FriendInfo equality
     * rather than on ids.
     */
    public boolean isInSelectedFriend(FriendInfo friendInfo) {
        return selectedFriend!=null&&selectedFriend.contains(friendInfo);
    }

    /**
     * Matches the friend's contact id against each selected member's user id; false when
     * selectedMember is null.
     */
    public boolean isInSelectedMember(FriendInfo friendInfo) {
        boolean result = false;
        if (selectedMember != null) {
            for (MemberInfo memberInfo : selectedMember) {
                if (friendInfo.getContactId().equals(memberInfo.getUserId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes only the first entry whose id matches and does nothing if none does; unlike the
     * check helpers, this expects selectedMember to be non-null.
     */
    public void deleteFromSelectedMember(FriendInfo friendInfo) {
        MemberInfo needRemove = null;
        for (MemberInfo memberInfo : selectedMember) {
            if (memberInfo.getUserId().equals(friendInfo.getContactId())) {
                needRemove = memberInfo;
                break;
            }
        }
        if (needRemove != null) {
            selectedMember.remove(needRemove);
        }
    }

    public void deleteFromSelectedMember(MemberInfo memberInfo) {
        MemberInfo needRemove = null;
        for (MemberInfo memberInfo1 : selectedMember) {
            if (memberInfo1.getUserId().equals(memberInfo.getUserId())) {
                needRemove = memberInfo1;
                break;
            }
        }
        if (needRemove != null) {
            selectedMember.remove(needRemove);
        }
    }

    /**
     * Same first-match removal, matching the member's user id against the contact ids in
     * selectedFriend.
     */
    public void deleteFromSelectedFriend(MemberInfo memberInfo) {
        FriendInfo needRemove = null;
        for (FriendInfo friendInfo : selectedFriend) {
            if (friendInfo.getContactId().equals(memberInfo.getUserId())) {
                needRemove = friendInfo;
                break;
            }
        }
        if (needRemove != null) {
            selectedFriend.remove(needRemove);
        }
    }

    public boolean isInSelectedFriend(MemberInfo memberInfo1) {
        boolean result = false;
        if (selectedFriend != null) {
            for (FriendInfo friendInfo : selectedFriend) {
                if (friendInfo.getContactId().equals(memberInfo1.getUserId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isInSelectedMember(MemberInfo memberInfo1) {
        boolean result = false;
        if (selectedMember != null) {
            for (MemberInfo memberInfo : selectedMember) {
                if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Shows a short toast centred on screen, built from the application instance rather than the
     * adapter's context.
     */
    public void repeatNotice(){
        Toast toast = Toast.makeText(MyApplication.getInstance(),R.string.no_repeat_notice,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }


    /**
     * True only when the picks, compared by id, equal the loaded group's membership unchanged:
     * every ticked friend and every selected member is already a member, and every member is still
     * in one of the two lists. Example: members {a,b} with selectedMember {a,b} gives true;
     * dropping b fails the third loop, and ticking a new friend c fails the first, both giving
     * false. With no group loaded, true only when both lists are empty.
     */
    public boolean isSelectedEmpty() {
        boolean result = false;
        if (mGroupInfo != null) {
            for (FriendInfo friendInfo : selectedFriend) {
                boolean flag = false;
                for (MemberInfo memberInfo : mGroupInfo.members) {
                    if (friendInfo.getContactId().equals(memberInfo.getUserId())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    return result;
                }
            }
            for (MemberInfo memberInfo : selectedMember) {
                boolean flag = false;
                for (MemberInfo memberInfo1 : mGroupInfo.members) {
                    if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    return result;
                }
            }
            for (MemberInfo memberInfo : mGroupInfo.members) {
                boolean flag = false;
                for (FriendInfo friendInfo : selectedFriend) {
                    if (memberInfo.getUserId().equals(friendInfo.getContactId())) {
                        flag = true;
                        break;
                    }
                }
                if(!flag){
                    for(MemberInfo memberInfo1 : selectedMember){
                        if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    return result;
                }
            }
        } else {
            if ((selectedFriend != null && selectedFriend.size() > 0) || (selectedMember != null && selectedMember.size() > 0)) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Index-bar labels: A to Z, then # as the 27th entry at index 26.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    /**
     * i is a character code, as returned by getSectionForPosition, not an index into mSections;
     * returns the first row whose upper-cased first letter has that code, or -1.
     */
    public int getPositionForSection1(int i) {
        for (int j = 0; j < getCount(); j++) {
            String sortStr = groupInfos.get(0).friendInfos.get(j).getFirstLetter();
            // Throws if a row's first letter is an empty string.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == i) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getPositionForSection(int i) {
        // Searches from the requested section back towards A and returns the first row of the
        // nearest section that has names, e.g. asking for C when only A and B names exist lands on
        // the first B row; 0 if nothing matches.
        for (int sectionIndex = i; sectionIndex >= 0; sectionIndex--) {
            for (int j = 0; j < getCount(); j++) {
                if (StringMatcher.match(String.valueOf(getItem(j).getFirstLetter().charAt(0)), String.valueOf(mSections.charAt(sectionIndex)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the raw char code of the row's first letter, not an index into getSections, so
        // it pairs with getPositionForSection1 rather than getPositionForSection.
        return groupInfos.get(0).friendInfos.get(i).getFirstLetter().charAt(0);

    }
}
