/*
 * Lists dictionary entries, one per row, showing only each entry's name. The list is set through
 * setProjectStyles, and a null list is kept as an empty one. getItem returns the whole Dictionary,
 * so the caller can read the chosen entry by position.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels a schedule can have (dictionary entries), to pick one in a dialog; the list view
 * keeps the checked row.
 */
public class TaskLevelDialogAdapter extends BaseAdapter {
    private Context context;
    private List<Dictionary> projectStyles = new ArrayList<>();

    public TaskLevelDialogAdapter(Context context) {
        this.context = context;
    }

    public void setProjectStyles(List<Dictionary> projectStyles) {
        // Only the reference changes; the dialog shows the new entries after notifyDataSetChanged
        // is called.
        this.projectStyles = projectStyles == null ? new ArrayList<Dictionary>() : projectStyles;
    }

    @Override
    public int getCount() {
        return projectStyles.size();
    }

    @Override
    public Dictionary getItem(int position) {
        return projectStyles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays valid only while the list is not replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.task_level_item, null);
        }
        TextView tv_level_name = AbViewHolder.get(convertView, R.id.tv_level_name);
        tv_level_name.setText(getItem(position).getName());
        return convertView;
    }
}
