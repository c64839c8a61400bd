/*
 * Feeds a RecyclerView with user rows, each showing an avatar, a display name and a checkbox for
 * picking members. The caller sets friendInfos (the rows), selectFriendList (users already picked)
 * and optionally a SubProjectInfo before the list is shown, and onBindViewHolder derives each
 * checkbox from them. Friend and department-member rows already found in the sub-project's group
 * get a checked, disabled box, while other rows are checked when getUserInfo finds them in
 * selectFriendList. A user toggle reports the row position to SelectAddMemberListener and then
 * rebinds every row, while programmatic changes are made with the box disabled so the change
 * listener skips them.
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

public class SelectFriendRvAdapter extends RecyclerView.Adapter<SelectFriendRvAdapter.ViewHolder> {

    /**
     * Rows shown by the adapter; it must be set before the list is laid out, since getItemCount
     * and getItem read it without a null check.
     */
    private ArrayList<? extends UserInfo> friendInfos;
    /**
     * Users already picked; it may be null, in which case getUserInfo matches nothing and every
     * enabled box ends up unchecked.
     */
    private ArrayList<? extends UserInfo> selectFriendList;
    private Context context;
    public LayoutInflater inflater;
    private SubProjectInfo subProjectInfo;
    private OnItemClickListener onItemClickListener;
    private SelectAddMemberListener selectAddMemberListener;

    public SelectFriendRvAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener){
        this.selectAddMemberListener = selectAddMemberListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public ArrayList<? extends UserInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(ArrayList<? extends UserInfo> extendUserInfos) {
        this.friendInfos = extendUserInfos;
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
    public SelectFriendRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.select_user_item, parent, false);
        return new ViewHolder(itemView);
    }

    public UserInfo getItem(int position) {
        return friendInfos.get(position);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        final UserInfo userInfo = getItem(position);
        RUtils.setSmallHead(holder.userHeader, userInfo.getFaceImage());
        // Friends show the remark name first, then the nick name, else blank: remark "Ann" with
        // nick "A" gives "Ann", and an empty remark gives "A". Employees and external contacts
        // show their name, and for any other type no text is set here.
        if (userInfo instanceof FriendInfo){
            String nickName = userInfo.getNickName();
            String remarkName = userInfo.getRemarkName();
            if (!Util.isEmpty(remarkName))
                holder.userName.setText(remarkName);
            else if(!Util.isEmpty(nickName))
                holder.userName.setText(nickName);
            else
                holder.userName.setText("");
        }else if(userInfo instanceof EmployeeInfo){
            EmployeeInfo employeeInfo = (EmployeeInfo) userInfo;
            holder.userName.setText(employeeInfo.getName());
        }else if(userInfo instanceof ExternalContactInfo){
            ExternalContactInfo externalContactInfo = (ExternalContactInfo) userInfo;
            holder.userName.setText(externalContactInfo.getName());
        }

        final ViewHolder finalHolder = holder;
        // A new listener is set on every bind, replacing the one from the row this holder showed
        // before, and it captures this bind's position.
        holder.userCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user-driven changes pass this check, because every programmatic setChecked
                // below runs while the box is disabled.
                if (finalHolder.userCheckbox.isEnabled()) {
                    if (selectAddMemberListener != null){
                        selectAddMemberListener.SelectAddMemberListener(position);
                        // Rebinding all rows makes each checkbox re-read its state from the group
                        // and selectFriendList after the listener has acted on the position.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        holder.rltSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalHolder.userCheckbox.isEnabled()){
                    // performClick toggles the checkbox, which fires the change listener above, so
                    // tapping the row acts like tapping the box; rows whose box is disabled ignore
                    // the tap.
                    finalHolder.userCheckbox.performClick();
                }
            }
        });

        // The checkbox is disabled while its state is set programmatically so the listener ignores the change
        if (subProjectInfo != null) {
            if (userInfo instanceof FriendInfo) {
                FriendInfo friendInfo = (FriendInfo) userInfo;
                // A non-null member means this friend is already in the sub-project's group, so
                // the box is locked as checked and is not re-enabled below.
                MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(friendInfo.getContactId(), subProjectInfo);
                if (memberInfo != null) {
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(true);
                }else{
                    // Not yet a member: the box is unchecked silently, then re-enabled so that the
                    // selection check below and user taps take over.
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(false);
                    holder.userCheckbox.setEnabled(true);
                }
            }else if(userInfo instanceof DepartmentMemberInfo){
                DepartmentMemberInfo departmentMemberInfo = (DepartmentMemberInfo) userInfo;
                MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(departmentMemberInfo.getUserId(), subProjectInfo);
                if (memberInfo != null){
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(true);
                }else{
                    holder.userCheckbox.setEnabled(false);
                    holder.userCheckbox.setChecked(false);
                    holder.userCheckbox.setEnabled(true);
                }
            }
        }
        // This block is skipped for locked members; otherwise the box is checked exactly when the
        // user appears in selectFriendList, again with the listener muted during setChecked.
        if (holder.userCheckbox.isEnabled()) {
            holder.userCheckbox.setEnabled(false);
            UserInfo object = getUserInfo(userInfo, selectFriendList);
            if (object != null)
                holder.userCheckbox.setChecked(true);
            else
                holder.userCheckbox.setChecked(false);
            holder.userCheckbox.setEnabled(true);
        }
    }

    /**
     * Returns the first element of userInfos with the same contact id (friends) or user id
     * (employees, external contacts) as userInfo, or null when the list is null, nothing matches,
     * or userInfo is of another type. Every element is cast to userInfo's own type, so the list
     * must hold only that type or a ClassCastException is thrown.
     */
    public UserInfo getUserInfo(UserInfo userInfo, ArrayList<? extends UserInfo> userInfos){
        if (userInfos == null)
            return null;
        if (userInfo instanceof FriendInfo){
            FriendInfo friendInfo = (FriendInfo) userInfo;
            for (UserInfo object : userInfos) {
                FriendInfo friendInfo1 = (FriendInfo) object;
                if (friendInfo1.getContactId().equals(friendInfo.getContactId()))
                    return friendInfo1;
            }
        }else if (userInfo instanceof EmployeeInfo){
            EmployeeInfo employeeInfo = (EmployeeInfo) userInfo;
            for (UserInfo object : userInfos) {
                EmployeeInfo employeeInfo1 = (EmployeeInfo) object;
                if (employeeInfo1.getUserId().equals(employeeInfo.getUserId()))
                    return employeeInfo1;
            }
        }else if (userInfo instanceof ExternalContactInfo){
            ExternalContactInfo employeeInfo = (ExternalContactInfo) userInfo;
            for (UserInfo object : userInfos) {
                ExternalContactInfo externalContactInfo = (ExternalContactInfo) object;
                if (externalContactInfo.getUserId().equals(employeeInfo.getUserId()))
                    return externalContactInfo;
            }
        }
        return null;
    }

    private DepartmentMemberInfo getDepartmentMember(ArrayList<? extends UserInfo> list, DepartmentMemberInfo departmentMemberInfo){
        for (int i = 0; i < list.size(); i++) {
            DepartmentMemberInfo departmentMemberInfo1 = (DepartmentMemberInfo) list.get(i);
            if (departmentMemberInfo1.getDepartmentMemberId().equals(departmentMemberInfo.getDepartmentId()))
                return departmentMemberInfo1;
        }
        return null;
    }

    /**
     * Throws NullPointerException if friendInfos was never set.
     */
    @Override
    public int getItemCount() {
        return friendInfos.size();
    }

    /**
     * Holds one row's views; ButterKnife fills the annotated fields from the item view when the
     * holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_checkbox)
        CheckBox userCheckbox;
        @BindView(R.id.rlt_select_member)
        LinearLayout rltSelectMember;

        ViewHolder( View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
