/*
 * Feeds a list of app entries to an AdapterView. The caller sets the list with setAppLogoImages
 * before the view asks for a count. getView inflates or reuses one row per entry, loads its icon
 * from the entry's mobile icon path, and shows a badge with the untreated count when that count is
 * nonzero. It then passes the entry name to RUtils.setTextView with a limit of 5.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class AppItemAdapter extends BaseAdapter {
    private Context context;
    private List<UserAppInfo> appLogoImages;
    private boolean InfirstPager =false;

    public AppItemAdapter(Context context) {
        this.context = context;
    }

    public void setInfirstPager(boolean infirstPager) {
        InfirstPager = infirstPager;
    }

    @Override
    public int getCount() {
        // Requires setAppLogoImages to have been called first, because the count is read straight
        // from that list.
        return appLogoImages.size();
    }

    @Override
    public UserAppInfo getItem(int position) {
        return appLogoImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when the AdapterView passes one, so every view setting below is
        // made again for each position. This includes the badge visibility.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.firstpage_applogo_item, parent, false);
        ImageView img_head = AbViewHolder.get(convertView, R.id.icon);
        TextView smallpoint=AbViewHolder.get(convertView,R.id.smallpoint);

        smallpoint.setVisibility(View.GONE);

        AbImageLoader.getInstance(MyApplication.getInstance()).display(img_head, getItem(position).getMobileIconPath());
        // Example: an untreated count of 3 shows the badge with the text "3". A count of 0 hides
        // it, which also clears a badge left over from a recycled row.
        if(getItem(position).getUserAppCountInfo().getUntreatedCount()!=0) {
            smallpoint.setVisibility(View.VISIBLE);
            smallpoint.setText(""+getItem(position).getUserAppCountInfo().getUntreatedCount());
        } else {
            smallpoint.setVisibility(View.GONE);
        }
        TextView name = AbViewHolder.get(convertView, R.id.title);
        String remarkname = getItem(position).getName();
        RUtils.setTextView(name, remarkname, 5);

        return convertView;
    }

    public void setAppLogoImages(List<UserAppInfo> appLogoImages) {
        this.appLogoImages = appLogoImages;
    }
}
