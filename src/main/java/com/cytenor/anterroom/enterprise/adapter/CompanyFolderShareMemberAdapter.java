/*
 * Binds share entries for a company folder into list rows, extending FolderShareMemeberAdapter
 * with a department member list that the caller supplies through setDepartmentMemberInfos. Each
 * bind reads the FileShareInfo at the position from getFileShareInfos and resolves its target,
 * either from that member list or from the global department infos. It then shows the share mode
 * text and sends row clicks to onClickShareItemListener with that entry.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.View;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.adapter.FolderShareMemeberAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class CompanyFolderShareMemberAdapter extends FolderShareMemeberAdapter {
    /**
     * Source for person targets; it may stay null, in which case getDepartmentMemberByUserId finds
     * nobody and such rows get no name or head set.
     */
    private ArrayList<? extends EmployeeInfo> departmentMemberInfos;
    public CompanyFolderShareMemberAdapter(Context context) {
        super(context);
    }

    public ArrayList<? extends EmployeeInfo> getDepartmentMemberInfos() {
        return departmentMemberInfos;
    }

    public void setDepartmentMemberInfos(ArrayList<? extends EmployeeInfo> departmentMemberInfos) {
        this.departmentMemberInfos = departmentMemberInfos;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FileShareInfo fileShareInfo = getFileShareInfos().get(position);
        EmployeeInfo userInfo;
        GroupInfo groupInfo;
        // Person targets are matched by user id in departmentMemberInfos; project group targets
        // are looked up with GlobalData.searchDepartment in allDepartmentInfos and always take the
        // fixed department icon.
        if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND){
            userInfo = getDepartmentMemberByUserId(fileShareInfo.getShareTargetId());
            if(userInfo != null) {
                holder.member_name.setText(userInfo.getName());
                RUtils.setSmallHead(holder.member_icon,userInfo.getFaceImage());
            }
        }else if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP){
            groupInfo = GlobalData.getInstace().searchDepartment(GlobalData.getInstace().allDepartmentInfos,fileShareInfo.getShareTargetId());
            holder.member_name.setText(groupInfo.getName());
            holder.member_icon.setImageResource(R.mipmap.department_icon);
        }

        // Share mode 0, 1 and 2 each pick a string resource; any other value sets no text on
        // tv_share_mode.
        if(fileShareInfo.getShareMode() == 0) {
            holder.tv_share_mode.setText(R.string.unSetting);
        }else if(fileShareInfo.getShareMode() == 1) {
            holder.tv_share_mode.setText(R.string.only_read);
        }else if(fileShareInfo.getShareMode() == 2) {
            holder.tv_share_mode.setText(R.string.read_write);
        }
        holder.rlt_folder_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickShareItemListener != null){
                    onClickShareItemListener.onItemClick(fileShareInfo);
                }
            }
        });
    }

    /**
     * Linear scan that returns the first member whose user id equals userId, or null when the list
     * is unset or nothing matches.
     */
    public EmployeeInfo getDepartmentMemberByUserId(String userId){
        if(departmentMemberInfos != null){
            for (EmployeeInfo info:departmentMemberInfos ) {
                if(info.getUserId().equals(userId))
                    return info;
            }
            return  null;
        }
        return null;
    }
}
