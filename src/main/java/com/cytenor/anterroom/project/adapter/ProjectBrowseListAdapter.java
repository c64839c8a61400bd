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
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Log entries of an item (who viewed or shared it, and when).
 */
public class ProjectBrowseListAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectLogInfo> logInfos = new ArrayList<>();

    public ProjectBrowseListAdapter(Context context) {
        this.context = context;
    }

    public void setLogInfos(List<ProjectLogInfo> logInfos) {
        this.logInfos = logInfos == null ? new ArrayList<ProjectLogInfo>() : logInfos;
    }

    @Override
    public int getCount() {
        return logInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return logInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_log_item, null);
        }
        ProjectLogInfo logInfo = logInfos.get(position);
        ImageView member_head = AbViewHolder.get(convertView, R.id.member_head);
        TextView member_name = AbViewHolder.get(convertView, R.id.member_name);
        TextView tv_log_date = AbViewHolder.get(convertView, R.id.tv_log_date);
        RUtils.setSmallHead(member_head, logInfo.getFaceImage());
        member_name.setText(logInfo.getRemarkName());
        tv_log_date.setText(Utils.secondToDateTime(logInfo.getCreateDate()));
        return convertView;
    }
}
