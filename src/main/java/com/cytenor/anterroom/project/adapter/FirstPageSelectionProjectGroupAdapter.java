package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Project groups to filter a list by; the first row is "All" with id "-1". The chosen group is
 * marked with a check and the selected look.
 */
public class FirstPageSelectionProjectGroupAdapter extends BaseAdapter {
    private Context context;
    private List<SubProjectInfo> subProjectInfos = new ArrayList<>();
    private SubProjectInfo selectSubProjectInfo;

    public FirstPageSelectionProjectGroupAdapter(Context context) {
        this.context = context;
    }

    public void setSubProjectInfos(List<SubProjectInfo> subProjectInfos) {
        this.subProjectInfos = subProjectInfos;
    }

    public void setSelectSubProjectInfo(SubProjectInfo selectSubProjectInfo) {
        this.selectSubProjectInfo = selectSubProjectInfo;
    }

    @Override
    public int getCount() {
        return subProjectInfos == null ? 0 : subProjectInfos.size();
    }

    @Override
    public SubProjectInfo getItem(int position) {
        return subProjectInfos.get(position);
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
        SubProjectInfo item = getItem(position);
        String text = item.getName();
        if (selectSubProjectInfo != null && selectSubProjectInfo.getId().equals(item.getId())) {
            text = "\u221A" + text;
            tv_project_name.setTextColor(context.getResources().getColor(R.color.red));
            convertView.setBackgroundResource(R.drawable.firstpage_selected_shape);
        } else {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            convertView.setBackgroundResource(R.drawable.firstpage_select_selector);
        }
        tv_project_name.setText(text);
        return convertView;
    }
}
