/*
 * Lists projects for a single-choice filter and marks the project whose id equals the selected
 * one's. The caller sets the list and the choice; getView redraws text, color and background of
 * each recycled row from the current choice, so no row keeps an earlier mark.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects to filter the blackboard by. The chosen row is marked with a check and the selected look.
 */
public class FirstPageSelectionProjectAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectInfo> projectInfoArrayList = new ArrayList<ProjectInfo>();
    private ProjectInfo selectProjectInfo;

    public FirstPageSelectionProjectAdapter(Context context) {
        this.context = context;
    }

    public void setProjectInfoArrayList(List<ProjectInfo> projectInfoArrayList) {
        // Stored as given; null shows no rows.
        this.projectInfoArrayList = projectInfoArrayList;
    }

    /**
     * Null clears the mark on the next redraw.
     */
    public void setSelectProjectInfo(ProjectInfo selectProjectInfo) {
        this.selectProjectInfo = selectProjectInfo;
    }


    @Override
    public int getCount() {
        return projectInfoArrayList == null ? 0 : projectInfoArrayList.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.firstpage_selectproejct_item, null);
        }
        TextView tv_project_name = AbViewHolder.get(convertView, R.id.tv_project_name);
        ProjectInfo item = getItem(position);
        String text = item.getName();
        // Compared by id, so a ProjectInfo taken from another list still matches; a null selection
        // or a null selected id marks nothing.
        if (selectProjectInfo != null && selectProjectInfo.getId() != null && selectProjectInfo.getId().equals(item.getId())) {
            // A chosen row reads √ before the project name, in red, on the selected background.
            text = "\u221A" + text;
            tv_project_name.setTextColor(context.getResources().getColor(R.color.red));
            convertView.setBackgroundResource(R.drawable.firstpage_selected_shape);
        } else {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            convertView.setBackgroundResource(R.drawable.firstpage_select_selector);
        }
        // Set after the branch so the text carries the mark only for the chosen row.
        tv_project_name.setText(text);
        return convertView;
    }
}
