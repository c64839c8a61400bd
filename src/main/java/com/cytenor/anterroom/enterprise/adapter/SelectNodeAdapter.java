/*
 * Supplies ListView rows for plan nodes. Each row shows the node's name, an optional linked
 * payment line, the duration and planned date range, and a coloured status badge. A tap on the row
 * reports its position to the OnItemClickListener. setPlanNodeInfos must be called before the list
 * asks for its count, because getCount reads the list directly. Row views are reused when the list
 * passes one back, so getView sets each row's texts again on every call.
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
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectNodeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PlanNodeInfo> planNodeInfos;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the date range of the row bound most recently; it is not tied to any one node.
     */
    private String period;

    public interface OnItemClickListener {
        void selectNote(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPlanNodeInfos(ArrayList<PlanNodeInfo> planNodeInfos) {
        this.planNodeInfos = planNodeInfos;
    }

    public SelectNodeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return planNodeInfos.size();
    }

    @Override
    public PlanNodeInfo getItem(int position) {
        return planNodeInfos.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final PlanNodeInfo planNodeInfo = getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.project_construction_plan_item, null);
        }

        TextView tvSchedule = (TextView) AbViewHolder.get(view, R.id.tv_schedule);
        TextView tvCorrelation = (TextView) AbViewHolder.get(view, R.id.tv_correlation);
        TextView tv_plan_note_name = (TextView) AbViewHolder.get(view, R.id.tv_plan_template_name);
        TextView tvPlanProgress = (TextView) AbViewHolder.get(view, R.id.tv_plan_progress);
        RelativeLayout llt_select_node = (RelativeLayout) AbViewHolder.get(view, R.id.llt_select_plan_template_detail);

        tv_plan_note_name.setText(planNodeInfo.getName());
        tvCorrelation.setVisibility(View.VISIBLE);
        // The payment line appears only when the node's pay id, after filerEmpty, is non-empty.
        // Otherwise the line is cleared and set to GONE, so it takes no space and a recycled row
        // does not keep an earlier node's payment text.
        if(!RUtils.isEmpty(RUtils.filerEmpty(planNodeInfo.getPayId()))){
            tvCorrelation.setText("工程款："+ RUtils.filerEmpty(planNodeInfo.getPayCode())+"  "+RUtils.filerEmpty(planNodeInfo.getPayName())+"付"+String.valueOf(planNodeInfo.getPayProportion()) +"%");
        }else {
            tvCorrelation.setText("");
            tvCorrelation.setVisibility(View.GONE);
        }
        // The schedule text is built in two steps: first the duration, then the appended range.
        // For a period of 30, the text holds the label, 30 and the day unit, followed by the
        // range.
        tvSchedule.setText("工期："+planNodeInfo.getPeriod()+"天 ");
        // The shorter GetStringFormatShortYMD form is used only when both dates fall in the
        // current year. If either date falls outside it, both ends go through secondToDate
        // instead.
        if(Utils.isCurrentYear(RUtils.filerEmpty(planNodeInfo.getPlanStartDate()))&&Utils.isCurrentYear(RUtils.filerEmpty(planNodeInfo.getPlanEndDate()))){
            period = Utils.GetStringFormatShortYMD(RUtils.filerEmpty(planNodeInfo.getPlanStartDate())) + "~" + Utils.GetStringFormatShortYMD(RUtils.filerEmpty(planNodeInfo.getPlanEndDate()));
        }else {
            period = Utils.secondToDate(RUtils.filerEmpty(planNodeInfo.getPlanStartDate())) + "~" + Utils.secondToDate(RUtils.filerEmpty(planNodeInfo.getPlanEndDate()));
        }
        tvSchedule.append(period);

        // Plan states 1 to 4 select the not-started, in-progress, finished and delayed styles,
        // each setting background, text colour and label together. Any other value leaves the
        // badge unchanged.
        if (planNodeInfo.getPlanState() == 3) {
            tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_finish_shape));
            tvPlanProgress.setTextColor(context.getResources().getColor(R.color.white));
            tvPlanProgress.setText("完成");
        } else if (planNodeInfo.getPlanState() == 2) {
            tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_doing_shape));
            tvPlanProgress.setTextColor(context.getResources().getColor(R.color.white));
            tvPlanProgress.setText("进行中");
        } else if (planNodeInfo.getPlanState() == 1) {
            tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_no_finish_shape));
            tvPlanProgress.setTextColor(context.getResources().getColor(R.color.font_center_gray));
            tvPlanProgress.setText("未开始");
        } else if (planNodeInfo.getPlanState() == 4) {
            tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_delay_shape));
            tvPlanProgress.setTextColor(context.getResources().getColor(R.color.white));
            tvPlanProgress.setText("已延期");
        }

        // A new listener is set on each bind, so the captured position matches the node that this
        // recycled row now shows.
        llt_select_node.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.selectNote(position);
                }
            }
        });
        return view;
    }
}
