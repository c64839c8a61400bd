/*
 * Feeds a ListView-style picker of projects, with section headers drawn inside the rows
 * themselves. Each row shows a project's name, remark name and manager face, and its letter view
 * becomes a header when the row is the first of its section. Pinned projects form one section,
 * headed at position 0 with their total. The rest are grouped by state, named from the global
 * project-state dictionary and counted by getSectionCount. Only the first row of a section gets a
 * header, so a section stays under one header only when the list is ordered pinned first, then by
 * state.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.adapter.ProjectExpandableAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectCompanyCustomIndexableAdapter extends BaseAdapter {
    public String location = "project";
    /**
     * Must be set through setProjectInfos before use, since getCount reads it without a null
     * check.
     */
    public ArrayList<? extends ProjectInfo> projectInfos;
    public Context context;

    private ProjectExpandableAdapter.OnSetTextManagerListener onSetTextManagerListener;

    public SelectCompanyCustomIndexableAdapter(Context context){
        this.context = context;
    }

    public void setProjectInfos(ArrayList<? extends ProjectInfo> objects) {
        this.projectInfos = objects;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. Every child view is rewritten
        // below, and the letter view is always either shown or hidden, so no header leaks over
        // from a recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_picker_item,parent,false);
        }
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        TextView tv_name = AbViewHolder.get(convertView, R.id.name);
        TextView project_manager_name = AbViewHolder.get(convertView, R.id.project_manager_name);
        ImageView project_icon = AbViewHolder.get(convertView, R.id.head);


        final ProjectInfo projectInfo = projectInfos.get(position);
        int topNum = 0;
        // A pinned row gets a header only at position 0, and the count covers every pinned item in
        // the list wherever it sits.
        if (projectInfo.getIsTop() > 0) {
            if (position == 0){
                letter.setVisibility(View.VISIBLE);
                letter.setText(R.string.group_top);
                for (ProjectInfo projectInfo1 : projectInfos){
                    if (projectInfo1.getIsTop() > 0){
                        topNum = topNum + 1;
                    }
                }
                letter.append("(" + topNum + ")");
            } else {
                letter.setVisibility(View.GONE);
            }
        } else {
            int section = projectInfo.getState();
            // A non-pinned row shows a header only when its own index is the first non-pinned
            // index for its state. For a state missing from the dictionary, the header text stays
            // #.
            if(position == getPositionForState(section)){
                letter.setVisibility(View.VISIBLE);
                letter.setText("#");
                for (Dictionary dictionary : GlobalData.getInstace().projectStates){
                    if (dictionary.getValue() == section){
                        letter.setText(dictionary.getName());
                        break;
                    }
                }
                letter.append("(" + getSectionCount(section) +  ")");
            }else{
                letter.setVisibility(View.GONE);
            }
        }
        for (Dictionary dictionary : GlobalData.getInstace().projectStates){
            if (projectInfos.get(position).getState() == dictionary.getValue()){
                dictionary.getName();
                break;
            }
        }

        RUtils.setTextView(tv_name,  projectInfos.get(position).getProjectName());
        RUtils.setTextView(project_manager_name, projectInfos.get(position).getRemarkName());
        RUtils.setSmallHead(project_icon,projectInfo.getManagerUserFaceImage());
        return convertView;
    }

    /**
     * 取得state首次出现的位置（非置顶项），没有则返回-1
     */
    public int getPositionForState(int section) {
        // The state is first looked up in the dictionary. A known state returns the first
        // non-pinned item with exactly that state. An unknown state returns the first non-pinned
        // item whose state is unknown, so all unknown states share one # section. For example,
        // with dictionary values 1 and 2 and non-pinned states 1, 1, 5, 7, a call with 7 returns
        // 2, so row 3 shows no header.
        Dictionary category = null;
        for (Dictionary dictionary1 : GlobalData.getInstace().projectStates){
            if (dictionary1.getValue() == section){
                category = dictionary1;
                break;
            }
        }
        if (category != null) {
            for (int i = 0; i < getCount(); i++) {
                int statel = projectInfos.get(i).getState();
                if (statel == section && projectInfos.get(i).getIsTop() == 0) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < getCount(); i++) {
                int statel = projectInfos.get(i).getState();
                // Reset for each item so a dictionary match found for the previous item does not
                // carry over.
                category = null;
                if (projectInfos.get(i).getIsTop() == 0){
                    for (Dictionary dictionary2 : GlobalData.getInstace().projectStates) {
                        if (dictionary2.getValue() == statel) {
                            category = dictionary2;
                            break;
                        }
                    }
                    if (category == null) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Counts the section that getPositionForState locates, by the same rule. A known state counts
     * the non-pinned items with that state; an unknown state counts every non-pinned item whose
     * state is unknown. With values 1 and 2 and states 1, 1, 5, 7, state 1 counts 2, and state 5
     * or 7 also counts 2. An empty list gives 0.
     */
    public int getSectionCount(int section) {
        int count = 0;
        Dictionary category = null;
        for (Dictionary dictionary1 : GlobalData.getInstace().projectStates){
            if (dictionary1.getValue() == section){
                category = dictionary1;
                break;
            }
        }

        if (category != null) {
            for (int i = 0; i < getCount(); i++) {
                int statel = projectInfos.get(i).getState();
                if (statel == section && projectInfos.get(i).getIsTop() == 0) {
                    count = count + 1;
                }
            }
        } else {
            for (int i = 0; i < getCount(); i++) {
                int statel = projectInfos.get(i).getState();
                category = null;
                if (projectInfos.get(i).getIsTop() == 0){
                    for (Dictionary dictionary2 : GlobalData.getInstace().projectStates) {
                        if (dictionary2.getValue() == statel) {
                            category = dictionary2;
                            break;
                        }
                    }
                    if (category == null) {
                        count = count + 1;
                    }
                }
            }
        }
        return count;
    }
}
