/*
 * Shows a selectable list of users (friends, employees or external contacts) in a RecyclerView and
 * keeps each row's checkbox in step with two sources. One is sub-project membership, looked up
 * through GlobalData; the other is the caller's list of already chosen users. The caller sets the
 * rows with setFriendInfos and the chosen list with setSelectFriendList, and may set a
 * sub-project, before the list is shown. A user's checkbox change is passed as a row position to
 * the SelectAddMemberListener, and then the whole list is rebound. The checkbox's enabled flag
 * serves as the guard that separates user toggles from those made while binding.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectDesignerRvAdapter extends RecyclerView.Adapter<SelectDesignerRvAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private SelectAddMemberListener selectAddMemberListener;

    /**
     * Rows to show; this must be set before the adapter is attached, because getItemCount and
     * getItem read it without a null check.
     */
    private ArrayList<? extends UserInfo> friendInfos;//列表数据源
    /**
     * Users already chosen; null counts as none, because getUserInfo returns null for a null list.
     */
    private ArrayList<? extends UserInfo> selectFriendList;//已经选择
    private Context context;
    /**
     * When non-null, rows whose user already belongs to this sub-project are shown checked and
     * locked.
     */
    private SubProjectInfo subProjectInfo;
    public LayoutInflater inflater;

    public SelectDesignerRvAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public void setSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener){
        this.selectAddMemberListener = selectAddMemberListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ArrayList<? extends UserInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(ArrayList<? extends UserInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    public ArrayList<? extends UserInfo> getSelectFriendList() {
        return selectFriendList;
    }

    public void setSelectFriendList(ArrayList<? extends UserInfo> selectFriendList) {
        this.selectFriendList = selectFriendList;
    }

    public SubProjectInfo getSubProjectInfo() {
        return subProjectInfo;
    }

    public void setSubProjectInfo(SubProjectInfo subProjectInfo) {
        this.subProjectInfo = subProjectInfo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.select_designer_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }
    public UserInfo  getItem(int position){
        return friendInfos.get(position);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final UserInfo userInfo = getItem(position);
        RUtils.setSmallHead(holder.userHeader, userInfo.getFaceImage());
        // A friend's displayed name is the remark name first, then the nickname, else an empty
        // string, so a recycled row drops the previous name.
        if(userInfo instanceof FriendInfo){
            String nickName = userInfo.getNickName();
            String remarkName = userInfo.getRemarkName();
            if(!Util.isEmpty(remarkName)){
                holder.userName.setText(remarkName);
            }else if(!Util.isEmpty(nickName)){
                holder.userName.setText(nickName);
            }else {
                holder.userName.setText("");
            }
        }else if(userInfo instanceof EmployeeInfo){
            EmployeeInfo employeeInfo = (EmployeeInfo) userInfo;
            RUtils.setTextView(holder.userName,employeeInfo.getName(),6);
            // Only employee rows fill designerText, with the design project count placed between
            // the two fixed text parts.
            holder.designerText.setText("跟单项目"+employeeInfo.getDesignProjectCount()+"个");
        }else if(userInfo instanceof ExternalContactInfo){
            ExternalContactInfo externalContactInfo = (ExternalContactInfo) userInfo;
            holder.userName.setText(externalContactInfo.getName());
        }


        // The listener is attached before the checked state is set below. Every programmatic
        // setChecked in this method runs while the box is disabled, so this isEnabled test lets
        // only user-caused changes reach the listener.
        holder.userCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (holder.userCheckbox.isEnabled()) {
                    if (selectAddMemberListener != null) {
                        selectAddMemberListener.SelectAddMemberListener(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // Tapping anywhere on the row toggles the checkbox through performClick, but only while
        // the box is enabled, so locked members cannot be toggled from the row either.
        holder.rltSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.userCheckbox.isEnabled()) {
                    holder.userCheckbox.performClick();
                }
            }
        });
        // Existing members are left checked and disabled, so the selection step below is skipped
        // for them and the listener ignores their box. Non-members are unchecked while disabled
        // and then re-enabled, so the selection step decides their state.
        if(subProjectInfo!=null){
            if(userInfo instanceof FriendInfo){
                FriendInfo friendInfo = (FriendInfo) userInfo;
                MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(friendInfo.getContactId(), subProjectInfo);
                if(memberInfo!=null){
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(true);
                }else {
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(false);
                    holder.userCheckbox.setEnabled(true);
                }
            }else if(userInfo instanceof DepartmentMemberInfo){
                DepartmentMemberInfo departmentMemberInfo = (DepartmentMemberInfo) userInfo;
                MemberInfo info = GlobalData.getInstace().getUserFromGroupByUserId(departmentMemberInfo.getUserId(), subProjectInfo);

                if(info!=null){
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(true);
                }else {
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(false);
                    holder.userCheckbox.setEnabled(true);
                }
            }
        }
        // This runs only while the box is enabled. The box is checked when getUserInfo finds the
        // same user in selectFriendList, and the disable and enable pair keeps these changes from
        // reaching the listener.
        if(holder.userCheckbox.isEnabled()){
            holder.userCheckbox.setEnabled(false);
            UserInfo userInfo1 = getUserInfo(userInfo,selectFriendList);
            if(userInfo1!=null){
                holder.userCheckbox.setChecked(true);
            }else {
                holder.userCheckbox.setChecked(false);
            }
            holder.userCheckbox.setEnabled(true);
        }
    }
        /**
         * Finds the entry in userInfos for the same person as userInfo: friends match by contact
         * id and employees by user id, and the list's own object is returned. Any other type, or
         * no match, gives null. Each element is cast to userInfo's subtype, so the list must hold
         * only that subtype.
         */
        public UserInfo getUserInfo(UserInfo userInfo,ArrayList<? extends UserInfo> userInfos){
            if(userInfos == null){
                return null;
            }
            if(userInfo instanceof FriendInfo){
                FriendInfo friendInfo = (FriendInfo) userInfo;
                for(UserInfo userInfo1:userInfos){
                    FriendInfo friendInfo1 = (FriendInfo) userInfo1;
                    if(friendInfo1.getContactId().equals(friendInfo.getContactId())){
                        return friendInfo1;
                    }
                }
            }else if(userInfo instanceof EmployeeInfo){
                EmployeeInfo employeeInfo = (EmployeeInfo) userInfo;
                for(UserInfo userInfo1:userInfos){
                    EmployeeInfo employeeInfo1 = (EmployeeInfo) userInfo1;
                    if(employeeInfo1.getUserId().equals(employeeInfo.getUserId())){
                        return employeeInfo1;
                    }
                }
            }
            return null;
        }
    /**
     * Returns the first element whose department-member id equals the given member's department
     * id, or null when none does. Every element must be a DepartmentMemberInfo for the cast to
     * succeed.
     */
    private  DepartmentMemberInfo getDepartmentMember( ArrayList<? extends UserInfo> friendInfos, DepartmentMemberInfo departmentMemberInfo){
        for(int i =0;i<friendInfos.size();i++){
            if(((DepartmentMemberInfo)friendInfos.get(i)).getDepartmentMemberId().equals(departmentMemberInfo.getDepartmentId())){
                return (DepartmentMemberInfo)friendInfos.get(i);
            }
        }
        return null;
    }
    @Override
    public int getItemCount() {
        return friendInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.designer_text)
        TextView designerText;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_checkbox)
        CheckBox userCheckbox;
        @BindView(R.id.rlt_select_member)
        LinearLayout rltSelectMember;
        ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
