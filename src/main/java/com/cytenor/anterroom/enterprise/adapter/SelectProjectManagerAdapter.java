/*
 * Lists employees who can be chosen as project manager. Each row shows the employee's avatar,
 * name, level, counts of projects under construction and waiting to start, and region text.
 * Tapping a row passes its position to OnItemClickListener.onSelectManager. setEmployeeInfos must
 * be called before the list asks for its count, because getCount reads the list without a null
 * check.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectProjectManagerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EmployeeInfo> employeeInfos;
    private OnItemClickListener onItemClickListener;

    public SelectProjectManagerAdapter(Context context){
        this.context = context;
    }

    public interface OnItemClickListener {

        void onSelectManager(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEmployeeInfos(ArrayList<EmployeeInfo> employeeInfos) {
        this.employeeInfos = employeeInfos;
    }

    @Override
    public int getCount() {
        return employeeInfos.size();
    }

    @Override
    public EmployeeInfo getItem(int i) {
        return employeeInfos.get(i);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final EmployeeInfo employeeInfo = employeeInfos.get(position);
        if (view == null) {
            // A row is inflated only when no recycled view is given. Passing the parent with
            // attachToRoot false keeps the XML layout parameters without adding the row to the
            // list itself.
            view = LayoutInflater.from(context).inflate(R.layout.select_manager_item, viewGroup,false);
        }
        TextView text_project_manager_name = (TextView) AbViewHolder.get(view, R.id.text_project_manager_name);
        TextView text_plan_project_num = (TextView) AbViewHolder.get(view, R.id.text_plan_project_num);
        TextView text_plan_project_location_num = (TextView) AbViewHolder.get(view, R.id.text_plan_project_location_num);
        TextView text_project_manager_level = (TextView) AbViewHolder.get(view, R.id.text_project_manager_level);
        RelativeLayout rlt_project_manager = (RelativeLayout) AbViewHolder.get(view,R.id.rlt_project_manager);
        ImageView project_manager_icon = (ImageView) AbViewHolder.get(view, R.id.project_manager_icon);

        RUtils.setSmallHead(project_manager_icon,employeeInfo.getFaceImage());
        // The listener is replaced on each bind, so the captured position matches the employee now
        // shown in the recycled row. With no listener set, a tap does nothing.
        rlt_project_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(onItemClickListener != null){
                   onItemClickListener.onSelectManager(position);
               }
            }
        });
        text_project_manager_name.setText(employeeInfo.getName());
        text_project_manager_level.setText(employeeInfo.getLevel());
        // Both counts go into one line; for example, 2 under construction and 5 not yet started
        // put 2 and 5 into the fixed text in that order.
        text_plan_project_num.setText("在建"+employeeInfo.getBuildingCount()+"个,待开工"+employeeInfo.getNoBuildingCount()+"个");
        text_plan_project_location_num.setText(RUtils.filerEmpty(employeeInfo.getRegionContent()));
        return view;
    }
}
