/*
 * Serves an expandable list of GroupInfo rows, whose children are each group's members list. A
 * group row shows its name, its member count and an open or close label from the expanded state,
 * with a highlight for the current group. A member row shows the head image and the remark or nick
 * name. Every click goes to the GroupExpandListener, which may be unset, and expanding or
 * collapsing is left to it.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.contacts.Listener.GroupExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Groups (chat groups, project groups, spaces) as expandable rows, each opening to its members.
 * A tap on a group, on its arrow or on a member goes to the GroupExpandListener. The group whose
 * id (or space id) is groupId is shown highlighted.
 */
public class GroupExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Any GroupInfo subtype, such as SpaceInfo, may be held here; a given list is kept by
     * reference and null becomes empty.
     */
    private ArrayList<? extends GroupInfo> groupInfos = new ArrayList<>();
    private GroupExpandListener groupExpandListener;
    /**
     * Id of the group to highlight; null or empty highlights none.
     */
    private String groupId;

    public GroupExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setGroupInfos(ArrayList<? extends GroupInfo> groupInfos) {
        this.groupInfos = groupInfos == null ? new ArrayList<GroupInfo>() : groupInfos;
    }

    public void setGroupExpandListener(GroupExpandListener groupExpandListener) {
        this.groupExpandListener = groupExpandListener;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getGroupCount() {
        return groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the members field directly, so each group needs a non-null members list.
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
        // Positions serve as ids, in line with hasStableIds returning false, so ids shift when the
        // list changes.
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

    private boolean isCurrent(GroupInfo groupInfo) {
        // A space matches on its space id or on its own id; other groups match on their own id
        // only.
        if (RUtils.isEmpty(groupId)) {
            return false;
        }
        if (groupInfo instanceof SpaceInfo && groupId.equals(((SpaceInfo) groupInfo).getSpaceId())) {
            return true;
        }
        return groupId.equals(groupInfo.getId());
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
        final GroupInfo groupInfo = getGroup(groupPosition);

        RUtils.setTextView(name, groupInfo.getName(), 20);
        // Label text, a colon, then the size. Example: five members show the label followed by
        // ":5".
        num.setText(context.getText(R.string.people_number).toString() + ":" + groupInfo.members.size());
        // The label follows the isExpanded value from the list view; no expanded state is kept
        // here.
        arrow.setText(isExpanded ? R.string.close : R.string.open);
        // The current group is light blue and the rest white; this is set on every call because
        // rows are reused.
        rlt_group.setBackgroundColor(isCurrent(groupInfo) ? Color.rgb(0xEA, 0xF3, 0xFD) : Color.WHITE);

        rlt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupExpandListener != null) {
                    groupExpandListener.onGroupClickListener(groupInfo);
                }
            }
        });
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the listener to open the group first, and calls onCloseListener only when
                // onOpenListener returns false, so one tap toggles by the listener's own answer.
                if (groupExpandListener != null && !groupExpandListener.onOpenListener(groupPosition)) {
                    groupExpandListener.onCloseListener(groupPosition);
                }
            }
        });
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
        // A non-empty remark name wins over the nick name.
        RUtils.setTextView(name, RUtils.isEmpty(remarkName) ? memberInfo.getNickName() : remarkName, 20);
        rlt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupExpandListener != null) {
                    groupExpandListener.onChildClickListener(memberInfo);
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
