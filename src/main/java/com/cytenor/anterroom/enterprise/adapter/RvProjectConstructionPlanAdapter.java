/*
 * Shows a list of construction plan nodes in a RecyclerView, one row per node. The caller supplies
 * the list through setDataInfos and may set a click listener. onCreateViewHolder inflates the row
 * layout, and the ViewHolder binds its views with ButterKnife. onBindViewHolder then fills in the
 * name, the linked payment line, the duration and date range, and a colored state badge. Tapping
 * the row's detail area reports the row position to the listener.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class RvProjectConstructionPlanAdapter extends RecyclerView.Adapter<RvProjectConstructionPlanAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be set before the adapter is attached, since getItemCount and getItem read it without a
     * null check.
     */
    private ArrayList<PlanNodeInfo> dataInfos;
    /**
     * Holds only the date range text of the row being bound; it is rebuilt on each bind and read
     * nowhere else.
     */
    private String period;

    public RvProjectConstructionPlanAdapter(Context context){
        this.context = context;
        inflater = inflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ArrayList<PlanNodeInfo> getDataInfos() {
        return dataInfos;
    }

    public void setDataInfos(ArrayList<PlanNodeInfo> dataInfos) {
        this.dataInfos = dataInfos;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.project_construction_plan_item, parent, false);
        return new ViewHolder(itemView);
    }

    public PlanNodeInfo getItem(int position) {
        return dataInfos.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PlanNodeInfo baseInfo = getItem(position);
        holder.tvPlanTemplateName.setText(baseInfo.getName());
        // Visibility is reset first because a recycled holder may have hidden this view for an
        // earlier row.
        holder.tvCorrelation.setVisibility(View.VISIBLE);

        // The payment line appears only when the node has a non-empty pay id; for a payment
        // proportion of 30 the text ends with 付30%. Rows without one clear the text and hide the
        // view, since a recycled holder may still carry an earlier row's line.
        if (!RUtils.isEmpty(RUtils.filerEmpty(baseInfo.getPayId()))){
            holder.tvCorrelation.setText("工程款：" +  RUtils.filerEmpty(baseInfo.getPayCode()) + "  " +  RUtils.filerEmpty(baseInfo.getPayName()) + "  付" +  String.valueOf(baseInfo.getPayProportion()) + "%");
        }else {
            holder.tvCorrelation.setText("");
            holder.tvCorrelation.setVisibility(View.GONE);
        }
        // The duration is set first and the date range is appended after it, so the view reads as
        // the day count followed by start~end.
        holder.tvSchedule.setText("工期：" + baseInfo.getPeriod() + "天 ");

        // The short form is used only when both dates fall in the current year. If either date is
        // in another year, both are formatted with secondToDate, so the two ends always share one
        // format.
        if (Utils.isCurrentYear(RUtils.filerEmpty(baseInfo.getPlanStartDate())) && Utils.isCurrentYear(RUtils.filerEmpty(baseInfo.getPlanEndDate()))) {
            period = (Utils.GetStringFormatShortYMD(RUtils.filerEmpty(baseInfo.getPlanStartDate()))) + "~" + (Utils.GetStringFormatShortYMD(RUtils.filerEmpty(baseInfo.getPlanEndDate())));
        } else {
            period = (Utils.secondToDate(RUtils.filerEmpty(baseInfo.getPlanStartDate()))) + "~" + (Utils.secondToDate(RUtils.filerEmpty(baseInfo.getPlanEndDate())));
        }
        holder.tvSchedule.append(period);

        // Only states 1 to 4 are styled. Any other value clears the badge's text and background.
        if (baseInfo.getPlanState() == 3) {
            holder.tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_finish_shape));
            holder.tvPlanProgress.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvPlanProgress.setText("完成");
        } else if (baseInfo.getPlanState() == 2) {
            holder.tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_doing_shape));
            holder.tvPlanProgress.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvPlanProgress.setText("进行中");
        } else if (baseInfo.getPlanState() == 1) {
            holder.tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_no_finish_shape));
            holder.tvPlanProgress.setTextColor(context.getResources().getColor(R.color.font_center_gray));
            holder.tvPlanProgress.setText("未开始");
        } else if (baseInfo.getPlanState() == 4) {
            holder.tvPlanProgress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_delay_shape));
            holder.tvPlanProgress.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvPlanProgress.setText("已延期");
        } else {
            holder.tvPlanProgress.setBackground(null);
            holder.tvPlanProgress.setText("");
        }

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks.
        holder.lltSelectPlanTemplateDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataInfos.size();
    }

    /**
     * Holds the six row views. The binding class assigns these fields directly, which is why they
     * are package-visible and not private.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_plan_template_name)
        TextView tvPlanTemplateName;
        @BindView(R.id.tv_plan_progress)
        TextView tvPlanProgress;
        @BindView(R.id.tv_schedule)
        TextView tvSchedule;
        @BindView(R.id.tv_correlation)
        TextView tvCorrelation;
        @BindView(R.id.btn_correlation)
        Button btnCorrelation;
        @BindView(R.id.llt_select_plan_template_detail)
        RelativeLayout lltSelectPlanTemplateDetail;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
