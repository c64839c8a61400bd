/*
 * Shows the payment plan rows of a receivable, one line per RowsBean, with its code as the period
 * title and its uncollected total as the amount. The row list must be set through
 * setRowsBeanArrayList before the list view asks for a count.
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
import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.common.util.Utils;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {
    private ArrayList<ReceivableInfo.RPaymentPlanBean.RowsBean> rowsBeanArrayList;
    private LayoutInflater inflater;

    public PaymentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setRowsBeanArrayList(ArrayList<ReceivableInfo.RPaymentPlanBean.RowsBean> rowsBeanArrayList) {
        this.rowsBeanArrayList = rowsBeanArrayList;
    }

    @Override
    public int getCount() {
        return rowsBeanArrayList.size();
    }

    @Override
    public ReceivableInfo.RPaymentPlanBean.RowsBean getItem(int i) {
        return rowsBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReceivableInfo.RPaymentPlanBean.RowsBean rowsBean = getItem(i);
        if(view == null){
            // Inflated without a parent, so the row is not attached here and the list view adds it
            // itself.
            view = inflater.inflate(R.layout.lk_payment_item,null);
        }
        TextView text_title = AbViewHolder.get(view,R.id.pay_money_first_title);
        TextView text_value = AbViewHolder.get(view,R.id.text_pay_money_first_value);
        text_title.setText(rowsBean.getCode()+"期");
        // Amount text is Utils.getNumberString of the uncollected total followed by 元, just as the
        // title is the code followed by 期.
        text_value.setText(Utils.getNumberString(rowsBean.getUnCollectedTotal())+"元");
        return view;
    }
}
