/*
 * Shows a list of map POIs in a RecyclerView, each row either a single header line or a
 * title-plus-detail address pair, with a tick on the row whose poi id matches the selected id. The
 * caller supplies the list and selected id through setters and gets row clicks back as positions
 * through SelectLocationOnListener. setPoiItems must run before the RecyclerView asks for the item
 * count, because poiItems starts null and getItemCount reads it directly.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectLocationAdapter extends RecyclerView.Adapter<SelectLocationAdapter.ViewHolder>
{
    private LayoutInflater inflater;
    private String cityCode;
    /**
     * Compared with each row's poi id in onBindViewHolder to show or hide the tick; while it is
     * empty, tick visibility is not changed.
     */
    private String selectPoiId;
    private SelectLocationOnListener selectLocationOnListener;
    private ArrayList<PoiItem> poiItems;
    private Context context;

    public SelectLocationAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setSelectLocationOnListener(SelectLocationOnListener selectLocationOnListener)
    {
        this.selectLocationOnListener = selectLocationOnListener;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public void setSelectPoiId(String selectPoiId)
    {
        this.selectPoiId = selectPoiId;
    }

    /**
     * The list is kept by reference and no refresh is triggered here, so the caller must notify
     * the adapter after replacing it.
     */
    public void setPoiItems(ArrayList<PoiItem> poiItems)
    {
        this.poiItems = poiItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = inflater.inflate(R.layout.select_location_item, parent, false);
        SelectLocationAdapter.ViewHolder viewHolder =new SelectLocationAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position)
    {
        // Rows with poi id "-1" or "0" show only the header text; id "-1" also gets the blue text
        // colour.
        PoiItem poiItem = getItem(position);
        if (poiItem.getPoiId().equals("-1") || poiItem.getPoiId().equals("0") ) {
            holder.location_header_text.setVisibility(View.VISIBLE);
            holder.simple_address_text.setVisibility(View.GONE);
            holder.detail_address_text.setVisibility(View.GONE);
            holder.location_header_text.setText(poiItem.getTitle());
            if(poiItem.getPoiId().equals("-1"))
                holder.location_header_text.setTextColor(context.getResources().getColor(R.color.blue));
        }
        else {
            holder.location_header_text.setVisibility(View.GONE);
            holder.simple_address_text.setVisibility(View.VISIBLE);
            holder.detail_address_text.setVisibility(View.VISIBLE);
            Log.e("TAG","onBindViewHolder: 结果："+poiItem);
            // The title is passed to RUtils.getSubString with a limit of 16, and the province,
            // area name and snippet are joined and passed with a limit of 20.
            holder.simple_address_text.setText(RUtils.getSubString(poiItem.getTitle(),16));
            holder.detail_address_text.setText(RUtils.getSubString(poiItem.getProvinceName()+poiItem.getAdName()+poiItem.getSnippet(),20));
        }
        // Only a non-empty selected id decides tick visibility, so a row whose id equals
        // selectPoiId shows the hook and every other row hides it.
        if(!RUtils.isEmpty(selectPoiId)) {
            if(selectPoiId.equals(poiItem.getPoiId()))
                holder.select_location_image_hook.setVisibility(View.VISIBLE);
            else
                holder.select_location_image_hook.setVisibility(View.GONE);
        }


        // The click handler captures the position this row was bound with and reports only that
        // index; the listener maps it back through getItem.
        holder.select_location_rlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectLocationOnListener != null)
                {
                    selectLocationOnListener.selectLocation(position);
                }
            }
        });

    }

    /**
     * Reads straight from poiItems, so the position must be within 0 to size minus 1.
     */
    public PoiItem getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    /**
     * Caches the row's views once at creation so binding avoids repeated findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView simple_address_text;
        TextView location_header_text;
        TextView detail_address_text;
        ImageView select_location_image_hook;
        RelativeLayout select_location_rlt;

        public ViewHolder(View itemView)
        {
            super(itemView);
            simple_address_text = (TextView) itemView.findViewById(R.id.location_simple_address);
            detail_address_text=(TextView)itemView.findViewById(R.id.location_detail_address);
            select_location_image_hook=(ImageView) itemView.findViewById(R.id.select_location_image_hook);
            select_location_rlt = (RelativeLayout) itemView.findViewById(R.id.select_location_rlt);
            location_header_text = (TextView) itemView.findViewById(R.id.location_header_text);
        }
    }

    /**
     * Implemented by the screen that owns the list to learn which row position was tapped.
     */
    public interface SelectLocationOnListener
    {
        void selectLocation(int position);
    }
}
