/*
 * Builds the filter dialog once in the constructor and lets callers chain setDialogTitle,
 * setAdapter and setOnItemClick before showing it. The cancel button and a second showPopupWindow
 * call both dismiss it, and taps on the list go to whichever item listener was set last.
 */
package com.cytenor.anterroom.firstpage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.Utils;

/**
 * Filter choice dialog across the bottom of the screen: a title, a list and a cancel button. One
 * instance is reused for several filters, so each call sets title, adapter and item listener again.
 */
public class FirstPageSelectionDialog extends Dialog implements View.OnClickListener {
    private final LinearLayout conentView;
    private Button cancel;
    private TextView tv_title;
    private ListView pop_lv_listView;

    public FirstPageSelectionDialog(Context context, int themeRes) {
        super(context, themeRes);
        conentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_firstpage_selection, null);
        setContentView(conentView);
        Window dialogWindow = getWindow();
        // When there is no window, the bottom placement and full width are skipped and the dialog
        // keeps its theme's layout.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Stretches across the full screen width, with a height that fits the content.
            lp.width = Utils.getScreenWidth(context);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        cancel = (Button) conentView.findViewById(R.id.cancel);
        pop_lv_listView = (ListView) conentView.findViewById(R.id.pop_lv_list);
        tv_title = (TextView) conentView.findViewById(R.id.pop_tv_title);
        // The dialog is its own click listener; onClick reacts only to the cancel id.
        cancel.setOnClickListener(this);
    }

    public FirstPageSelectionDialog setDialogTitle(int titleRes) {
        tv_title.setText(titleRes);
        // Each setter returns this so the calls can be chained.
        return this;
    }

    public FirstPageSelectionDialog setAdapter(BaseAdapter adapter) {
        pop_lv_listView.setAdapter(adapter);
        return this;
    }

    public FirstPageSelectionDialog setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        pop_lv_listView.setOnItemClickListener(onItemClickListener);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }

    /** Opens the dialog, or closes it when it is already open. */
    public void showPopupWindow(View parent) {
        // Calling it twice toggles: the second call closes the open dialog.
        if (!isShowing()) {
            show();
        } else {
            dismiss();
        }
    }
}
