package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.contacts.View.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of an item in groups (one per attachment kind): the group's name above a grid of its
 * files, with an add cell when canAdd. A tap on a grid cell goes to the listener with the group,
 * its grid and the grid's adapter.
 */
public class ProjectFileGroupAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClickListener(List<ProjectFileInfo> projectFileInfos, int position, MyGridView gv_memo_files,
                                 ProjectFileGroup projectFileGroup, ImageServicePathGridAdapter imageServicePathGridAdapter);
    }

    private Context context;
    private List<ProjectFileGroup> companyAppGroups = new ArrayList<>();
    private boolean canAdd;
    private OnItemClickListener onItemClickListener;

    public ProjectFileGroupAdapter(Context context) {
        this.context = context;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public void setCompanyAppGroups(List<ProjectFileGroup> companyAppGroups) {
        this.companyAppGroups = companyAppGroups == null ? new ArrayList<ProjectFileGroup>() : companyAppGroups;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return companyAppGroups.size();
    }

    @Override
    public ProjectFileGroup getItem(int position) {
        return companyAppGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_file_group_item, null);
        }
        final ProjectFileGroup group = getItem(position);
        TextView tv_group_name = AbViewHolder.get(convertView, R.id.tv_group_name);
        final MyGridView gv_group_files = AbViewHolder.get(convertView, R.id.gv_group_files);
        tv_group_name.setText(group.getName());
        final ImageServicePathGridAdapter gridAdapter = new ImageServicePathGridAdapter(context, canAdd);
        gridAdapter.setImagePaths(group.getProjectFileInfos());
        gv_group_files.setAdapter(gridAdapter);
        gv_group_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(group.getProjectFileInfos(), position, gv_group_files, group, gridAdapter);
                }
            }
        });
        return convertView;
    }
}
