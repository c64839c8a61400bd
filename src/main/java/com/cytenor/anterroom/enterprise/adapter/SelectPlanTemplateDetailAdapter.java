/*
 * Binds plan nodes to rows of the construction-plan layout. Each row shows the node name, an
 * optional linked-payment line and the period in days. An optional "已选" badge marks nodes whose id
 * appears in a separate selection list. Both lists are kept by reference and set by their setters.
 * The selection may be null, in which case no badge is shown. Taps on the row container report the
 * bound position to the listener.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The nodes of a plan template: name, linked payment and period. With a selection list set, nodes
 * in it are marked as chosen; a row tap reports its position.
 */
public class SelectPlanTemplateDetailAdapter extends RecyclerView.Adapter<SelectPlanTemplateDetailAdapter.ViewHolder> {
    /**
     * Kept for resource lookups when the selected badge is styled.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PlanNodeInfo> dataInfos;
    /**
     * Matched to rows by id, not by object identity, so the selection can hold copies of the
     * nodes. A null value turns all badges off.
     */
    private ArrayList<PlanNodeInfo> selectDataInfos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SelectPlanTemplateDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataInfos(ArrayList<PlanNodeInfo> dataInfos) {
        this.dataInfos = dataInfos;
    }

    public void setSelectDataInfos(ArrayList<PlanNodeInfo> selectDataInfos) {
        this.selectDataInfos = selectDataInfos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.project_construction_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // No null or bounds check: dataInfos must be set before the first bind.
        PlanNodeInfo info = dataInfos.get(position);
        holder.name.setText(info.getName());
        // The payment line appears only when payId, after filerEmpty, is non-empty. For example,
        // code A1, name 首付 and proportion 30 give "工程款：A1  首付  付30%".
        if (!RUtils.isEmpty(RUtils.filerEmpty(info.getPayId()))) {
            holder.correlation.setVisibility(View.VISIBLE);
            holder.correlation.setText("工程款：" + RUtils.filerEmpty(info.getPayCode()) + "  " + RUtils.filerEmpty(info.getPayName()) + "  付" + info.getPayProportion() + "%");
        } else {
            // Text is cleared and the view hidden so a recycled row does not carry the previous
            // node's payment.
            holder.correlation.setText("");
            holder.correlation.setVisibility(View.GONE);
        }
        // A template has no dates yet, only the period of each node.
        holder.schedule.setText("工期：" + info.getPeriod() + "天");
        // The null check comes first so isSelected never iterates a missing list.
        if (selectDataInfos != null && isSelected(info)) {
            holder.progress.setVisibility(View.VISIBLE);
            // Background, color and text are set on every show, because the same view is only
            // hidden, not restyled, on the other branch.
            holder.progress.setBackground(context.getResources().getDrawable(R.drawable.project_progress_finish_shape));
            holder.progress.setTextColor(context.getResources().getColor(R.color.white));
            holder.progress.setText("已选");
        } else {
            // Only visibility changes here. The styling left from an earlier bind is kept but not
            // visible.
            holder.progress.setVisibility(View.GONE);
        }
        // The listener sits on the row container, not the whole itemView, and reports the position
        // as it was at bind time.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Runs a linear scan of the selection that compares ids with equals. A selected entry with a
     * null id never matches. A node with a null id is never marked, because equals(null) is false.
     */
    private boolean isSelected(PlanNodeInfo info) {
        for (PlanNodeInfo selected : selectDataInfos) {
            if (selected.getId() != null && selected.getId().equals(info.getId())) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null node list counts as zero rows.
        return dataInfos == null ? 0 : dataInfos.size();
    }

    /**
     * Looks up the four text views and the clickable row container once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView progress;
        TextView schedule;
        TextView correlation;
        RelativeLayout row;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_plan_template_name);
            progress = (TextView) view.findViewById(R.id.tv_plan_progress);
            schedule = (TextView) view.findViewById(R.id.tv_schedule);
            correlation = (TextView) view.findViewById(R.id.tv_correlation);
            row = (RelativeLayout) view.findViewById(R.id.llt_select_plan_template_detail);
        }
    }
}
