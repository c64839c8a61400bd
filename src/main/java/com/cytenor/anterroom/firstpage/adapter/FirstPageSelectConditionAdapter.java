/*
 * Shows each filter condition as a row and marks those contained in selectCondition, so several
 * rows can be marked at once. The owner changes the selection through the list from
 * getSelectCondition or by setting a new one, and the marks follow on the next redraw, since
 * getView rebuilds every row's text, color and background from that list.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;

import java.util.ArrayList;

/**
 * Filter conditions of which several can be on at once; the ones in selectCondition are marked.
 */
public class FirstPageSelectConditionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> conditions = new ArrayList<String>();
    private ArrayList<String> selectCondition = new ArrayList<String>();

    public FirstPageSelectConditionAdapter(Context context) {
        this.context = context;
    }

    public void setConditions(ArrayList<String> conditions) {
        // Stored as given; null is allowed and shows no rows.
        this.conditions = conditions;
    }

    public ArrayList<String> getSelectCondition() {
        // Returns the live list, not a copy, so edits by the caller change what getView marks.
        return selectCondition;
    }

    public void setSelectCondition(ArrayList<String> selectCondition) {
        this.selectCondition = selectCondition;
    }

    @Override
    public int getCount() {
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public String getItem(int position) {
        return conditions.get(position);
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
        String condition = getItem(position);
        // Matched with equals, so equal condition strings are marked together; a null selection
        // marks none.
        boolean selected = selectCondition != null && selectCondition.contains(condition);
        // Text, color and background are all set in both cases so a recycled row keeps nothing
        // from its earlier item; a chosen row reads √ followed by the condition.
        tv_project_name.setText(selected ? "\u221A" + condition : condition);
        tv_project_name.setTextColor(context.getResources().getColor(selected ? R.color.red : R.color.calendar_text_black_color));
        convertView.setBackgroundResource(selected ? R.drawable.firstpage_selected_shape : R.drawable.firstpage_select_selector);
        return convertView;
    }
}
