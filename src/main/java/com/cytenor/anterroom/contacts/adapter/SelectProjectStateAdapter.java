/*
 * Lists project states for a picker, with a synthetic "all" entry at position 0 whose value is -1,
 * followed by the supplied dictionary entries. Positions are shifted by one, so with three states
 * getCount is 4 and getItem(2) returns stateList.get(1). The row whose value equals the value
 * passed to setSelectState is drawn in blue, and the others in dark gray.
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
import com.cytenor.anterroom.common.data.Dictionary;

import java.util.ArrayList;

public class SelectProjectStateAdapter extends BaseAdapter {

    private ArrayList<Dictionary> stateList;
    private Context context;
    private Dictionary allState;
    /**
     * Defaults to 0, which getView treats as no selection, so no row is highlighted even if a
     * state has value 0; the "all" entry is matched with -1.
     */
    private int selectState;

    public SelectProjectStateAdapter(Context context, ArrayList<Dictionary> stateList){
        this.context = context;
        this.stateList = stateList;
        allState = new Dictionary();
        allState.setName(context.getString(R.string.project_state_all));
        allState.setValue(-1);
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    @Override
    public int getCount() {
        return stateList.size() + 1;
    }

    @Override
    public Dictionary getItem(int position) {
        return position == 0 ? allState : stateList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids start at 1, so the "all" entry has id 1 and the first real state has id 2.
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Dictionary state = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.firstpage_selectproejct_item, null);
        }
        TextView stateName = AbViewHolder.get(convertView, R.id.tv_project_name);
        if (selectState == 0){
            stateName.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
        }else {
            if (selectState == state.getValue()){
                stateName.setTextColor(context.getResources().getColor(R.color.common_blue));
            }else {
                stateName.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
            }
        }
        stateName.setText(state.getName());
        return convertView;
    }
}
