/*
 * Backs an expandable search-result list where each group is a GroupInfo (friends, group chats,
 * companies, designer spaces or projects) and each child is a UserInfo. The group type decides the
 * child source: friendInfos for the friend group, members for all others. It also decides the
 * header's label, icon and people count. Tapping a header opens a space's detail screen or a group
 * chat; tapping the arrow hands the position to a ContactsSearchExpandlistener. setGroupInfos must
 * be called before display, because the count methods read the list without a null check.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.ContactsSearchExpandlistener;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class ContactsSearchExpAdapter extends BaseExpandableListAdapter {
    public Context context;
    /**
     * Each element's getGroupType selects which of its lists supplies children.
     */
    private ArrayList<GroupInfo> groupInfos;
    private ContactsSearchExpandlistener contactsSearchExpandlistener;

    public ContactsSearchExpAdapter(Context context)
    {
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
        return groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Friend groups count friendInfos and every other type counts members, so each type needs
        // its own list to be non-null.
        return (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND)? groupInfos.get(groupPosition).friendInfos.size() : groupInfos.get(groupPosition).members.size();
    }

    @Override
    public GroupInfo getGroup(int groupPosition) {
        return  groupInfos.get(groupPosition);
    }

    @Override
    public UserInfo getChild(int groupPosition, int childPosition) {
        // Uses the same type split as getChildrenCount, so child positions index the same list
        // that was counted.
        return (getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND)? groupInfos.get(groupPosition).friendInfos.get(childPosition) : groupInfos.get(groupPosition).members.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids carry no meaning across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Header views are reused; AbViewHolder.get looks up each child view inside convertView.
        if(convertView == null)
        {
            convertView =  View.inflate(context, R.layout.contacts_search_groups_item, null);
        }
        TextView name = AbViewHolder.get(convertView,R.id.group_name);
        TextView num = AbViewHolder.get(convertView,R.id.group_num);
        TextView arrow = AbViewHolder.get(convertView,R.id.arrow);
        RelativeLayout rlt_group =  AbViewHolder.get(convertView,R.id.rlt_group);

        // A new listener is attached on every bind so that a recycled header acts on its current
        // groupPosition rather than the one it was first built for.
        rlt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupInfo groupInfo = getGroup(groupPosition);
                // A space group is cast to SpaceInfo to read its id, so a GROUP_TYPE_SPACE entry
                // must actually be a SpaceInfo instance.
                if( groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_SPACE)
                {
                    Intent intent=new Intent(context,SpaceInfoActivity.class);

                    intent.putExtra("spaceId",((SpaceInfo)groupInfo).getSpaceId());
                    context.startActivity(intent);
                }
                else if(groupInfo.getGroupType() != Constant.GROUP_TYPE.GROUP_TYPE_FRIEND)
                {
                    // The chat starts from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is added, as Android requires outside an activity
                    // context. Friend groups match neither branch and do nothing on tap.
                    Intent intent = new Intent(MyApplication.getInstance(), ChatNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupID",groupInfo.getTXGroupId());
                    intent.putExtra("groupName",groupInfo.getName());
                    MyApplication.getInstance().startActivity(intent);
                }
            }
        });

        // The arrow text mirrors the current expanded state each time the header is rebound.
        if(isExpanded){
            arrow.setText(R.string.close);
        }else {
            arrow.setText(R.string.open);
        }

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactsSearchExpandlistener!=null){
                    // onOpenListener is asked first; only when it returns false is onCloseListener
                    // called for the same position. Nothing happens if no listener is set.
                    if (!contactsSearchExpandlistener.onOpenListener(groupPosition)) {
                        contactsSearchExpandlistener.onCloseListener(groupPosition);
                    }
                }
            }
        });
        // Each type gets its own label, icon and member count; a type matching none of these
        // branches keeps whatever the reused view last showed. The friend group shows a fixed
        // label, while the others append a dash and the group's name, e.g. the company label, "-",
        // then the company name.
        if( getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND)
        {
            name.setText(R.string.contacts);
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" + getGroup(groupPosition).friendInfos.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.friend_icon), null, null, null);
        }
        else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
        {
            name.setText(MyApplication.getInstance().getText(R.string.group_chat).toString() + "-"+getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" +  getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.group_chat_icon), null, null, null);
        }
        else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
        {
            name.setText(MyApplication.getInstance().getText(R.string.company).toString() + "-" + getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" +  getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.company_icon), null, null, null);
        }
        else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_SPACE)
        {
            name.setText(MyApplication.getInstance().getText(R.string.designer_space).toString() + "-" + getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" +  getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.designer_space_icon), null, null, null);

        }else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
            name.setText(MyApplication.getInstance().getText(R.string.project).toString() + "-" + getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString() + ":" +  getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.project_icon), null, null, null);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView =  View.inflate(context, R.layout.contacts_search_member_item, null);
        }
        TextView name = AbViewHolder.get(convertView,R.id.member_name);
        RelativeLayout layout =  AbViewHolder.get(convertView,R.id.rlt_member);
        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        final UserInfo userInfo = getChild(groupPosition, childPosition);
        RUtils.setSmallHead(img_head, userInfo.getFaceImage());

        // The remark name wins over the nickname; if both are empty the text is cleared explicitly
        // so a reused row does not show a previous member's name.
        String nickname = getChild(groupPosition,childPosition).getNickName();
        String remarkname = getChild(groupPosition,childPosition).getRemarkName();

        if(!Util.isEmpty(remarkname)){
            name.setText(remarkname);
        }else {
            if (!Util.isEmpty(nickname)){
                name.setText(nickname);
            }else {
                name.setText("");
            }
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so the list can deliver child click events to its own
        // listeners.
        return true;
    }


    public ContactsSearchExpandlistener getContactsSearchExpandlistener() {
        return contactsSearchExpandlistener;
    }

    /**
     * Must be set for the arrow in group headers to do anything.
     */
    public void seContactsSearchExpandlistener(ContactsSearchExpandlistener contactsSearchExpandlistener) {
        this.contactsSearchExpandlistener = contactsSearchExpandlistener;
    }

}
