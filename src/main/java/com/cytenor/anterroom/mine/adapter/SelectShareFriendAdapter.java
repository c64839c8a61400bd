/*
 * Lists share targets in a RecyclerView, each row showing a name, an icon and a checkbox. At bind
 * time it looks up a friend or a project group in GlobalData and copies that target's TX id into
 * its FileShareInfo. Checked state is stored per adapter position in a SparseBooleanArray, not in
 * the views, so it survives holder recycling. Changing a checkbox records the new state and calls
 * selectAppShare. Tapping anywhere on the row toggles the checkbox through the same path. The
 * adapter never calls a notify method, so after setFileShareInfos the caller must refresh the
 * list.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectShareFriendAdapter extends RecyclerView.Adapter<SelectShareFriendAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    public int share_way;
    private ArrayList<FileShareInfo> fileShareInfos;
    /**
     * Keyed by adapter position; a position never stored reads as false. Replacing the list does
     * not clear it, so a checked position stays checked for whatever item later lands there.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    private OnClickSelectItemListener onClickSelectItemListener;

    public void setOnClickSelectItemListener(OnClickSelectItemListener onClickSelectItemListener) {
        this.onClickSelectItemListener = onClickSelectItemListener;
    }

    public ArrayList<FileShareInfo> getFileShareInfos() {
        return fileShareInfos;
    }

    public void setFileShareInfos(ArrayList<FileShareInfo> fileShareInfos) {
        this.fileShareInfos = fileShareInfos;
    }

    public SelectShareFriendAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // With no list set, the count is 0 and nothing is bound.
        return fileShareInfos != null ? fileShareInfos.size() : 0;
    }

    /**
     * No null or bounds check; callers must pass a valid position of the current list.
     */
    public FileShareInfo getItem(int position){
        return fileShareInfos.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout params come from the parent and
        // RecyclerView attaches the view itself.
        View itemView = inflater.inflate(R.layout.select_share_friend_item,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FileShareInfo fileShareInfo = fileShareInfos.get(position);
        // Only these two target types are handled. For any other type, the name and icon keep
        // whatever a recycled holder last showed, and the TX id is not set.
        if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND){
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(fileShareInfo.getShareTargetId());
            // Binding writes into the model: the friend's TX user id is stored on the
            // FileShareInfo that the caller holds.
            fileShareInfo.setTXUserId(userInfo.getTXUserId());
            holder.share_friend_name.setText(userInfo.getRemarkName());
            RUtils.setSmallHead(holder.share_friend_icon,userInfo.getFaceImage());
        }else if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP){
            GroupInfo groupInfo = GlobalData.getInstace().getProjectGroup(fileShareInfo.getShareTargetId());
            // For a group, the group's TX id goes into the same TX user id field.
            fileShareInfo.setTXUserId(groupInfo.getTXGroupId());
            holder.share_friend_name.setText(groupInfo.getName());
            holder.share_friend_icon.setImageResource(R.mipmap.show_project);
        }

        // The old listener is removed first, so restoring a recycled holder's check state does not
        // fire the previous binding's listener. Without this, that listener would record the state
        // under the wrong position and call selectAppShare.
        holder.userCheckbox.setOnCheckedChangeListener(null);
        holder.userCheckbox.setChecked(checkedStates.get(position));
        holder.userCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records both checking and unchecking, using the position captured at bind time.
                checkedStates.put(position, isChecked);
                // A disabled checkbox still records its state but does not notify the listener.
                if(holder.userCheckbox.isEnabled() && onClickSelectItemListener != null){
                        onClickSelectItemListener.selectAppShare(position);
                }
            }
        });

        holder.share_friend_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.userCheckbox.isEnabled()){
                    // performClick toggles the checkbox, which fires the change listener above, so
                    // a row tap follows the same path as a checkbox tap.
                    holder.userCheckbox.performClick();
                }
            }
        });
    }

    /**
     * Finds the row's four views once, when the holder is created, so binding does no view
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout share_friend_llt;
        ImageView share_friend_icon;
        TextView share_friend_name;
        CheckBox userCheckbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            share_friend_llt = (LinearLayout)itemView.findViewById(R.id.share_friend_llt);
            share_friend_icon = (ImageView)itemView.findViewById(R.id.share_icon);
            share_friend_name = (TextView)itemView.findViewById(R.id.share_name);
            userCheckbox =  (CheckBox) itemView.findViewById(R.id.share_checkbox);
        }
    }

    public interface OnClickSelectItemListener{
        void selectWXShare(int position);
        void selectAppShare(int position);
    }
}
