/*
 * Lists register types for a picker, mapping each position straight to the supplied dictionary
 * entry and using the position as the item id. The entry whose value equals the one given to
 * setSelectState is drawn in blue, and every other row in dark gray.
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

public class SelectRegisterTypeAdapter extends BaseAdapter {

    private ArrayList<Dictionary> stateList;
    private Context context;
    /**
     * Starts at 0, and 0 means nothing is selected: every row stays dark gray, including one whose
     * value is 0.
     */
    private int selectState;

    public SelectRegisterTypeAdapter(Context context, ArrayList<Dictionary> stateList){
        this.context = context;
        this.stateList = stateList;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    @Override
    public int getCount() {
        return stateList.size();
    }

    @Override
    public Dictionary getItem(int position) {
        return stateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Dictionary state = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.firstpage_selectproejct_item, null);
        }
        TextView stateName = AbViewHolder.get(convertView, R.id.tv_project_name);
        // The same view may come back recycled, so the color is set on every bind rather than only
        // for the highlighted row.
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
