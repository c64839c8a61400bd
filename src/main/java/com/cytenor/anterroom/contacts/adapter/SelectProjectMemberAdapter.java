/*
 * Shows a list of users as rows with a name and a round avatar: the caller hands in the list
 * through setMemberInfos, and getView fills a reused row from each entry. The text and avatar
 * source are chosen by the runtime type of the entry. FriendInfo uses its remark name and contact
 * id, while DepartmentMemberInfo and ExternalContactInfo use their name and user id. An empty id
 * gives a gray default head cropped to a circle and a marker tag on the image view; otherwise
 * RUtils.setSmallHead loads the face image. Entries of any other UserInfo type leave the row's
 * text and image as they were.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class SelectProjectMemberAdapter extends BaseAdapter {
    public Context context;
    /**
     * Stays null until setMemberInfos is called; getCount and getItem read it directly, so the
     * list must be set before the adapter is attached to a view.
     */
    private List<? extends UserInfo> friendInfos;

    public SelectProjectMemberAdapter(Context context) {
        this.context = context;
    }

    public List<? extends UserInfo> getMemberInfos() {
        return friendInfos;
    }

    /**
     * Only swaps the reference and sends no change notification, so the caller has to call
     * notifyDataSetChanged after replacing the list.
     */
    public void setMemberInfos(List<? extends UserInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    @Override
    public int getCount() {
        return friendInfos.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return friendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle; a recycled row keeps the text and
        // image of its previous entry until the branches below set them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_project_member_item, null);
        }
        UserInfo userInfo = getItem(position);
        TextView tv_name = AbViewHolder.get(convertView, R.id.member_name);
        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        if (userInfo instanceof FriendInfo){
            FriendInfo friendInfo = (FriendInfo) userInfo;
            String remarkname = friendInfo.getRemarkName();
            tv_name.setText(remarkname);
            // With an empty contact id no face image is loaded; the bundled gray head is decoded,
            // cropped to a circle and the view is tagged with a marker string.
            if (RUtils.isEmpty(friendInfo.getContactId())){
                img_head.setTag("cannel_setting");
                img_head.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.gray_head)));
            }else {
                RUtils.setSmallHead(img_head, friendInfo.getFaceImage());
            }
        } else if (userInfo instanceof DepartmentMemberInfo){
            DepartmentMemberInfo departmentMemberInfo = (DepartmentMemberInfo) userInfo;
            String remarkname = departmentMemberInfo.getName();
            tv_name.setText(remarkname);
            if (RUtils.isEmpty(departmentMemberInfo.getUserId())){
                img_head.setTag("cannel_setting");
                img_head.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.gray_head)));
            }else {
                RUtils.setSmallHead(img_head, departmentMemberInfo.getFaceImage());
            }
        } else if (userInfo instanceof ExternalContactInfo){
            ExternalContactInfo externalContactInfo = (ExternalContactInfo) userInfo;
            String remarkname = externalContactInfo.getName();
            tv_name.setText(remarkname);
            if (RUtils.isEmpty(externalContactInfo.getUserId())){
                img_head.setTag("cannel_setting");
                img_head.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.gray_head)));
            }else {
                RUtils.setSmallHead(img_head, externalContactInfo.getFaceImage());
            }
        }
        return convertView;
    }
}
