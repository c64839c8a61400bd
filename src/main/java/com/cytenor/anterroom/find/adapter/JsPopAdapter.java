/*
 * Shows a list of Menu entries as grid cells, each inflated from one layout with an icon above a
 * title. The icon comes from an app resource when the entry is local and has a non-zero resource
 * id. Otherwise it comes from the entry's image through RUtils.setIcon. setMenus replaces the list
 * by reference and does not notify, so callers refresh the grid themselves.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.container.Menu;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page's share/action menu as grid cells: the menu's picture (an app resource for the
 * app's own entries, else the page's image) above its title.
 */
public class JsPopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: it starts empty and setMenus swaps a null argument for an empty list, so
     * getCount and getItem need no null check.
     */
    private List<Menu> menus = new ArrayList<>();

    public JsPopAdapter(Context context) {
        this.context = context;
    }

    public void setMenus(List<Menu> menus) {
        // The given list is kept, not copied. Nothing is refreshed here, so notifyDataSetChanged
        // must follow.
        this.menus = menus == null ? new ArrayList<Menu>() : menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Menu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound as is; a new one is inflated against the parent but not
        // attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_js_pop_menu, parent, false);
        }
        ImageView icon = AbViewHolder.get(convertView, R.id.iv_menu_icon);
        TextView title = AbViewHolder.get(convertView, R.id.tv_menu_title);
        Menu menu = getItem(position);
        title.setText(menu.getTitle());
        // Both conditions are needed. A local entry with resId 0 falls through to the image path,
        // just like a page entry.
        if (menu.isLocal() && menu.getResId() != 0) {
            icon.setImageResource(menu.getResId());
        } else {
            RUtils.setIcon(icon, menu.getImage(), false, true);
        }
        return convertView;
    }
}
