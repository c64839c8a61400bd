/*
 * Binds the project managers to rows of nicknames and colours the row whose nickname equals the
 * selected manager's name blue and all others dark gray. setSelectCreater stores that name only,
 * so the list must be redrawn to show a new pick.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The project managers to filter the project list by; the row whose name is the selected
 * manager is shown blue.
 */
public class SelectCreaterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProjectManagerUserInfo> managerUserInfos;
    /**
     * Nickname of the selected manager; null or empty means no row is highlighted.
     */
    private String selectCreater;

    public SelectCreaterAdapter(Context context, ArrayList<ProjectManagerUserInfo> managerUserInfos) {
        this.context = context;
        // A null list becomes an empty one, so getCount is 0 and nothing is drawn.
        this.managerUserInfos = managerUserInfos == null ? new ArrayList<ProjectManagerUserInfo>() : managerUserInfos;
    }

    public void setSelectCreater(String selectCreater) {
        this.selectCreater = selectCreater;
    }

    @Override
    public int getCount() {
        return managerUserInfos.size();
    }

    @Override
    public ProjectManagerUserInfo getItem(int position) {
        return managerUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout params from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.firstpage_selectproejct_item, null);
        }
        TextView name = AbViewHolder.get(convertView, R.id.tv_project_name);
        ProjectManagerUserInfo managerUserInfo = getItem(position);
        // Matching is by nickname, so every manager with that nickname is highlighted; for
        // example, with "Li" selected, each row named "Li" turns blue.
        boolean selected = !RUtils.isEmpty(selectCreater) && selectCreater.equals(managerUserInfo.getNickName());
        // The colour is set on every bind, because a recycled row would otherwise keep the
        // previous row's colour.
        name.setTextColor(context.getResources().getColor(selected ? R.color.common_blue : R.color.font_dark_gray));
        name.setText(managerUserInfo.getNickName());
        return convertView;
    }
}
