package com.cytenor.anterroom.mine.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytenor.anterroom.R;

/**
 * Drop-down menu under an anchor (e.g. the "+" of a title bar) listing its adapter's rows. A tap
 * on a row goes to the item-click listener, which closes the menu when it wants to.
 */
public class MinePopWindow extends PopupWindow {

    protected ListView lv_pop_menu;

    public MinePopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_mine, null);
        setContentView(contentView);
        lv_pop_menu = (ListView) contentView.findViewById(R.id.lv_pop_menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationPreview);
    }

    public void setAdapter(ListAdapter adapter) {
        lv_pop_menu.setAdapter(adapter);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        lv_pop_menu.setOnItemClickListener(listener);
    }

    /** Opens the menu under parent, or closes it when it is open. */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            if (lv_pop_menu.getAdapter() instanceof android.widget.BaseAdapter) {
                ((android.widget.BaseAdapter) lv_pop_menu.getAdapter()).notifyDataSetChanged();
            }
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }
}
