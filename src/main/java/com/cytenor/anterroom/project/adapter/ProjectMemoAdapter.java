/*
 * Lets a plain ListView show memos by using the row views and the binding of a RecyclerView
 * adapter. The setters pass the project, the memo list and the listeners on to that row adapter,
 * which does all drawing and event handling. This class only counts rows and maps ListView
 * recycling onto ViewHolders, which are kept in each row view's tag.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The memo rows for a ListView: each row is made and filled by RecycleProjectMemoAdapter, so the
 * list shows and handles memos (sign, thumbs, comments, read state) as the memo tab does.
 */
public class ProjectMemoAdapter extends BaseAdapter {
    private final RecycleProjectMemoAdapter rows;
    private List<ProjectMemoInfo> projectMemoInfos = new ArrayList<>();

    public ProjectMemoAdapter(Context context) {
        rows = new RecycleProjectMemoAdapter(context);
        // The row adapter gets a list from the start, so binding works even before
        // setProjectMemoInfo is called.
        rows.setProjectMemoInfos(projectMemoInfos);
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        rows.setProjectInfo(projectInfo);
    }

    public void setProjectMemoInfo(List<ProjectMemoInfo> projectMemoInfos) {
        // A null list becomes an empty one before it is passed on, so neither this adapter nor
        // rows is given null.
        this.projectMemoInfos = projectMemoInfos == null ? new ArrayList<ProjectMemoInfo>() : projectMemoInfos;
        rows.setProjectMemoInfos(this.projectMemoInfos);
    }

    public void setListSignListener(ListSignListener listSignListener) {
        rows.setListSignListener(listSignListener);
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        rows.setOnGetUserInfoListener(onGetUserInfoListener);
    }

    public void setLikeListener(ListLikeListener likeListener) {
        rows.setLikeListener(likeListener);
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        rows.setOnModuleStateListener(onModuleStateListener);
    }

    @Override
    public int getCount() {
        return projectMemoInfos.size();
    }

    @Override
    public ProjectMemoInfo getItem(int position) {
        return projectMemoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        if (convertView == null) {
            // Every ListView row is built as a normal memo row and never as the row adapter's
            // header.
            holder = rows.onCreateViewHolder(parent, RecycleProjectMemoAdapter.TYPE_NORMAL);
            convertView = holder.itemView;
            // The holder is stored on the view so that a recycled convertView can be bound again
            // without creating a new holder. The cast in the else branch depends on this tag.
            convertView.setTag(holder);
        } else {
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        }
        // The row adapter keeps position 0 for its list header, so memo n is its position n + 1.
        rows.onBindViewHolder(holder, position + 1);
        return convertView;
    }
}
