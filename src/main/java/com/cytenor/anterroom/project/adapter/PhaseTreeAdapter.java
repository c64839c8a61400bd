package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.listener.RateAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The phases of a project in order: title, planned end and whether it is the current phase (State
 * 1 or 2). Tapping the row opens the phase; the evaluation button opens its evaluations.
 */
public class PhaseTreeAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectPhaseInfo> projectPhaseInfos = new ArrayList<>();
    private RateAdapterListener rateAdapterListener;

    public PhaseTreeAdapter(Context context) {
        this.context = context;
    }

    public void setProjectPhaseInfos(List<ProjectPhaseInfo> projectPhaseInfos) {
        this.projectPhaseInfos = projectPhaseInfos;
    }

    public void setRateAdapterListener(RateAdapterListener rateAdapterListener) {
        this.rateAdapterListener = rateAdapterListener;
    }

    @Override
    public int getCount() {
        return projectPhaseInfos == null ? 0 : projectPhaseInfos.size();
    }

    @Override
    public ProjectPhaseInfo getItem(int position) {
        return projectPhaseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.phase_tree_item, null);
        }
        ProjectPhaseInfo phaseInfo = getItem(position);
        TextView tv_phase_title = AbViewHolder.get(convertView, R.id.tv_phase_title);
        TextView tv_phase_date = AbViewHolder.get(convertView, R.id.tv_phase_date);
        TextView btn_phase_rate = AbViewHolder.get(convertView, R.id.btn_phase_rate);
        tv_phase_title.setText(phaseInfo.getTitle());
        boolean current = phaseInfo.getState() == 1 || phaseInfo.getState() == 2;
        tv_phase_title.setSelected(current);
        tv_phase_date.setText(RUtils.isEmpty(phaseInfo.getPlanEndDate()) ? ""
                : context.getString(R.string.phase_plan_end) + Utils.secondToDate(phaseInfo.getPlanEndDate()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateAdapterListener != null) {
                    rateAdapterListener.onPhaseAdapterListener(position);
                }
            }
        });
        btn_phase_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rateAdapterListener != null) {
                    rateAdapterListener.onRateAdapterListener(position);
                }
            }
        });
        return convertView;
    }
}
