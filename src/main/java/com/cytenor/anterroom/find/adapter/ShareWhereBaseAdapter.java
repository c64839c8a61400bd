/*
 * Lists groups of a single kind as share targets, and also holds the showHead rule that
 * ReceiverHeaderGvAdapter uses for its receiver heads. The owner sets the group list and a click
 * listener; getView binds each recycled row to its group and installs a fresh click handler that
 * passes that group to the listener.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.find.listener.OnGroupClickListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Groups of one kind (chat groups, projects, companies, departments) to share to; a tap on a row
 * goes to the OnGroupClickListener.
 */
public class ShareWhereBaseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null, as setGroupInfos replaces null with an empty list; the wildcard lets a list of
     * any GroupInfo subtype be shown.
     */
    private ArrayList<? extends GroupInfo> groupInfos = new ArrayList<>();
    private OnGroupClickListener onGroupClickListener;

    public ShareWhereBaseAdapter(Context context) {
        this.context = context;
    }

    public void setGroupInfos(ArrayList<? extends GroupInfo> groupInfos) {
        this.groupInfos = groupInfos == null ? new ArrayList<GroupInfo>() : groupInfos;
    }

    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    /** A group's kind icon, or the person's head. */
    static void showHead(ImageView head, boolean isGroup, Constant.GROUP_TYPE groupType, String headImage) {
        // A non-group loads the person's head from headImage; for groups headImage is not read and
        // the icon depends on groupType alone. Any type other than project, department or company,
        // null included, falls to the chat-group icon.
        if (!isGroup) {
            RUtils.setSmallHead(head, headImage);
        } else if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
            head.setImageResource(R.mipmap.show_project);
        } else if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
            head.setImageResource(R.mipmap.department_icon);
        } else if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
            head.setImageResource(R.mipmap.company_icon);
        } else {
            head.setImageResource(R.mipmap.group_chat_icon);
        }
    }

    @Override
    public int getCount() {
        return groupInfos.size();
    }

    @Override
    public GroupInfo getItem(int position) {
        return groupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_where_recent, parent, false);
        }
        View row = AbViewHolder.get(convertView, R.id.rlt_recent);
        ImageView head = AbViewHolder.get(convertView, R.id.iv_recent_head);
        TextView name = AbViewHolder.get(convertView, R.id.tv_recent_name);
        View check = AbViewHolder.get(convertView, R.id.cb_recent_select);
        // Rows here have no selection, so the checkbox is hidden again on every bind of a recycled
        // row.
        check.setVisibility(View.GONE);
        final GroupInfo groupInfo = getItem(position);
        // Always drawn as a group, so the null head image is never read.
        showHead(head, true, groupInfo.getGroupType(), null);
        RUtils.setTextView(name, groupInfo.getName(), 20);
        // Set anew on every bind so a recycled row calls back with its current group, not the one
        // it showed before; the listener's boolean result is ignored and with no listener a tap
        // does nothing.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupClickListener != null) {
                    onGroupClickListener.onGroupClickListener(groupInfo);
                }
            }
        });
        return convertView;
    }
}
