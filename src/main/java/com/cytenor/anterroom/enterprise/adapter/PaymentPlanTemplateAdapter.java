/*
 * Binds a list of PlanTemplateListInfo rows into plan_template_item views for a list widget. Rows
 * are grouped by template type under a header that appears only on the first row of each run of
 * the same type. The caller must supply the list through setPlanTemplateListInfos before the
 * adapter is queried, because getCount reads it directly. Taps on the load button and on the row
 * body are passed, with the row position, to a listener of PlanTemplateAdapter's callback type.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class PaymentPlanTemplateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Typed with PlanTemplateAdapter's listener interface, so one callback implementation can
     * serve both adapters. It may stay null, and then taps do nothing.
     */
    private PlanTemplateAdapter.OnItemClickListener onItemClickListener;
    private ArrayList<PlanTemplateListInfo> planTemplateListInfos;

    public interface OnItemClickListener {
        void onSelectTemplateInfo(int position);

        void onShowTemplateInfo(int position);
    }

    public void setOnItemClickListener(PlanTemplateAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public PaymentPlanTemplateAdapter(Context context){
        this.context = context;
    }

    /**
     * Stores the caller's list without a copy or a null check. It must be set before getCount or
     * getView run, since both read it directly.
     */
    public void setPlanTemplateListInfos(ArrayList<PlanTemplateListInfo> planTemplateListInfos) {
        this.planTemplateListInfos = planTemplateListInfos;
    }

    @Override
    public int getCount() {
        return planTemplateListInfos.size();
    }

    @Override
    public PlanTemplateListInfo getItem(int position) {
        return planTemplateListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlanTemplateListInfo planTemplateListInfo = getItem(position);
        // Inflates only when no recycled view is given. A reused view keeps whatever the last bind
        // set, so each field below is assigned again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plan_template_item, parent, false);
        }
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        TextView tv_plan_template_name = AbViewHolder.get(convertView, R.id.text_plan_template_name);
        TextView tv_plan_template_day = AbViewHolder.get(convertView, R.id.text_plan_template_day);
        TextView tv_plan_template_msg = AbViewHolder.get(convertView, R.id.text_plan_template_msg);
        TextView tv_select_template = AbViewHolder.get(convertView, R.id.text_select_template);
        RelativeLayout rlt_plan_template = AbViewHolder.get(convertView, R.id.rlt_plan_template);

        // The period line is hidden on every bind here, so the text set for it further down never
        // shows.
        tv_plan_template_day.setVisibility(View.GONE);
        tv_select_template.setText("载入");
        int section = planTemplateListInfo.getTemplateType();
        // Shows the header only on the first row or when the type differs from the row above. This
        // groups correctly only if the list is ordered by type. For example, types [1,1,2] show
        // headers at rows 0 and 2.
        if (position != 0) {
            if(section == getItem(position - 1).getTemplateType()){
                letter.setVisibility(View.GONE);
            }else {
                letter.setVisibility(View.VISIBLE);
            }
        }else {
            letter.setVisibility(View.VISIBLE);
        }

        // Only types 1 to 3 get a label. Any other type leaves the header text that the recycled
        // view last held.
        if(section == 1){
            letter.setText("我的常用模板");
        }else if(section == 2){
            letter.setText("和一居推荐的付款计划模板");
        }else if(section == 3){
            letter.setText("自定义付款计划模板");
        }

        // Listeners are replaced on each bind so that a recycled view reports the position it now
        // shows, not the one it was created for.
        tv_select_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onSelectTemplateInfo(position);
                }
            }
        });

        rlt_plan_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onShowTemplateInfo(position);
                }
            }
        });

        // The title passes through RUtils.getSubString with a limit of 12 before it is displayed.
        RUtils.setTextView(tv_plan_template_name, RUtils.getSubString(planTemplateListInfo.getTitle(), 12));
        RUtils.setTextView(tv_plan_template_day, "工期：" + planTemplateListInfo.getPeriod() + "天");
        tv_plan_template_msg.setText(planTemplateListInfo.getMem());

        return convertView;
    }
}
