/*
 * Supplies the tiles of a member grid from one flat index space. When the group is a ProjectInfo,
 * its sub-projects fill the first positions, the users from userInfos follow, and when
 * canaAddMember is set one extra add tile sits last. getCount, getItem and getItemViewType each
 * rebuild that same layout from groupInfo, userInfos and canaAddMember, so these must be set
 * before the grid asks for its count, and userInfos must not be null. getView inflates the add
 * layout for view type 1 and otherwise fills a head image and a name from whatever getItem
 * returns.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class GroupMemberGridAdapter extends BaseAdapter{
    private GridView gv;
    private ArrayList<? extends UserInfo> userInfos;
    /**
     * When true, the last position is the add tile of view type 1 and the count grows by one.
     */
    private boolean canaAddMember=false;
    private GroupInfo groupInfo;
    private Context context;
    public GroupMemberGridAdapter(GridView gv,Context context) {
        this.gv=gv;
        this.context=context;
    }


    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {

        this.groupInfo = groupInfo;
    }

    public boolean isCanaAddMember() {
        return canaAddMember;
    }

    public void setCanaAddMember(boolean canaAddMember) {
        this.canaAddMember = canaAddMember;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default; the add tile needs its own type so that
        // recycled member views are not handed back for it.
        return canaAddMember?2:super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, and only while adding is on; every other position
        // keeps the default type 0.
        return (position==getCount()-1&&canaAddMember)?1:super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // Worked count: two sub-projects, three users and adding on give 2 + 3 + 1 = 6, with the
        // add tile at index 5.
        int supProjectCount=0;
         if (groupInfo!=null&& groupInfo instanceof ProjectInfo){
             supProjectCount=((ProjectInfo) groupInfo).subProjectInfos.size();
        }
        return canaAddMember?userInfos.size()+supProjectCount+1 :userInfos.size()+supProjectCount;
    }

    @Override
    public Object getItem(int position) {
        if (groupInfo!=null&& groupInfo instanceof ProjectInfo){
            int supProjectCount=((ProjectInfo) groupInfo).subProjectInfos.size();
             if (supProjectCount!=0){
                 if (position<supProjectCount){
                     return ((ProjectInfo) groupInfo).subProjectInfos.get(position);
                 }else if (position>=supProjectCount){
                     // With two sub-projects, position 3 maps to userInfos.get(1); the add tile
                     // position returns null here, and getView never asks for it because that
                     // position is type 1.
                     return (position==getCount()-1&&canaAddMember)?null:userInfos.get(position-supProjectCount);
                 }
            }
        }else{
             if (position==getCount()-1&&canaAddMember){
                // For groups that are not projects, the add slot yields an empty UserInfo instead
                // of an index past the end of userInfos.
                return new UserInfo();
            }
        }

        // Reached for plain groups and for projects with no sub-projects, where positions map
        // directly onto userInfos.
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View dynamicCreateView(int position){
        // Type 1 positions get the add layout and all others the member layout, so a created view
        // belongs to the type of the position it was first made for.
        View view=getItemViewType(position)==1?View.inflate(context,R.layout.gv_groupinfo_member_add_item, null):View.inflate(MyApplication.getInstance(), R.layout.gv_groupinfo_member_item, null);
        return view;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A reused convertView is kept as it is; the adapter relies on the grid passing back only
        // views of the same view type.
        if (convertView==null){
            convertView=dynamicCreateView(position);
        }
        if (getItemViewType(position)==1){
            ImageView view= (ImageView) AbViewHolder.get(convertView, R.id.member_add);

        }else{
            ImageView img_head= (ImageView) AbViewHolder.get(convertView, R.id.head);
            TextView name= (TextView) AbViewHolder.get(convertView, R.id.member_name);
            String remarkname="";
            Object object=getItem(position);
             // DepartmentMemberInfo is tested inside the UserInfo branch, so such members show
             // their name, while other users show their remark name.
             if (object instanceof UserInfo){
                 RUtils.setSmallHead(img_head, ((UserInfo) object).getFaceImage());
                 if (object instanceof DepartmentMemberInfo){
                     remarkname = ((DepartmentMemberInfo) object).getName();
                 }else {
                     remarkname = ((UserInfo) object).getRemarkName();
                 }
             }else if (object instanceof SubProjectInfo){
                 img_head.setImageResource(R.mipmap.project_icon);
                 remarkname=  ((SubProjectInfo) object).getName();
             }
             // When the item is neither a UserInfo nor a SubProjectInfo, remarkname stays empty
             // and the head image is left as the reused view had it.
             RUtils.setTextView(name,remarkname,4);
        }

        return convertView;
    }



    public ArrayList<? extends UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(ArrayList<? extends UserInfo> userInfos) {
        this.userInfos = userInfos;
    }



}
