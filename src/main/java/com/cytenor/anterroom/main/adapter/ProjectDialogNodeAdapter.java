/*
 * Feeds a vertical node list in a dialog: row 0 is a synthetic "all" entry with id "-1", followed
 * by the PlanNodeInfo menus. Each row draws connector lines above and below its node icon, hiding
 * the top line on the first row and the bottom line on the last. The row whose id equals the
 * selected node's id is highlighted. setMenus and setSelectedPlanNodeInfo must both be called
 * before the list draws, since getCount and getView read them without null checks.
 */
package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;

import java.util.List;

public class ProjectDialogNodeAdapter extends BaseAdapter {

    private Context context;
    private List<PlanNodeInfo> menus;
    public int selectedItem = 0;
    /**
     * Built once in the constructor so the "all" row has a fixed id "-1" that the selected node
     * can be compared against.
     */
    private PlanNodeInfo allState;
    private PlanNodeInfo selectedPlanNodeInfo;

    public ProjectDialogNodeAdapter(Context context) {
        super();
        this.context = context;
        allState = new PlanNodeInfo();
        allState.setId("-1");
        allState.setName(context.getString(R.string.project_state_all));
    }

    public List<PlanNodeInfo> getMenus() {
        return menus;
    }

    public void setMenus(List<PlanNodeInfo> menus) {
        this.menus = menus;
    }

    public PlanNodeInfo getSelectedPlanNodeInfo() {
        return selectedPlanNodeInfo;
    }

    public void setSelectedPlanNodeInfo(PlanNodeInfo selectedPlanNodeInfo) {
        this.selectedPlanNodeInfo = selectedPlanNodeInfo;
    }

    @Override
    public int getCount() {
        // One extra row for the "all" entry; with 3 menus there are 4 rows, and getItem(3) returns
        // menus.get(2).
        return menus.size() + 1;
    }

    @Override
    public PlanNodeInfo getItem(int i) {
        return i ==0 ? allState : menus.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must use the position or getItem instead.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view =  LayoutInflater.from(context).inflate(R.layout.dialog_node_item, null);
        }
        ImageView iv_node = AbViewHolder.get(view,R.id.iv_node);
        TextView tv_node_name = AbViewHolder.get(view,R.id.tv_node_name);
        View v_top_line = AbViewHolder.get(view,R.id.v_top_line);
        View v_bottom_line = AbViewHolder.get(view,R.id.v_bottom_line);
        tv_node_name.setText(getItem(i).getName());
        v_top_line.setVisibility(View.VISIBLE);
        v_bottom_line.setVisibility(View.VISIBLE);
        if(i == 0){
            v_top_line.setVisibility(View.INVISIBLE);
        }
        if(i == getCount() -1){
            v_bottom_line.setVisibility(View.INVISIBLE);
        }
        // Matching is by id string, so any row whose id equals the selected node's id is
        // highlighted; the selected node must have a non-null id.
        if(selectedPlanNodeInfo.getId().equals(getItem(i).getId())){
            tv_node_name.setTextColor(context.getResources().getColor(R.color.help_light_blue_1));
            iv_node.setImageResource(R.mipmap.dialog_node_selected);
        }else {
            tv_node_name.setTextColor(context.getResources().getColor(R.color.font_center_gray));
            iv_node.setImageResource(R.mipmap.dialog_node_unselected);
        }
        return view;
    }
}
