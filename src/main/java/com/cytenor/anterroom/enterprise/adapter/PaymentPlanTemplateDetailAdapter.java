package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The stages of a payment plan template: the stage name and when it is paid with its share, e.g.
 * "开工付30%".
 */
public class PaymentPlanTemplateDetailAdapter extends RecyclerView.Adapter<PaymentPlanTemplateDetailAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<PaymentPlanInfo> dataInfos;

    public PaymentPlanTemplateDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Kept by reference: the activity refills the list in place and then notifies.
     */
    public void setDataInfos(ArrayList<PaymentPlanInfo> dataInfos) {
        this.dataInfos = dataInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.htdj_payment_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentPlanInfo info = dataInfos.get(position);
        RUtils.setTextView(holder.title, info.getName());
        holder.desc.setText(RUtils.filerEmpty(info.getMem()) + "付" + info.getProportion() + "%");
        // A template has no contract amount, so the amount column stays empty.
        holder.pay.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataInfos == null ? 0 : dataInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        TextView pay;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_payment_title);
            desc = (TextView) view.findViewById(R.id.tv_payment_desc);
            pay = (TextView) view.findViewById(R.id.tv_pay);
        }
    }
}
