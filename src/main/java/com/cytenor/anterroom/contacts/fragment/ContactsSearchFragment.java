/*
 * Searches the friends, chat groups and spaces held in GlobalData for a string and shows the
 * matches in an expandable list. searchGroups calls setSearchGroups, which clears and refills
 * myGroupInfos. That same list was given to the adapter in setupView, so the refill is what the
 * list shows. searchGroups then re-attaches the adapter and expands every result group. Clicking a
 * group header opens a space's info screen or a group chat depending on its type, and clicking a
 * child opens that user's friend info screen.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.ContactsSearchExpandlistener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.adapter.ContactsSearchExpAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * 搜索界面
 * */
public class ContactsSearchFragment extends MyBaseFragment implements ContactsSearchExpandlistener {
    private ExpandableListView expandableListView;
    private ContactsSearchExpAdapter contactsSearchExpAdapter;
    /**
     * This list is shared with contactsSearchExpAdapter from setupView on, so clearing and
     * refilling it here changes what the adapter shows.
     */
    private ArrayList<GroupInfo> myGroupInfos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts_search, container, false);
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void setupView() {
        expandableListView = (ExpandableListView)getView().findViewById(R.id.groups);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.divider_bg));
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.divider_bg));
        expandableListView.setGroupIndicator(null);
        contactsSearchExpAdapter = new ContactsSearchExpAdapter(getActivity());
        contactsSearchExpAdapter.seContactsSearchExpandlistener(this);
        myGroupInfos = new ArrayList<>();
        contactsSearchExpAdapter.setGroupInfos(myGroupInfos);
        expandableListView.setAdapter(contactsSearchExpAdapter);
    }

    @Override
    public void setupClick() {
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group position indexes myGroupInfos directly because the adapter was given
                // this same list.
                GroupInfo groupInfo = myGroupInfos.get(groupPosition);
                if(groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_SPACE){
                    Intent intent = new Intent(getActivity(), SpaceInfoActivity.class);
                    intent.putExtra("spaceId", ((SpaceInfo)groupInfo).getSpaceId());
                    startActivity(intent);
                }else if(groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND){

                }else {
                    Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupID", groupInfo.getTXGroupId());
                    intent.putExtra("groupName", groupInfo.getName());
                    startActivity(intent);
                }
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                UserInfo userInfo = contactsSearchExpAdapter.getChild(groupPosition,childPosition);
                Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
                Bundle bd = new Bundle();
                // The user is wrapped in a Bundle stored under "bd", the same layout that
                // FriendFragment uses when it opens FriendInfoActivity.
                bd.putSerializable("friendInfo", userInfo);
                intent.putExtra("bd",bd);
                startActivity(intent);
                return false;
            }
        });

    }

    @Override
    public boolean onOpenListener(int groupPositon) {
        boolean rb = false;
        if (!expandableListView.isGroupExpanded(groupPositon)) {
            expandableListView.expandGroup(groupPositon);
            rb = true;
        }
        return rb;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        boolean rb = false;
        if (expandableListView.isGroupExpanded(groupPositon)) {
            expandableListView.collapseGroup(groupPositon);
            rb = true;
        }
        return rb;
    }

    @Override
    public void onFile() {

    }

    /**
     * Returns the flag from setSearchGroups, which is true when nothing is shown. Re-setting the
     * adapter rebuilds the list, and each result group is then expanded so its members are
     * visible.
     */
    public boolean searchGroups(String s){
        boolean rb = setSearchGroups(s);
        expandableListView.setAdapter(contactsSearchExpAdapter);
        if(myGroupInfos.size() > 0){
            for(int i=0;i<myGroupInfos.size();i++){
                expandableListView.expandGroup(i);
            }
        }
        return rb;
    }
    /**
     * Rebuilds myGroupInfos for query s. An empty query leaves the list empty and returns true.
     * Otherwise the order is: one synthetic friend group, then matching chat groups, then the
     * user's own spaces, then other spaces. The method returns false only when at least one result
     * was added.
     */
    public boolean setSearchGroups(String s){
        boolean rb = true;

        if(myGroupInfos == null)
            myGroupInfos = new ArrayList<>();

        myGroupInfos.clear();

        if(RUtils.isEmpty(s))
            rb =  true;
        else {
            // This synthetic group has the friend type and collects the matching friends as its
            // children; it is added only when at least one friend matched.
            GroupInfo groupInfo = new GroupInfo();
            ArrayList<FriendInfo> friends = new ArrayList<>();
            // This entry is checked before the regular friends, so when it matches it becomes the
            // first child of the friend group.
            if(GlobalData.getInstace().he1juTeam != null){
                if(GlobalData.getInstace().he1juTeam.getRemarkName().contains(s) || GlobalData.getInstace().he1juTeam.getNickName().contains(s))
                    friends.add(GlobalData.getInstace().he1juTeam);
            }

            for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
                if(friendInfo.getRemarkName().contains(s) || friendInfo.getNickName().contains(s))
                    friends.add(friendInfo);
            }

            groupInfo.friendInfos = friends;

            groupInfo.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            if(friends.size() > 0)
                myGroupInfos.add(groupInfo);

            for(GroupInfo groupInfo1 :GlobalData.getInstace().groupInfos){
                // A group matches by name substring. Otherwise it matches through a member whose
                // remark name contains s or whose nickname equals s exactly, so a query "an"
                // matches a remark "Dan" but not a nickname "Dan".
                if(groupInfo1.getName().contains(s))
                    myGroupInfos.add(groupInfo1);
                // The contains check uses GroupInfo equality and skips the member scan for a group
                // already added by name; break stops after the first matching member so the group
                // is added once in this pass.
                if(!myGroupInfos.contains(groupInfo1)){
                    for(UserInfo userInfo: groupInfo1.members){
                        if(userInfo.getRemarkName().contains(s) || userInfo.getNickName().equals(s)){
                            myGroupInfos.add(groupInfo1);
                            break;
                        }
                    }
                }

            }
            // Same name and member test as for chat groups, applied to the user's own spaces.
            for(GroupInfo groupInfo1 :GlobalData.getInstace().myspaceInfos){
                if(groupInfo1.getName().contains(s))
                    myGroupInfos.add(groupInfo1);
                if(!myGroupInfos.contains(groupInfo1)){
                    for(UserInfo userInfo: groupInfo1.members){
                        if(userInfo.getRemarkName().contains(s) || userInfo.getNickName().equals(s)){
                            myGroupInfos.add(groupInfo1);
                            break;
                        }
                    }
                }
            }
            // Same test again for the remaining spaces in GlobalData.
            for(GroupInfo groupInfo1:GlobalData.getInstace().spaceInfos){
                if(groupInfo1.getName().contains(s))
                    myGroupInfos.add(groupInfo1);
                if(!myGroupInfos.contains(groupInfo1)){
                    for(UserInfo userInfo: groupInfo1.members){
                        if(userInfo.getRemarkName().contains(s) || userInfo.getNickName().equals(s)){
                            myGroupInfos.add(groupInfo1);
                            break;
                        }
                    }
                }
            }

            if(myGroupInfos.size() == 0)
                rb =  true;
            else
                rb =  false;
        }


        return  rb;
    }
}
