/*
 * Shows each SubProjectInfo as a CheckedTextView with its name and member count. The check state
 * is left to the list view's choice mode and is not kept in this adapter.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.ArrayList;

/**
 * The groups of a project as checkable rows, for a multiple-choice list.
 */
public class ProjectGroupPickerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SubProjectInfo> projectInfos = new ArrayList<>();

    public ProjectGroupPickerAdapter(Context context) {
        this.context = context;
    }

    public void setProjectInfos(ArrayList<SubProjectInfo> projectInfos) {
        // Null becomes an empty list; a given list is kept by reference, and the caller must
        // notify the adapter after setting it.
        this.projectInfos = projectInfos == null ? new ArrayList<SubProjectInfo>() : projectInfos;
    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public SubProjectInfo getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent with attach set to false, so the layout's params apply
            // while the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_group_picker, parent, false);
        }
        CheckedTextView name = AbViewHolder.get(convertView, R.id.ctv_group_name);
        SubProjectInfo subProjectInfo = getItem(position);
        // Reads members directly, so it must not be null. Example: a group named G with 4 members
        // reads "G(4)".
        name.setText(subProjectInfo.getName() + "(" + subProjectInfo.members.size() + ")");
        return convertView;
    }
}
