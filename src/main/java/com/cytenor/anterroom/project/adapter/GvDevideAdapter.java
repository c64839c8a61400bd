/*
 * Grid adapter over a list of channel info entries that picks one of two cell layouts by how many
 * entries there are. With a single entry, the cell shows name, device model, a status text and an
 * icon. With more entries, each cell shows only the name and an online or offline icon. The list
 * must be set through setChannelInfos before the grid queries the adapter, because count, items
 * and types all read it directly.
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
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;

import java.util.List;

public class GvDevideAdapter extends BaseAdapter {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_MORE = 1;
    private Context context;
    private List<ChannelInfo> channelInfos;

    public GvDevideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the list size, not the position, so all rows share one type. For
        // example, 1 entry gives TYPE_ONE and 3 entries give TYPE_MORE for all three.
        return channelInfos.size() <= 1 ? TYPE_ONE : TYPE_MORE;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, so the grid recycles views only within the layout they were inflated from.
        return 2;
    }

    public List<ChannelInfo> getChannelInfos() {
        return channelInfos;
    }

    public void setChannelInfos(List<ChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
    }

    @Override
    public int getCount() {
        return channelInfos.size();
    }

    @Override
    public ChannelInfo getItem(int position) {
        return channelInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no stable identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelInfo c = getItem(position);
        if (getItemViewType(position) == TYPE_ONE) {
            if (convertView == null) {
                // Inflated with a null parent, so the item root's layout parameters are not
                // resolved against the grid.
                convertView = LayoutInflater.from(context).inflate(R.layout.owner_device_one_item, null);
            }
            ImageView off_line = (ImageView) AbViewHolder.get(convertView, R.id.iv_off_line);
            TextView device_name = (TextView) AbViewHolder.get(convertView, R.id.device_name);
            TextView device_code = (TextView) AbViewHolder.get(convertView, R.id.device_code);
            TextView device_state = (TextView) AbViewHolder.get(convertView, R.id.device_state);
            device_name.setText(c.getName());
            device_code.setText(c.getDeviceModel());
            // Any state other than Online is shown as abnormal with the offline icon.
            if (c.getState() == ChannelInfo.ChannelState.Online) {
                device_state.setText("状态：正常");
                off_line.setImageResource(R.drawable.ic_video_grid);
            } else {
                device_state.setText("状态：异常");
                off_line.setImageResource(R.mipmap.video_off_icon);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.owner_device_more_item, null);
            }
            ImageView off_line = (ImageView) AbViewHolder.get(convertView, R.id.iv_off_line);
            TextView device_name = (TextView) AbViewHolder.get(convertView, R.id.device_name);
            // Same online rule as the single layout, without the status text.
            if (c.getState() == ChannelInfo.ChannelState.Online) {
                off_line.setImageResource(R.drawable.ic_video_grid);
            } else {
                off_line.setImageResource(R.mipmap.video_off_icon);
            }
            device_name.setText(c.getName());
        }
        return convertView;
    }
}
