/*
 * Lists departments as checkable rows in a RecyclerView. The caller sets the full department list
 * and the list of already selected departments. Each bind shows the department icon and name and
 * restores the checkbox from the selected list, matched by id. A checkbox change, or a tap on the
 * row that is forwarded to the checkbox, is reported by position to SelectAddMemberListener. After
 * that, every row is rebound so it picks up the new selection.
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
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectDepartmentRvAdapter extends RecyclerView.Adapter<SelectDepartmentRvAdapter.ViewHolder> {

    private SelectAddMemberListener selectAddMemberListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both lists must be set before any row binds. getItemCount reads this one, and
     * isContainDepartment iterates the selected list, neither with a null check.
     */
    private ArrayList<DepartmentInfo> departmentInfos;
    private ArrayList<DepartmentInfo> selectDepartments;
    private OnItemClickListener onItemClickListener;

    public SelectDepartmentRvAdapter(Context context){
        this.context = context;
        inflater = inflater.from(context);
    }

    public void  setSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener){
        this.selectAddMemberListener = selectAddMemberListener;
    }

    public ArrayList<DepartmentInfo> getDepartmentInfos() {
        return departmentInfos;
    }

    public void setDepartmentInfos(ArrayList<DepartmentInfo> departmentInfos) {
        this.departmentInfos = departmentInfos;
    }

    public ArrayList<DepartmentInfo> getSelectDepartments() {
        return selectDepartments;
    }

    public void setSelectDepartments(ArrayList<DepartmentInfo> selectDepartments) {
        this.selectDepartments = selectDepartments;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.select_user_item, parent, false);
        return new ViewHolder(itemView);
    }

    public DepartmentInfo getItem(int position) {
        return departmentInfos.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DepartmentInfo departmentInfo = getItem(position);
        holder.userHeader.setImageResource(R.mipmap.department_icon);
        String name = departmentInfo.getName();
        // An empty or missing name writes an empty string, so a recycled row does not keep the
        // previous department's name.
        if (!RUtils.isEmpty(name))
            holder.userName.setText(name);
        else
            holder.userName.setText("");
        // The listener is attached before the checked state is restored below, so the isEnabled
        // test is what keeps that restore from reporting a change. A change made by the user
        // passes the position to the listener. notifyDataSetChanged then rebinds every row, so
        // each checkbox re-reads selectDepartments.
        holder.userCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(holder.userCheckbox.isEnabled()) {
                    if (selectAddMemberListener != null) {
                        selectAddMemberListener.SelectAddMemberListener(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // A tap anywhere on the row toggles the checkbox through performClick, which in turn fires
        // the change listener above.
        holder.rltSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.userCheckbox.isEnabled()){
                    holder.userCheckbox.performClick();
                }
            }
        });
        // Disable the checkbox while restoring its state so the listener does not fire
        if(holder.userCheckbox.isEnabled()) {
            holder.userCheckbox.setEnabled(false);
            if (isContainDepartment(departmentInfo, selectDepartments)) {
                holder.userCheckbox.setChecked(true);
            }
            else
                holder.userCheckbox.setChecked(false);
            holder.userCheckbox.setEnabled(true);
        }
    }

    /**
     * Matches by id with equals, not by object identity, so a department taken from another list
     * still counts as selected. Selected entries need non-null ids, since equals is called on
     * them. An empty selection returns false.
     */
    private boolean isContainDepartment(DepartmentInfo departmentInfo, ArrayList<DepartmentInfo> selectDepartments){
        for (DepartmentInfo departmentInfo1 : selectDepartments){
            if (departmentInfo1.getId().equals(departmentInfo.getId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose member id equals the given object's department id, or null
     * when none matches. Every entry must be a DepartmentMemberInfo, or the cast fails.
     */
    private DepartmentMemberInfo getDepartmentMember(ArrayList<? extends UserInfo> friendInfos, DepartmentMemberInfo departmentMemberInfo){
        for (int i = 0; i < friendInfos.size(); i++){
            if(((DepartmentMemberInfo)friendInfos.get(i)).getDepartmentMemberId().equals(departmentMemberInfo.getDepartmentId())){
                return ((DepartmentMemberInfo)friendInfos.get(i));
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return departmentInfos.size();
    }

    /**
     * Its fields stay package-visible so the binding class can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_header)
        ImageView userHeader;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_checkbox)
        CheckBox userCheckbox;
        @BindView(R.id.rlt_select_member)
        LinearLayout rltSelectMember;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
