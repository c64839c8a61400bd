/*
 * A dialog pinned to the bottom-left of the screen that shows a title, a list and a cancel button
 * from one inflated layout. The constructor inflates the layout, sizes the window to two thirds of
 * the screen width and nine tenths of its height, then finds the views and wires the cancel
 * button. Because of this, the chained setters for title, adapter and item clicks can be called
 * straight after construction. showPopupWindow then switches the dialog between shown and
 * dismissed.
 */
package com.cytenor.anterroom.firstpage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class FirstPageSelectionLeftDialog extends Dialog implements View.OnClickListener{
    private final LinearLayout conentView;
    private final Activity act;
    private Button cancel;
    private TextView tv_title;
    private ListView pop_lv_listView;

    @SuppressLint("InflateParams")
    public FirstPageSelectionLeftDialog(Activity context, int ThemeRes) {
        super(context,ThemeRes);
        act= context;
        LayoutInflater inflater=(LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = (LinearLayout) inflater.inflate(
                R.layout.pop_firstpage_selection_left, null);
        setContentView(conentView);
        int h = Utils.getScreenHeight(context);
        int w = Utils.getScreenWidth(context);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division truncates, e.g. a 1080-pixel-wide, 1920-pixel-tall screen gives a 720
        // by 1728 window.
        lp.width = w*2/3;
        lp.height = h*9/10;
        dialogWindow.setAttributes(lp);
        // setupView must run before setupClick, because setupClick registers on the cancel button
        // that setupView looks up.
        setupView();
        setupClick();
    }

    private void setupView(){
        cancel=(Button)conentView.findViewById(R.id.cancel);
        pop_lv_listView = (ListView) conentView.findViewById(R.id.pop_lv_list);
        tv_title = (TextView) conentView.findViewById(R.id.pop_tv_title);
    }

    private void setupClick(){
        cancel.setOnClickListener(this);
    }

    /**
     * Each setter returns this so the calls can be chained before the dialog is shown.
     */
    public FirstPageSelectionLeftDialog setDialogTitle(int titleRes){
        tv_title.setText(titleRes);
        return this;
    }

    public FirstPageSelectionLeftDialog setAdapter(BaseAdapter adapter){
        pop_lv_listView.setAdapter(adapter);
        return this;
    }

    public FirstPageSelectionLeftDialog setOnItemClick(AdapterView.OnItemClickListener onItemClickListener){
        pop_lv_listView.setOnItemClickListener(onItemClickListener);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so every other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    // 显示的方法
    public void showPopupWindow(View parent) {
        // Calling this while the dialog is visible closes it instead of showing it again; the
        // parent argument is not read.
        if (!isShowing()) {
            show();
        } else {
            dismiss();
        }
    }
}
