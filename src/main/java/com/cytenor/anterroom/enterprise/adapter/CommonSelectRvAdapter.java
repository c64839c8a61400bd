/*
 * Shows a checkable list of people and departments in a RecyclerView. The caller supplies the rows
 * through setDataInfos and the current selection through setSelectDataInfos. onBindViewHolder
 * draws each row according to its runtime type and ticks its checkbox when its id appears in the
 * selection. A user toggle is reported to the listener's onItemClick, and the adapter then redraws
 * every row so each tick is read again from the selection list. Tapping a department row whose box
 * is unchecked calls onItemEnterChildDepartment instead.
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
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class CommonSelectRvAdapter extends RecyclerView.Adapter<CommonSelectRvAdapter.ViewHolder>{
    private Context context;
    /**
     * Rows are drawn for DepartmentMemberInfo, DepartmentInfo and EmployeeInfo. Any other BaseInfo
     * subtype gets no name, image or id set.
     */
    private ArrayList<? extends BaseInfo> dataInfos;
    /**
     * Entries are matched against each row by id. This list must be non-null before any row is
     * bound, because isContainBaseInfo iterates it directly.
     */
    private ArrayList<CommonSelectInfo> selectDataInfos;
    private OnItemClickListener onItemClickListener;
    private SubProjectInfo subProjectInfo;
    private LayoutInflater inflater;
    public CommonSelectRvAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * onItemClick fires when a row's checkbox is toggled while enabled. onItemEnterChildDepartment
     * fires when a department row is tapped while its box is unchecked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemEnterChildDepartment(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ArrayList<? extends BaseInfo> getDataInfos() {
        return dataInfos;
    }

    public void setDataInfos(ArrayList<? extends BaseInfo> dataInfos) {
        this.dataInfos = dataInfos;
    }

    public ArrayList<CommonSelectInfo> getSelectDataInfos() {
        return selectDataInfos;
    }

    public void setSelectDataInfos(ArrayList<CommonSelectInfo> selectDataInfos) {
        this.selectDataInfos = selectDataInfos;
    }

    public SubProjectInfo getSubProjectInfo() {
        return subProjectInfo;
    }

    public void setSubProjectInfo(SubProjectInfo subProjectInfo) {
        this.subProjectInfo = subProjectInfo;
    }

    @Override
    public CommonSelectRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.select_user_item, parent, false);
        ViewHolder vhItem = new ViewHolder(itemView);
        return vhItem;
    }
    public BaseInfo getItem(int position) {

        return dataInfos.get(position);
    }

    @Override
    public void onBindViewHolder(final CommonSelectRvAdapter.ViewHolder holder, final int position) {
        String id = "";
        final BaseInfo baseInfo = getItem(position);

        if(baseInfo instanceof DepartmentMemberInfo){
            DepartmentMemberInfo departmentMemberInfo = (DepartmentMemberInfo) baseInfo;
            holder.userName.setText(departmentMemberInfo.getName());
            RUtils.setSmallHead(holder.userHeader, departmentMemberInfo.getFaceImage());
            id = departmentMemberInfo.getUserId();

        }else if(baseInfo instanceof DepartmentInfo){
            holder.userHeader.setImageResource(R.mipmap.department_icon);
            DepartmentInfo departmentInfo = (DepartmentInfo) baseInfo;
            // Example: a department with 4 members shows its name passed through
            // RUtils.getSubString with a limit of 8, followed by " (4)". With 0 members, the count
            // is left off.
            if (departmentInfo.getChildMemberCount() > 0){
                holder.userName.setText(RUtils.getSubString(departmentInfo.getName(), 8)+" ("+departmentInfo.getChildMemberCount()+")");
            }else {
                holder.userName.setText(RUtils.getSubString(departmentInfo.getName(), 8));
            }
            id = departmentInfo.getId();
        }
            // This check is separate from the chain above. An EmployeeInfo row takes its name,
            // small head image and user id from here.
            if(baseInfo instanceof EmployeeInfo){
                EmployeeInfo employeeInfo = (EmployeeInfo) baseInfo;
                holder.userName.setText(employeeInfo.getName());
                RUtils.setSmallHead(holder.userHeader, employeeInfo.getFaceImage());
                id = employeeInfo.getUserId();
            }
        // The listener is replaced on each bind and captures this bind's position. It reports only
        // while the box is enabled, so it ignores the restore step below. After reporting,
        // notifyDataSetChanged rebinds all rows so each tick follows selectDataInfos.
        holder.userCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.userCheckbox.isEnabled()){
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // Member and employee rows forward a tap anywhere on the row to the checkbox. performClick
        // toggles the box, which fires the change listener above.
        if(baseInfo instanceof EmployeeInfo){
            holder.rltSelectMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.userCheckbox.isEnabled())
                        holder.userCheckbox.performClick();
                }
            });
        }else if (baseInfo instanceof DepartmentMemberInfo){
            holder.rltSelectMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.userCheckbox.isEnabled())
                        holder.userCheckbox.performClick();
                }
            });
        }else if (baseInfo instanceof DepartmentInfo){
            // A department row opens its children instead of toggling. It does so only while its
            // box is unchecked, so a ticked department is not entered.
            holder.rltSelectMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (! holder.userCheckbox.isChecked()){
                        if (onItemClickListener != null){
                            onItemClickListener.onItemEnterChildDepartment(position);
                        }
                    }
                }
            });
        }
        // Disable the checkbox while restoring its state so the change listener ignores it
        if (holder.userCheckbox.isEnabled()){
            holder.userCheckbox.setEnabled(false);
            // Example: a member row with user id u1 is ticked when any CommonSelectInfo in the
            // selection has the id u1. Otherwise it is explicitly unticked, so a recycled row does
            // not keep an old tick.
            if (isContainBaseInfo(selectDataInfos, id)){
                holder.userCheckbox.setChecked(true);
            }else {
                holder.userCheckbox.setChecked(false);
            }
            holder.userCheckbox.setEnabled(true);
        }
    }
    /**
     * Linear scan that compares ids with equals and returns on the first match. An empty selection
     * gives false. Each entry's getId must be non-null, since equals is called on it.
     */
    private boolean isContainBaseInfo(ArrayList<CommonSelectInfo> baseInfos, String id) {
        boolean result = false;
        for (CommonSelectInfo info : baseInfos) {
            if (info.getId().equals(id)) {
                result = true;
                return result;
            }
        }

        return result;
    }

    /**
     * Searches the given list for an id. Member rows are matched on getDepartmentMemberId and
     * department rows on getId; other types are passed over. Returns the first match, or null when
     * there is none.
     */
    private BaseInfo getBaseInfo(ArrayList<? extends BaseInfo> baseInfos, String id) {
        for (int i = 0; i < baseInfos.size(); i++) {
            if (baseInfos.get(i) instanceof DepartmentMemberInfo) {
                DepartmentMemberInfo departmentMemberInfo = (DepartmentMemberInfo) baseInfos.get(i);
                if (departmentMemberInfo.getDepartmentMemberId().equals(id))
                {
                    return (DepartmentMemberInfo) baseInfos.get(i);
                }
            } else if (baseInfos.get(i) instanceof DepartmentInfo) {
                DepartmentInfo departmentInfo = (DepartmentInfo) baseInfos.get(i);
                if (departmentInfo.getId().equals(id))
                {
                    return (DepartmentInfo) baseInfos.get(i);
                }
            }

        }
        return null;
    }


    @Override
    public int getItemCount() {
        // Requires setDataInfos to have been called first, because the count is the list's size.
        return dataInfos.size();
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor through
     * CommonSelectRvAdapter$ViewHolder_ViewBinding. Binding throws if any of the four ids is
     * missing from select_user_item.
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
