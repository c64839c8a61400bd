/*
 * Lists groups in an expandable list and keeps them in step with search, reset and group-change
 * events. setupView builds the list: a subclass fills mGroupInfos through getAllGroupInfo, the
 * adapter receives that list, and the group matching groupId (or the first group) is expanded. The
 * search and reset methods run a subclass hook that replaces mGroupInfos, then push the result
 * through updateGroupExpandableAdapter. The fragment registers with GlobalHelper for group changes
 * on every onResume and unregisters in onDestroy; subclasses handle those changes in
 * onGroupChangeListener.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.contacts.Listener.GroupExpandListener;
import com.cytenor.anterroom.contacts.adapter.GroupExpandableAdapter;

import java.util.ArrayList;

/**
 * 群列表基类
 * */
public abstract class BaseGroupFragment extends MyBaseFragment implements GroupExpandListener,OnGroupChangeListener {
    private ExpandableListView myExpandableListView;
    /**
     * Holds the data shown by the adapter; subclasses replace it in getAllGroupInfo and in the
     * search hooks, and the adapter only sees the new list after updateGroupExpandableAdapter.
     */
    public ArrayList<? extends GroupInfo> mGroupInfos;
    private GroupInfo groupInfo;
    public boolean isGroupChanging = false;
    public GroupExpandableAdapter groupExpandableAdapter;
    /**
     * Id of the group to open first; when it is null, setupView expands group 0 instead.
     */
    public String groupId;
    public View headView;
    public TextView tv_group_empty_notice;
    /**
     * Subclasses must set this and headView before setupView runs, because the header is added
     * there before the adapter is attached.
     */
    public boolean isAddHead = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_groups, container, false);
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    public void onResume() {
        registerGroupChangeListener();
        super.onResume();
    }

    @Override
    protected void setupView() {
        tv_group_empty_notice = (TextView)getView().findViewById(R.id.group_empty_notice);
        myExpandableListView = (ExpandableListView)getView().findViewById(R.id.groups);
        myExpandableListView.setDivider(getResources().getDrawable(R.drawable.divider_bg));
        myExpandableListView.setChildDivider(getResources().getDrawable(R.drawable.divider_bg));
        myExpandableListView.setGroupIndicator(null);
        groupExpandableAdapter = new GroupExpandableAdapter(getActivity());
        // This must run before the adapter receives mGroupInfos on the next lines, otherwise the
        // adapter would get the old or null list.
        getAllGroupInfo();

        groupExpandableAdapter.setGroupId(groupId);
        groupExpandableAdapter.setGroupInfos(mGroupInfos);
        groupExpandableAdapter.setGroupExpandListener(this);
        if(isAddHead)
            myExpandableListView.addHeaderView(headView);
        myExpandableListView.setAdapter(groupExpandableAdapter);
        // When groupId is set, every entry must be a SpaceInfo because of the cast. The matching
        // entry's index is selected and expanded; the loop does not stop at the first match.
        if(groupId != null){
            for(GroupInfo groupInfo : mGroupInfos){
                if(((SpaceInfo)groupInfo).getSpaceId().equals(groupId)){
                    int position = mGroupInfos.indexOf(groupInfo);
                    myExpandableListView.setSelection(position);
                    myExpandableListView.expandGroup(position);
                    setListViewHeight(myExpandableListView);
                }
            }
        }else {
            myExpandableListView.expandGroup(0);
            setListViewHeight(myExpandableListView);
        }

        // This hook runs last so that a subclass presenter starts only after the list is built and
        // shown.
        executePresenter();

    }

    protected void executePresenter(){

    }

    @Override
    public void setupClick() {
        myExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                setListViewHeight(myExpandableListView);
            }
        });

        myExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                setListViewHeight(myExpandableListView);
            }
        });

    }

    @Override
    public void onDestroy() {
        unregisterGroupChangeListener();
        super.onDestroy();
    }

    private void setListViewHeight(ExpandableListView listView) {
    }


    @Override
    public boolean onOpenListener(int groupPositon) {
        boolean rb = false;
        if (!myExpandableListView.isGroupExpanded(groupPositon)) {
            myExpandableListView.expandGroup(groupPositon);
            rb = true;
        }
        return rb;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        boolean rb = false;
        if (myExpandableListView.isGroupExpanded(groupPositon)) {
            myExpandableListView.collapseGroup(groupPositon);
            rb = true;
        }
        return rb;
    }

    @Override
    public abstract boolean onGroupClickListener(GroupInfo groupInfo);

    @Override
    public abstract boolean onChildClickListener(UserInfo userInfo);

    /**
     * Must assign mGroupInfos, for example through setmGroupInfos; setupView and resetGroups read
     * the field right after this call.
     */
    public abstract void getAllGroupInfo();

    public abstract void setSearchGroups(String s);

    public abstract void setSearchGroupsByConditions(String s);
    public void setmGroupInfos(ArrayList<? extends GroupInfo> infos){
        this.mGroupInfos = infos;
    }
    /**
     * The subclass first filters into mGroupInfos, then the adapter is refreshed with the new
     * list.
     */
    public void searchGroups(String s){
        setSearchGroups(s);
        updateGroupExpandableAdapter();
    }
    public void searchGroupsByConditions(String s){
        setSearchGroupsByConditions(s);
        updateGroupExpandableAdapter();
    }
    public void resetGroups(){
        getAllGroupInfo();
        updateGroupExpandableAdapter();
    }
    /**
     * Hands the current list to the adapter. Collapsing and then expanding group 0 leaves the
     * first group open after each refresh and fires the expand listener again.
     */
    public void updateGroupExpandableAdapter(){
        groupExpandableAdapter.setGroupInfos(mGroupInfos);
        groupExpandableAdapter.notifyDataSetChanged();
        myExpandableListView.collapseGroup(0);
        myExpandableListView.expandGroup(0);
    }
    @Override
    public abstract void onGroupChangeListener();
    public void registerGroupChangeListener(){
        GlobalHelper.getInstance().registerGroupChangeListener(this);
    }
    public void unregisterGroupChangeListener(){
        GlobalHelper.getInstance().unregisterGroupChangeListener(this);
    }
    /**
     * Asks GlobalHelper to notify the group-change listeners registered with it, which includes
     * this fragment while it is registered.
     */
    public void executeGroupChangeListener(){
        GlobalHelper.getInstance().executeGroupChangeListener();
    }
}
