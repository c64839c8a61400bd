/*
 * Binds a list of projects to list rows that show each project's name over its background image.
 * setProjectInfos swaps the whole list and getView fills one recycled or new row per position,
 * reading the project at that position.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Followed projects with their background image, to pick the project shown on the home page. The
 * row is checkable, so the picked project shows checked.
 */
public class ProjectImageBgAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectInfo> projectInfos = new ArrayList<>();

    public ProjectImageBgAdapter(Context context) {
        this.context = context;
    }

    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        // A null list becomes an empty one, so getCount gives 0 instead of throwing; the caller's
        // list is kept as is, so its later changes show on the next redraw.
        this.projectInfos = projectInfos == null ? new ArrayList<ProjectInfo>() : projectInfos;
    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a project when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row's layout params from
            // XML; the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_image_bg, parent, false);
        }
        ImageView bg = AbViewHolder.get(convertView, R.id.img_project_bg);
        TextView name = AbViewHolder.get(convertView, R.id.tv_project_name);
        ProjectInfo projectInfo = getItem(position);
        name.setText(projectInfo.getName());
        RUtils.setIcon(bg, projectInfo.getBackgroundImage(), false, true);
        return convertView;
    }
}
