/*
 * Backs a list whose rows each show one CompanyAppGroup's name above a GridView of that group's
 * apps. getView inflates a row only when none is recycled, then rebinds the row's texts and builds
 * a fresh AppItemAdapter from the group's app list. The grid's item click resolves the tapped
 * index against that same list and hands the UserAppInfo to the outer listener. The listener is
 * read at click time, so it may be set after the adapter is attached.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The work tab's app list: one row per app group, with the group name above a grid of its apps
 * (AppItemAdapter). Tapping an app hands it to the listener.
 */
public class AppGroupAdapter extends BaseAdapter {
    /**
     * Used only to inflate rows and to build each row's AppItemAdapter.
     */
    private Context context;
    /**
     * Null until setCompanyAppGroups is called; getCount treats null as an empty list.
     */
    private List<CompanyAppGroup> companyAppGroups;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(UserAppInfo userAppInfo);
    }

    public AppGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference: the fragment refills the list in place and then notifies.
     */
    public void setCompanyAppGroups(List<CompanyAppGroup> companyAppGroups) {
        // Does not call notifyDataSetChanged, so the caller must notify after setting or mutating
        // the list.
        this.companyAppGroups = companyAppGroups;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports 0 rows, so getItem and getView are never asked for
        // a position.
        return companyAppGroups == null ? 0 : companyAppGroups.size();
    }

    @Override
    public CompanyAppGroup getItem(int position) {
        // Does no null or range check of its own and relies on positions staying below getCount.
        return companyAppGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable when the list is refilled in a new order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old grid, but the steps below replace its adapter and listener,
        // so no earlier group's apps remain bound.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.app_group_item, parent, false);
        CompanyAppGroup group = getItem(position);
        TextView groupName = (TextView) convertView.findViewById(R.id.tv_app_group_name);
        GridView gridView = (GridView) convertView.findViewById(R.id.gv_app_group);
        groupName.setText(RUtils.filerEmpty(group.getName()));

        // A group with null apps gets an empty list, giving an empty grid. This also keeps apps
        // non-null for the click handler.
        final List<UserAppInfo> apps = group.getRApp() == null ? new ArrayList<UserAppInfo>() : group.getRApp();
        // A new AppItemAdapter is created on every getView call, including for recycled rows.
        AppItemAdapter appItemAdapter = new AppItemAdapter(context);
        appItemAdapter.setAppLogoImages(apps);
        gridView.setAdapter(appItemAdapter);
        // The listener captures this row's apps list. A tap on grid index i therefore maps to
        // apps.get(i), for example the third cell to the third app of this group.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The null check runs at tap time; when no listener is set, taps are ignored.
                if (onItemClickListener != null) onItemClickListener.onItemClickListener(apps.get(i));
            }
        });
        return convertView;
    }
}
