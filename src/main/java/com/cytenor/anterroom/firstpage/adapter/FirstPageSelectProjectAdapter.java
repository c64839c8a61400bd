/*
 * Lists ProjectInfo entries for picking a project and highlights the entry that is currently
 * selected. The caller supplies the list and the current selection through setters. getView
 * compares each row's id with selectProjectInfo's id and styles the row to match. A change of
 * selection shows up only after the rows are rebound, for example through notifyDataSetChanged.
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

import java.util.List;

public class FirstPageSelectProjectAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectInfo> projectInfoArrayList;
    /**
     * Matched by id rather than by reference, so a different object with the same id still counts
     * as selected; null leaves every row unhighlighted.
     */
    private ProjectInfo selectProjectInfo;
    private boolean all;
    public FirstPageSelectProjectAdapter(Context context) {
        this.context=context;
    }

    public boolean isAll() {
        return all;
    }
    public void setAll(boolean all) {
        this.all = all;
    }

    public List<ProjectInfo> getProjectInfoArrayList() {
        return projectInfoArrayList;
    }

    public void setProjectInfoArrayList(List<ProjectInfo> projectInfoArrayList) {
        this.projectInfoArrayList = projectInfoArrayList;
    }

    public ProjectInfo getSelectProjectInfo() {
        return selectProjectInfo;
    }

    public void setSelectProjectInfo(ProjectInfo selectProjectInfo) {
        this.selectProjectInfo = selectProjectInfo;
    }


    @Override
    public int getCount() {
        // Precondition: setProjectInfoArrayList must have been called, since the size is read
        // directly.
        return projectInfoArrayList.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context,R.layout.firstpage_selectproejct_item,null);
        }

        ProjectInfo projectInfo=getItem(position);

        TextView tv_project_name=(TextView) AbViewHolder.get(convertView,R.id.tv_project_name);

        String projectName=projectInfo.getName();

        // equals is called on the selected project's id, so that id must be non-null whenever a
        // selection is set.
        if(selectProjectInfo!=null&&selectProjectInfo.getId().equals(projectInfo.getId())){//当前选中的项目
            // For example, a project named "Alpha" is shown as "√Alpha".
            projectName="√"+projectName;
            tv_project_name.setTextColor(context.getResources().getColor(R.color.red));
            convertView.setBackgroundResource(R.drawable.firstpage_selected_shape);
        }else{
            tv_project_name.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            convertView.setBackgroundResource(R.drawable.firstpage_select_selector);
        }

        tv_project_name.setText(projectName);
        return convertView;
    }
}
