package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.List;

/**
 * Rows of the city picker: the name, a check on the currently chosen name, and an arrow on
 * provinces that open a child list (item type 1, not a hot city).
 */
public class CityListAdapter extends BaseAdapter {

    private String selectedName;
    private Context context;
    private List<? extends BaseCityModuleInfo> cityInfos;

    public CityListAdapter(String selectedName, Context context, List<? extends BaseCityModuleInfo> cityInfos) {
        this.selectedName = selectedName;
        this.context = context;
        this.cityInfos = cityInfos;
    }

    @Override
    public int getCount() {
        return cityInfos == null ? 0 : cityInfos.size();
    }

    @Override
    public BaseCityModuleInfo getItem(int position) {
        return cityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);
        }
        TextView tv_city_name = AbViewHolder.get(convertView, R.id.tv_city_name);
        ImageView iv_city_selected = AbViewHolder.get(convertView, R.id.iv_city_selected);
        ImageView iv_city_arrow = AbViewHolder.get(convertView, R.id.iv_city_arrow);
        BaseCityModuleInfo info = getItem(position);
        tv_city_name.setText(info.getNameC());
        boolean selected = info.getNameC() != null && selectedName != null && !selectedName.isEmpty()
                && (info.getNameC().equals(selectedName) || selectedName.startsWith(info.getNameC()));
        iv_city_selected.setVisibility(selected ? View.VISIBLE : View.GONE);
        iv_city_arrow.setVisibility(info.getIsHot() == 0 && info.getItemType() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
