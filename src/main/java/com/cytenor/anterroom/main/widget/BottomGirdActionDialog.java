package com.cytenor.anterroom.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cytenor.anterroom.R;

/**
 * Bottom sheet showing its adapter's items in a grid, with a cancel row. A tap on an item closes the
 * sheet and is passed to the item-click listener.
 */
public class BottomGirdActionDialog extends Dialog {

    private GridView gridView;
    private AdapterView.OnItemClickListener itemClick;

    public BottomGirdActionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_bottom_gird_action);
        gridView = (GridView) findViewById(R.id.gv_action);
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (itemClick != null) {
                    itemClick.onItemClick(parent, view, position, id);
                }
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setItemClick(AdapterView.OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    /** Shows the sheet; the anchor is not used, the sheet always sits at the bottom. */
    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            show();
        }
    }
}
