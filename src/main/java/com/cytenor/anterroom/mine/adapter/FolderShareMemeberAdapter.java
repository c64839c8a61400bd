/*
 * Binds FileShareInfo entries to rows that show a name, an icon and a share-mode label, and passes
 * taps on a row to a registered listener. Friend entries are resolved to users and group entries
 * to project groups through GlobalData.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class FolderShareMemeberAdapter extends RecyclerView.Adapter<FolderShareMemeberAdapter.MyViewHolder>{

    protected Context context;
    /**
     * Held by reference, not copied, so the owner can change the list and then notify the adapter.
     */
    protected List<FileShareInfo> fileShareInfos;
    protected OnClickShareItemListener onClickShareItemListener;
    public FolderShareMemeberAdapter(Context context){
        this.context = context;
    }

    public void setOnClickShareItemListener(OnClickShareItemListener onClickShareItemListener){
        this.onClickShareItemListener = onClickShareItemListener;
    }

    public List<FileShareInfo> getFileShareInfos() {
        return fileShareInfos;
    }

    public void setFileShareInfos(List<FileShareInfo> fileShareInfos) {
        this.fileShareInfos = fileShareInfos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_share_member_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FileShareInfo fileShareInfo = fileShareInfos.get(position);
        // Friend rows look up the user in GlobalData; when none is found, the name and icon are
        // not set, so the row keeps whatever the layout or an earlier binding left there.
        if (fileShareInfo.getShareTargetType()== Constant.SHARE_TO_FRIEND){
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(fileShareInfo.getShareTargetId());

            if (userInfo != null) {
                holder.member_name.setText(userInfo.getRemarkName());
                RUtils.setSmallHead(holder.member_icon,userInfo.getFaceImage());
            }
        }else if(fileShareInfo.getShareTargetType()==Constant.SHARE_TO_PROJECT_GROUP) {
            GroupInfo groupInfo = GlobalData.getInstace().getProjectGroup(fileShareInfo.getShareTargetId());
            holder.member_name.setText(groupInfo.getName());
            holder.member_icon.setImageResource(R.mipmap.show_project);
        }
        // Only three mode values get a label; any other value leaves the text from the previous
        // binding or from the layout.
        if(fileShareInfo.getShareMode() == Constant.Cloud_ShareMode_None) {
            holder.tv_share_mode.setText(R.string.unSetting);
        } else if(fileShareInfo.getShareMode() == Constant.Cloud_ShareMode_read) {
            holder.tv_share_mode.setText(R.string.only_read);
        } else if(fileShareInfo.getShareMode() == Constant.Cloud_ShareMode_write) {
            holder.tv_share_mode.setText(R.string.read_write);
        }

        // The listener is replaced on every bind so that a reused row reports the entry now at
        // this position; with no listener set, the tap does nothing.
        holder.rlt_folder_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickShareItemListener!=null)
                    onClickShareItemListener.onItemClick(fileShareInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setFileShareInfos supplies a list.
        return fileShareInfos!=null?fileShareInfos.size():0;
    }

    /**
     * Looks up the four child views once per inflated row so that binding does not search the view
     * tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView member_icon;
        public TextView member_name;
        public TextView tv_share_mode;
        public RelativeLayout rlt_folder_share;

        public MyViewHolder(View itemView) {
            super(itemView);
            member_icon = (ImageView) itemView.findViewById(R.id.member_icon);
            member_name = (TextView) itemView.findViewById(R.id.member_name);
            tv_share_mode = (TextView) itemView.findViewById(R.id.tv_share_mode);
            rlt_folder_share = (RelativeLayout) itemView.findViewById(R.id.rlt_folder_share);
        }
    }

    /**
     * Receives the tapped entry object itself, so changes made to it show in the adapter's list.
     */
    public interface OnClickShareItemListener{
        void onItemClick(FileShareInfo fileShareInfo);
    }
}
