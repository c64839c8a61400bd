/*
 * Binds groups and their members to an expandable list used to pick the person a project goes to.
 * Group rows show name, head count and an open or close label. Opening and closing are not done
 * here: both the group row and its arrow ask SelectMemberExpandListener to do it. Member rows show
 * head and name, and the current user's row is dimmed and ignores taps.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Groups and their members to pick the user a project is handed over to. The user himself is
 * listed but can't be picked; a picked member goes to SelectMemberExpandListener.
 */
public class TransferExpAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<GroupInfo> groupInfos = new ArrayList<>();
    /**
     * Receives open, close and member-pick events; while null, taps do nothing.
     */
    private SelectMemberExpandListener selectMemberExpandListener;

    public TransferExpAdapter(Context context) {
        this.context = context;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        // A null list becomes an empty one, so the list shows no groups.
        this.groupInfos = groupInfos == null ? new ArrayList<GroupInfo>() : groupInfos;
    }

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }

    @Override
    public int getGroupCount() {
        return groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's members list directly, so it must not be null.
        return getGroup(groupPosition).members.size();
    }

    @Override
    public GroupInfo getGroup(int groupPosition) {
        return groupInfos.get(groupPosition);
    }

    @Override
    public MemberInfo getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).members.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its index within the group, so ids repeat across groups;
        // hasStableIds returns false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contacts_search_groups_item, null);
        }
        TextView name = AbViewHolder.get(convertView, R.id.group_name);
        TextView num = AbViewHolder.get(convertView, R.id.group_num);
        TextView arrow = AbViewHolder.get(convertView, R.id.arrow);
        RelativeLayout rlt_group = AbViewHolder.get(convertView, R.id.rlt_group);
        GroupInfo groupInfo = getGroup(groupPosition);
        RUtils.setTextView(name, groupInfo.getName(), 20);
        // Label and count are joined with a colon, e.g. a group with 3 members shows the
        // people_number text, then ":3".
        num.setText(context.getText(R.string.people_number).toString() + ":" + groupInfo.members.size());
        // The arrow label follows the list's own expanded state on each redraw.
        arrow.setText(isExpanded ? R.string.close : R.string.open);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is asked to open the group first; only if it returns false is it
                // asked to close it, so the listener alone decides and tracks which state applies.
                if (selectMemberExpandListener != null && !selectMemberExpandListener.onOpenListener(groupPosition)) {
                    selectMemberExpandListener.onCloseListener(groupPosition);
                }
            }
        };
        // The header and the arrow share one toggle, so a tap on either does the same thing.
        rlt_group.setOnClickListener(toggle);
        arrow.setOnClickListener(toggle);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contacts_search_member_item, null);
        }
        TextView name = AbViewHolder.get(convertView, R.id.member_name);
        RelativeLayout rlt_member = AbViewHolder.get(convertView, R.id.rlt_member);
        ImageView head = AbViewHolder.get(convertView, R.id.head);
        final MemberInfo memberInfo = getChild(groupPosition, childPosition);
        RUtils.setSmallHead(head, memberInfo.getFaceImage());
        String remarkName = memberInfo.getRemarkName();
        // The remark name wins over the nickname whenever it is not empty.
        RUtils.setTextView(name, RUtils.isEmpty(remarkName) ? memberInfo.getNickName() : remarkName, 20);
        // The global user and his id must be set here, or this comparison throws.
        final boolean isMe = GlobalData.getInstace().user.getId().equals(memberInfo.getUserId());
        // The current user stays visible but half transparent to show he can't be picked.
        rlt_member.setAlpha(isMe ? 0.5f : 1f);
        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the user's own row are dropped, so he never reaches the listener.
                if (!isMe && selectMemberExpandListener != null) {
                    selectMemberExpandListener.onSelectMemberListener(memberInfo);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
