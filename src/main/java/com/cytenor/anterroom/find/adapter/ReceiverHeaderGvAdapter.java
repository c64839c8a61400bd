/*
 * Feeds a grid of small heads, one per share receiver, from a list set by setRecentEntities;
 * getView reuses recycled cells and hands each receiver's group flag, group kind and head image to
 * ShareWhereBaseAdapter.showHead, which picks the picture.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;

import java.util.ArrayList;

/**
 * The heads of the people and groups a share goes to, in the send dialog.
 */
public class ReceiverHeaderGvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: it starts empty and setRecentEntities swaps null for an empty list, so getCount
     * can always call size.
     */
    private ArrayList<RecommendCommonInfo> recentEntities = new ArrayList<>();

    public ReceiverHeaderGvAdapter(Context context) {
        this.context = context;
    }

    public void setRecentEntities(ArrayList<RecommendCommonInfo> recentEntities) {
        // Keeps the caller's list itself, not a copy, and does not notify; the grid shows a change
        // only after the owner calls notifyDataSetChanged.
        this.recentEntities = recentEntities == null ? new ArrayList<RecommendCommonInfo>() : recentEntities;
    }

    @Override
    public int getCount() {
        return recentEntities.size();
    }

    @Override
    public RecommendCommonInfo getItem(int position) {
        return recentEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the grid as parent but not attached to it, so the cell's layout params
            // are resolved against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatroom_header_item, parent, false);
        }
        ImageView head = AbViewHolder.get(convertView, R.id.iv_avatar);
        ShareWhereBaseAdapter.showHead(head, getItem(position).getIsGroupMsg(), getItem(position).getGroupType(),
                getItem(position).getHeaderImage());
        return convertView;
    }
}
