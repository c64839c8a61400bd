/*
 * Shows friends in a RecyclerView with a head image, a name and a check box, and keeps the checked
 * friends in a set held by the adapter. addRes appends to the list and updateRes replaces it; both
 * ignore null, refresh the whole view and leave the checked set as it is. On each bind the box is
 * set from that set. Each toggle adds or removes that friend and then tells the optional
 * SelectMemberExpandListener. A tap anywhere on the row is forwarded to the check box.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;

public class TransferRecyclerViewAdapter extends RecyclerView.Adapter<TransferRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<FriendInfo> friendInfos;
    private SelectMemberExpandListener selectMemberExpandListener;
    /**
     * Membership goes by FriendInfo's equals and hashCode, and the set survives updateRes, so a
     * friend checked before a reload shows checked again if an equal entry is present.
     */
    private HashSet<FriendInfo> checkedFriends = new HashSet<FriendInfo>();

    public TransferRecyclerViewAdapter(Context context, ArrayList<FriendInfo> friendInfos) {
        // A null list is replaced by an empty one, so getItemCount, addRes and updateRes never
        // meet null.
        if (friendInfos != null){
            this.friendInfos = friendInfos;
        }else {
            this.friendInfos = new ArrayList<FriendInfo>();
        }
        this.inflater = LayoutInflater.from(context);
    }


    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }

    public void addRes(ArrayList<FriendInfo> data){
        if (data != null){
            friendInfos.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void updateRes(ArrayList<FriendInfo> data){
        if (data != null){
            friendInfos.clear();
            friendInfos.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return friendInfos != null ? friendInfos.size() : 0;
    }

    public FriendInfo getItem(int position){
        return friendInfos.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView  = inflater.inflate(R.layout.add_member_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RUtils.setSmallHead(holder.headImage, friendInfos.get(position).getFaceImage());
        String nickName = friendInfos.get(position).getNickName();
        String remarkName = friendInfos.get(position).getRemarkName();

        // A remark name wins over a nickname; when both are empty the text is cleared, so a
        // recycled row does not keep the previous friend's name.
        if (!Util.isEmpty(remarkName)){
            holder.nameText.setText(remarkName);
        }else if (!Util.isEmpty(nickName)){
            holder.nameText.setText(nickName);
        }else {
            holder.nameText.setText("");
        }
        // The listener is removed before setChecked because a recycled holder still carries the
        // listener of its previous row, which would otherwise add or remove the wrong friend and
        // call the outer listener.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedFriends.contains(friendInfos.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checkedFriends.add(friendInfos.get(position));
                }else {
                    checkedFriends.remove(friendInfos.get(position));
                }
                if (selectMemberExpandListener != null){
                    selectMemberExpandListener.onSelectMemberListener((UserInfo) friendInfos.get(position));
                }

            }
        });

        holder.rlt_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the box, which fires the change listener above, so row taps
                // and box taps go through the same path.
                holder.checkBox.performClick();
            }
        });
    }

    static public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView headImage;
        TextView nameText;
        CheckBox checkBox;
        RelativeLayout rlt_select_member;
        public ViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.member_head);
            nameText = (TextView) itemView.findViewById(R.id.member_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.member_checkbox);
            rlt_select_member = (RelativeLayout) itemView.findViewById(R.id.rlt_select_member);
        }
    }



}
