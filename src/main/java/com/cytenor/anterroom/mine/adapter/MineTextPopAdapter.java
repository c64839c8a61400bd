/*
 * Binds the same MinePopMenu list as MinePopAdapter to a text-only row layout and marks each entry
 * flagged as selected.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MinePopMenu;

/**
 * Rows of a MineTextPopWindow: the text, with a check on the selected row.
 */
public class MineTextPopAdapter extends MinePopAdapter {

    public MineTextPopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row was inflated from this adapter's own layout, so it holds tv_menu_text
            // and iv_menu_selected.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_text_pop_item, parent, false);
        }
        TextView tv_menu_text = AbViewHolder.get(convertView, R.id.tv_menu_text);
        ImageView iv_menu_selected = AbViewHolder.get(convertView, R.id.iv_menu_selected);
        MinePopMenu menu = getItem(position);
        tv_menu_text.setText(menu.getText_resid());
        // The selected state lets the text's state-dependent drawables or colors style the chosen
        // row.
        tv_menu_text.setSelected(menu.isSelected());
        // INVISIBLE rather than GONE keeps the check's space, so the text lines up on every row.
        iv_menu_selected.setVisibility(menu.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
