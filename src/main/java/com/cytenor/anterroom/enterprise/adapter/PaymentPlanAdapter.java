/*
 * Lists payment plan stages grouped by contract, where the first row of each contract id carries a
 * header with the contract name and every row shows the stage name, its memo and formatted
 * amounts. Rows whose contract id is -1 get a reduced layout without the module head and without
 * the contract total. Header placement relies on getPositionForState, and taps on the module head,
 * the set-plan text and the check area go to OnItemClickListener as positions. setPaymentPlanInfos
 * must be called before the list view asks for a count.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.enterprise.utils.DashLineView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PaymentPlanAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PaymentPlanInfo> paymentPlanInfos;

    private OnItemClickListener onItemClickListener;

    private int type;
    private int delayDays;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PaymentPlanAdapter(Context context) {
        this.context = context;
    }

    public void setPaymentPlanInfos(ArrayList<PaymentPlanInfo> paymentPlanInfos) {
        this.paymentPlanInfos = paymentPlanInfos;
    }

    @Override
    public int getCount() {
        return paymentPlanInfos.size();
    }

    @Override
    public PaymentPlanInfo getItem(int i) {
        return paymentPlanInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final PaymentPlanInfo paymentPlanInfo = paymentPlanInfos.get(position);
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.payment_plan_item,viewGroup,false);
        }
        final  LinearLayout city_all_title = AbViewHolder.get(view,R.id.city_all_title);
        final TextView letter = AbViewHolder.get(view,R.id.letter);
        final TextView tv_plan_project_name = AbViewHolder.get(view,R.id.text_plan_project_name);
        final TextView tv_project_plan_day = AbViewHolder.get(view,R.id.text_plan_project_day);
        final TextView text_plan_project_money = AbViewHolder.get(view,R.id.text_plan_project_money);
        final TextView tv_set_plan = AbViewHolder.get(view,R.id.item_set_plan_text);
        DashLineView dashLineView = AbViewHolder.get(view,R.id.dashLine);
        RelativeLayout module_head_llt = AbViewHolder.get(view,R.id.module_head_llt);
        RelativeLayout module_head_check_llt = AbViewHolder.get(view,R.id.module_head_check_llt);

        // Both branches hide tv_set_plan and the dash line; only the module head's visibility and
        // the name text differ, and the name is set again together with the money line further
        // down.
        if(paymentPlanInfo.getContractId().equals("-1")){  //未选合同的
            tv_set_plan.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
            module_head_llt.setVisibility(View.GONE);
            tv_plan_project_name.setText(paymentPlanInfo.getMem());
        }else {
            tv_set_plan.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
            module_head_llt.setVisibility(View.VISIBLE);
            tv_plan_project_name.setText(RUtils.getSubString(paymentPlanInfo.getMem(),12)+"   付款: "+paymentPlanInfo.getProportion()+"%");
        }


        RelativeLayout layout = AbViewHolder.get(view,R.id.rlt_plan_project);

        tv_project_plan_day.setText(paymentPlanInfo.getName());


        // Payable amount uses actualTotal unless it is exactly 0, and then falls back to total.
        double contractYFeyString = paymentPlanInfo.getActualTotal();
        if(contractYFeyString == 0) {
            contractYFeyString = paymentPlanInfo.getTotal();
        }
        // Goes through String.valueOf rather than new BigDecimal(double) so the shortest decimal
        // form is kept, for example 0.1 stays 0.1; toPlainString then undoes exponent notation, so
        // 12000000.0, printed as 1.2E7, becomes 12000000.
        String dsta1 = String.valueOf(contractYFeyString);
        BigDecimal bd = new BigDecimal(dsta1);
        String yingFeyString = bd.toPlainString();
        // Trailing zeros are cut only when a decimal point is present, so whole numbers like
        // 12000000 keep their zeros, while 1500.0 becomes 1500. and then 1500.
        if (yingFeyString.indexOf(".") > 0) {
            yingFeyString = yingFeyString.replaceAll("0+?$", "");//去掉后面无用的零
            yingFeyString = yingFeyString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }

        // Paid amount from recordTotal and contract total from total are formatted the same way.
        double receEeyString = paymentPlanInfo.getRecordTotal();
        String dsta2 = String.valueOf(receEeyString);
        BigDecimal bd2 = new BigDecimal(dsta2);
        String YunFeyString = bd2.toPlainString();
        if (YunFeyString.indexOf(".") > 0) {
            YunFeyString = YunFeyString.replaceAll("0+?$", "");//去掉后面无用的零
            YunFeyString = YunFeyString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }

        double totalEeyString = paymentPlanInfo.getTotal();
        String dsta3 = String.valueOf(totalEeyString);
        BigDecimal bd3 = new BigDecimal(dsta3);
        String totalyString = bd3.toPlainString();
        if (totalyString.indexOf(".") > 0) {
            totalyString = totalyString.replaceAll("0+?$", "");//去掉后面无用的零
            totalyString = totalyString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }

        // Rows with id -1 show only the payable and paid amounts; contract rows put the contract
        // total in front of them.
        if(paymentPlanInfo.getContractId().equals("-1")){  //未选合同的
            tv_plan_project_name.setText(paymentPlanInfo.getMem());
            text_plan_project_money.setText("应付："+yingFeyString+"元"+ "    已付:"+YunFeyString+"元");
        }else {
            tv_plan_project_name.setText(RUtils.getSubString(paymentPlanInfo.getMem(),12)+"   付款: "+paymentPlanInfo.getProportion()+"%");
            text_plan_project_money.setText("合同："+totalyString+"元"+"   "+ "应付："+yingFeyString+"元"+ "    已付:"+YunFeyString+"元");
        }

        tv_set_plan.setText("录款");


        // Only the first row carrying this contract id shows the header, so rows of one contract
        // need to sit next to each other; with ids A, A, B the headers appear at positions 0 and
        // 2.
        if(position == getPositionForState(paymentPlanInfo.getContractId())){
            letter.setVisibility(View.VISIBLE);
            city_all_title.setVisibility(View.VISIBLE);
            letter.setText(paymentPlanInfo.getContractName());
        }else {
            city_all_title.setVisibility(View.GONE);
            letter.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so a reused row reports its current position; the
        // module head and the set-plan text both lead to setProjectPlan.
        module_head_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.setProjectPlan(position);
                }
            }
        });

        // The check area, which leads to onShowPaymentInfo, is shown only when the stage's memo
        // count is not 0.
        if(paymentPlanInfo.getMemoCount() == 0){
            module_head_check_llt.setVisibility(View.GONE);
        }else {
            module_head_check_llt.setVisibility(View.VISIBLE);
        }

        module_head_check_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onShowPaymentInfo(position);
                }
            }
        });

        tv_set_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.setProjectPlan(position);
                }
            }
        });

        int layoutHeight = view.getHeight();
        return view;
    }

    /**
     * Scans from the start and returns the first index whose contract id, passed through
     * RUtils.filerEmpty, equals contractId, or -1 when none does; since it runs once per bound
     * row, a full pass costs time that grows with the square of the row count.
     */
    public int getPositionForState(String contractId) {
        for (int i = 0; i < getCount(); i++) {
            PaymentPlanInfo info = getItem(i);
            if (RUtils.filerEmpty(info.getContractId()).equals(contractId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both callbacks get the adapter position; setProjectPlan comes from the module head or the
     * set-plan text, onShowPaymentInfo from the check area.
     */
    public interface OnItemClickListener{
        void setProjectPlan(int position);

        void onShowPaymentInfo(int position);
    }

}
