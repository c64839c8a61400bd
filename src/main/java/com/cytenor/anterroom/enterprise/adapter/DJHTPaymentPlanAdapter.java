/*
 * Lists payment plan stages, showing for each stage its name, a description with its proportion,
 * and the amount due, which is one shared total set through setDingjin times that stage's
 * proportion. The stage list and the total are held separately, so changing either before the list
 * redraws changes the amount on every row.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DJHTPaymentPlanAdapter extends BaseAdapter {

    private Context context;
    private List<PaymentPlanInfo> paymentPlanInfos = new ArrayList<>();
    /**
     * Amount the proportions are applied to; it starts at 0.0, so every row shows 0.00 until
     * setDingjin is called.
     */
    private double total;

    public DJHTPaymentPlanAdapter(Context context) {
        this.context = context;
    }

    public double getDingjin() {
        return total;
    }

    public void setDingjin(double dingjin) {
        this.total = dingjin;
    }

    public List<PaymentPlanInfo> getPaymentPlanInfos() {
        return paymentPlanInfos;
    }

    public void setPaymentPlanInfos(List<PaymentPlanInfo> paymentPlanInfos) {
        this.paymentPlanInfos = paymentPlanInfos;
    }

    @Override
    public int getCount() {
        return paymentPlanInfos.size();
    }

    @Override
    public PaymentPlanInfo getItem(int position) {
        return paymentPlanInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.htdj_payment_plan_item, parent, false);
        }

        PaymentPlanInfo paymentPlanInfo = getItem(position);

        TextView tv_payment_title = (TextView)AbViewHolder.get(convertView, R.id.tv_payment_title);
        TextView tv_payment_desc = (TextView)AbViewHolder.get(convertView, R.id.tv_payment_desc);
        TextView tv_pay = (TextView)AbViewHolder.get(convertView, R.id.tv_pay);
        RUtils.setTextView(tv_payment_title, paymentPlanInfo.getName());

        // Description is the memo, the literal 付, then the proportion and a percent sign.
        tv_payment_desc.setText(paymentPlanInfo.getMem()+"付"+paymentPlanInfo.getProportion()+"%");

        DecimalFormat   df   =new DecimalFormat("0.00");
        // Proportion is a percentage: with total 2500 and proportion 15, 2500 * 15 / 100 gives
        // 375, shown as 375.00, since the 0.00 pattern always prints two decimals.
        String  je = df.format(total * paymentPlanInfo.getProportion() / 100);
        tv_pay.setText(je+"元");

        return convertView;
    }
}
