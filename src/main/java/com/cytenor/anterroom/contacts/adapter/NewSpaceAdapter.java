/*
 * Shows SpaceInfo entries in a RecyclerView, one space_item row each with the space name and a
 * small head image. The adapter keeps the caller's list from setSpaceInfos as it is and does not
 * call notifyDataSetChanged itself, so the caller refreshes after setting it. Names of spaces that
 * GlobalData finds through getMySpaceBySpaceId are drawn blue, and all others are black. A tap on
 * a row's rlt_group area is passed to the registered OnItemClickListener with the position the row
 * was bound at.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class NewSpaceAdapter extends RecyclerView.Adapter<NewSpaceAdapter.ViewHolder> {
    /**
     * Null until setSpaceInfos is called; getItemCount then reports 0, so no row is bound against
     * a null list.
     */
    private ArrayList<SpaceInfo> spaceInfos;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    /**
     * Holds the three views found once per inflated row, so binding a recycled row does not look
     * them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView space_image_head;
        TextView group_name;
        LinearLayout rlt_group;

        public ViewHolder(View itemView) {
            super(itemView);
            space_image_head = (ImageView) itemView.findViewById(R.id.space_image_head);
            group_name = (TextView) itemView.findViewById(R.id.group_name);

            rlt_group = (LinearLayout)itemView.findViewById(R.id.rlt_group);

        }
    }

    /**
     * The inflater is built once here and reused by every onCreateViewHolder call.
     */
    public NewSpaceAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public interface OnItemClickListener{

        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public void setSpaceInfos(ArrayList<SpaceInfo> spaceInfos){
        this.spaceInfos = spaceInfos;
    }

    /**
     * No bounds or null check; it is only reached with positions below getItemCount.
     */
    public SpaceInfo getItem(int position) {
        return spaceInfos.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the view,
        // because RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.space_item,parent,false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SpaceInfo spaceInfo = getItem(position);
        // A null entry leaves the recycled holder showing whatever it showed before.
        if (spaceInfo != null) {

            holder.group_name.setText(spaceInfo.getName());
            RUtils.setSmallHead(holder.space_image_head,spaceInfo.getSpaceFaceImage());
            // Black is set first on every bind because holders are recycled; otherwise a blue name
            // from an earlier member row would carry over.
            holder.group_name.setTextColor(Color.BLACK);

            // Spaces the user already belongs to are highlighted
            if (GlobalData.getInstace().getMySpaceBySpaceId(spaceInfo.getSpaceId()) != null) {
                holder.group_name.setTextColor(Color.BLUE);

            }
            // The click captures the bind-time position, but the listener field is read at click
            // time, so a listener set after binding still receives taps.
            holder.rlt_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return spaceInfos!=null?spaceInfos.size():0;
    }
}
