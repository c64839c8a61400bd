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
 * The members of a project group to pick for the white list (who may see an item). The list view
 * keeps the checked rows (multiple choice); the row's check mark follows it. The item's creator
 * always sees it, so that row can't be picked.
 */
public class PermissionWhiteAdapter extends BaseAdapter {
    private Context context;
    private int itemLayout;
    private List<MemberInfo> memberInfos = new ArrayList<>();
    private String createUserId = "";

    public PermissionWhiteAdapter(Context context) {
        this(context, R.layout.permission_white_item);
    }

    protected PermissionWhiteAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos == null ? new ArrayList<MemberInfo>() : memberInfos;
        notifyDataSetChanged();
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId == null ? "" : createUserId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memberInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return memberInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !createUserId.equals(memberInfos.get(position).getUserId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, null);
        }
        MemberInfo memberInfo = memberInfos.get(position);
        ImageView member_head = AbViewHolder.get(convertView, R.id.member_head);
        TextView member_name = AbViewHolder.get(convertView, R.id.member_name);
        RUtils.setSmallHead(member_head, memberInfo.getFaceImage());
        String name = memberInfo.getRemarkName();
        if (!isEnabled(position)) {
            name = name + "（" + context.getString(R.string.creater) + "）";
        }
        member_name.setText(name);
        convertView.setEnabled(isEnabled(position));
        return convertView;
    }
}
