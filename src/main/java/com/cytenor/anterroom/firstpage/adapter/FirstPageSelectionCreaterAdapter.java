/*
 * Lists people for a single-choice filter and marks the one whose id equals the selected person's.
 * The caller sets the list and the choice, and each getView rebuilds a row's text, color and
 * background so recycled rows carry nothing over.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * People to filter by (creator, member); the first row is usually "All" with id "-1". The chosen row is marked with a check and the selected look.
 */
public class FirstPageSelectionCreaterAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> userInfos = new ArrayList<UserInfo>();
    private UserInfo selectUserInfo;

    public FirstPageSelectionCreaterAdapter(Context context) {
        this.context = context;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        // Stored as given; null shows no rows.
        this.userInfos = userInfos;
    }

    public void setSelectUserInfo(UserInfo selectUserInfo) {
        this.selectUserInfo = selectUserInfo;
    }


    @Override
    public int getCount() {
        return userInfos == null ? 0 : userInfos.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return userInfos.get(position);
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
        UserInfo item = getItem(position);
        // Shows the remark name, or the nick name when the remark name is empty.
        String text = RUtils.isEmpty(item.getRemarkName()) ? item.getNickName() : item.getRemarkName();
        // Compared by id, not by object, so a selected UserInfo taken from another list still
        // matches; a null selection or a selection with a null id marks no row.
        if (selectUserInfo != null && selectUserInfo.getId() != null && selectUserInfo.getId().equals(item.getId())) {
            // A chosen row reads √ before its name, in red, on the selected background.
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
