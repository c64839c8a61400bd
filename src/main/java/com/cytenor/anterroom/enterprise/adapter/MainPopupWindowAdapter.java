/*
 * Feeds a popup window list with one text row per UserAppCountInfo, showing its name followed by
 * its untreated count in brackets. Tapping a row's text passes only the row index to
 * OnListPopupItemClickListener, so the receiver has to map it back to an entry itself. The list
 * must be set with setUserAppCountInfos before the list view asks for the count.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;

import java.util.ArrayList;

public class MainPopupWindowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<UserAppCountInfo> userAppCountInfos;

    private Context context;

    private OnListPopupItemClickListener onListPopupItemClickListener;

    public void setOnListPopupItemClickListener(OnListPopupItemClickListener onListPopupItemClickListener) {
        this.onListPopupItemClickListener = onListPopupItemClickListener;
    }

    public ArrayList<UserAppCountInfo> getUserAppCountInfos() {
        return userAppCountInfos;
    }

    public void setUserAppCountInfos(ArrayList<UserAppCountInfo> userAppCountInfos) {
        this.userAppCountInfos = userAppCountInfos;
    }

    public MainPopupWindowAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return userAppCountInfos.size();
    }

    @Override
    public UserAppCountInfo getItem(int i) {
        return userAppCountInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        UserAppCountInfo userAppCountInfo = getItem(i);
        if (view == null){
            view = inflater.inflate(R.layout.popup_window_list_item,viewGroup,false);
        }
        TextView textView = AbViewHolder.get(view,R.id.popup_list_tv);

        // Text is built as name(count), so an entry named X with untreated count 3 shows X(3); a
        // null entry gets no new text.
        if(userAppCountInfo != null){
            textView.setText(userAppCountInfo.getName()+"("+userAppCountInfo.getUntreatedCount()+")");
        }
        // The click listener is set again on each bind so a reused row reports its current index
        // rather than the one it was first bound with.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onListPopupItemClickListener != null){
                    onListPopupItemClickListener.onItemClick(i);
                }
            }
        });
        return view;
    }

    /**
     * Callback for taps on a row's text; it receives the adapter position.
     */
    public interface OnListPopupItemClickListener{
        void onItemClick(int position);
    }
}
