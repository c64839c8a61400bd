/*
 * Lists plain text choices for a single-choice filter and marks the row equal to selectReadString.
 * Each getView resets text, color and background, so a recycled row shows only its current state.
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
import java.util.List;

/**
 * Rows of plain choices (read state, date range ...). The chosen row is marked with a check and the selected look.
 */
public class FirstPageSelectionReadAdapter extends BaseAdapter {
    private Context context;
    private List<String> readList = new ArrayList<String>();
    private String selectReadString;

    public FirstPageSelectionReadAdapter(Context context) {
        this.context = context;
    }

    public void setReadList(List<String> readList) {
        // Stored as given; null shows no rows.
        this.readList = readList;
    }

    public void setSelectReadString(String selectReadString) {
        // Null leaves every row unmarked.
        this.selectReadString = selectReadString;
    }


    @Override
    public int getCount() {
        return readList == null ? 0 : readList.size();
    }

    @Override
    public String getItem(int position) {
        return readList.get(position);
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
        String item = getItem(position);
        String text = item;
        // Compared by string value, so if the list holds the same text twice both rows are marked,
        // and a null item is never marked.
        if (item != null && item.equals(selectReadString)) {
            // The chosen row reads √ before its text, in red, on the selected background.
            text = "\u221A" + text;
            tv_project_name.setTextColor(context.getResources().getColor(R.color.red));
            convertView.setBackgroundResource(R.drawable.firstpage_selected_shape);
        } else {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            convertView.setBackgroundResource(R.drawable.firstpage_select_selector);
        }
        // The text is set once after the branch, marked or plain.
        tv_project_name.setText(text);
        return convertView;
    }
}
