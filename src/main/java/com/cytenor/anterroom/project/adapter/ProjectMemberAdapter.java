/*
 * Shows each member of a list as a row with a small avatar and the remark name. The list is handed
 * in through setMemberInfos and read by position in getItem and getView. A null list is kept as an
 * empty one, so getCount never fails on it.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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
import java.util.List;

/**
 * The members of a project group to pick one from; the list view keeps the checked row and the
 * row's check mark follows it.
 */
public class ProjectMemberAdapter extends BaseAdapter {
    private Context context;
    private List<MemberInfo> memberInfos = new ArrayList<>();

    public ProjectMemberAdapter(Context context) {
        this.context = context;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        // Only the reference is replaced; the rows on screen change once notifyDataSetChanged is
        // called on this adapter.
        this.memberInfos = memberInfos == null ? new ArrayList<MemberInfo>() : memberInfos;
    }

    @Override
    public int getCount() {
        return memberInfos.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        return memberInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no convertView to reuse. A recycled row is
            // filled in again below, so both the avatar and the name must be set on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.permission_white_item, null);
        }
        MemberInfo memberInfo = getItem(position);
        ImageView member_head = AbViewHolder.get(convertView, R.id.member_head);
        TextView member_name = AbViewHolder.get(convertView, R.id.member_name);
        RUtils.setSmallHead(member_head, memberInfo.getFaceImage());
        member_name.setText(memberInfo.getRemarkName());
        return convertView;
    }
}
