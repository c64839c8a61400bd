/*
 * Adapts a list of project states for a drop-down popup, putting an "all" entry with value -1 at
 * row 0 and drawing a check mark beside the row at selectedItem. setMenus must be called before
 * the list draws, because getCount reads menus without a null check.
 */
package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;

import java.util.List;

public class ProjectStateAdapter extends BaseAdapter {

    private Context context;
    private List<Dictionary> menus;
    /**
     * A row position, not a Dictionary value: 0 is the "all" row, and menus.get(k) sits at row k +
     * 1.
     */
    public int selectedItem = 0;
    private Dictionary allState;

    public ProjectStateAdapter(Context context) {
        super();
        this.context = context;
        allState = new Dictionary();
        allState.setValue(-1);
        allState.setName(context.getString(R.string.project_state_all));
    }

    public List<Dictionary> getMenus() {
        return menus;
    }

    public void setMenus(List<Dictionary> menus) {
        this.menus = menus;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return menus.size() + 1;
    }

    @Override
    public Dictionary getItem(int i) {
        // Row 0 is always the "all" entry; with 2 states, rows 1 and 2 map to menus.get(0) and
        // menus.get(1).
        return i ==0 ? allState : menus.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view =  LayoutInflater.from(context).inflate(R.layout.main_text_pop_item, null);
        }
        TextView text = AbViewHolder.get(view,R.id.text);
        text.setText(getItem(i).getName());
        if (i == selectedItem){
            Drawable drawable= context.getResources().getDrawable(R.mipmap.drop_down_checked);
            // The check is drawn at the end of the text; other rows clear their drawables, since a
            // recycled row may still carry a check.
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }else {
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return view;
    }
}
