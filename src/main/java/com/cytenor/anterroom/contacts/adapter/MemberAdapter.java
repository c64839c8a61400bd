/*
 * Plain list adapter over a caller-supplied list of MemberInfo, giving one row per member with a
 * small head image and a display name. The list is held by reference, and the setter does not
 * notify, so the caller must call notifyDataSetChanged for a new list to show.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The members of one group: head image and name (the remark name in the group, else the nick
 * name).
 */
public class MemberAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MemberInfo> memberInfoList = new ArrayList<>();

    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setMemberInfoList(ArrayList<MemberInfo> memberInfoList) {
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.memberInfoList = memberInfoList == null ? new ArrayList<MemberInfo>() : memberInfoList;
    }

    @Override
    public int getCount() {
        return memberInfoList.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        return memberInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no row is recycled; both views are set on every call, so a reused
            // row shows the new member.
            convertView = View.inflate(context, R.layout.contacts_search_member_item, null);
        }
        ImageView head = AbViewHolder.get(convertView, R.id.head);
        TextView name = AbViewHolder.get(convertView, R.id.member_name);
        MemberInfo memberInfo = getItem(position);
        RUtils.setSmallHead(head, memberInfo.getFaceImage());
        String remarkName = memberInfo.getRemarkName();
        // A non-empty remark name replaces the nick name.
        RUtils.setTextView(name, RUtils.isEmpty(remarkName) ? memberInfo.getNickName() : remarkName, 20);
        return convertView;
    }
}
