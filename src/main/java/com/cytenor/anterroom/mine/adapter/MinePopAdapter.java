/*
 * Binds a list of MinePopMenu entries to rows inflated from mine_pop_item, reusing convertView
 * when one is given and finding its children through AbViewHolder. Subclasses inherit the list,
 * the count and the item lookup and replace only getView.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MinePopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a MinePopWindow: icon and text.
 */
public class MinePopAdapter extends BaseAdapter {
    protected Context context;
    protected List<MinePopMenu> menus = new ArrayList<MinePopMenu>();

    public MinePopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying observers, so a list already on screen changes only
     * after notifyDataSetChanged. A null list gives a count of 0.
     */
    public void setMenus(List<MinePopMenu> menus) {
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public MinePopMenu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_pop_item, parent, false);
        }
        ImageView iv_menu_icon = AbViewHolder.get(convertView, R.id.iv_menu_icon);
        TextView tv_menu_text = AbViewHolder.get(convertView, R.id.tv_menu_text);
        MinePopMenu menu = getItem(position);
        // A resource id of 0 or less means no icon; the image is then removed from the layout, so
        // the text takes its place.
        if (menu.getIcon_resid() > 0) {
            iv_menu_icon.setVisibility(View.VISIBLE);
            iv_menu_icon.setImageResource(menu.getIcon_resid());
        } else {
            iv_menu_icon.setVisibility(View.GONE);
        }
        tv_menu_text.setText(menu.getText_resid());
        return convertView;
    }
}
