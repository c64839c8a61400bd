/*
 * Shows a list of payment plan entries and lets the user replace them with a plan built from
 * templates. onCreate reads the list, company id, project info, total and an edit flag from the
 * launching intent, then builds the list. Unless editing is off, the list gets a header with a
 * create button. That button opens PaymentPlanTemplatesActivity with request code 40, and a
 * returned list replaces the shown entries. On finish the current list goes back to the caller as
 * RESULT_OK.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.enterprise.adapter.DJHTPaymentPlanAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DJHT_PaymentPlanActivity extends MyBaseActivity {
    private LinearLayout head_llt;

    private RelativeLayout create_payment_plan_rlt;
    private List<PaymentPlanInfo> paymentPlanInfos = new ArrayList<>();
    private DJHTPaymentPlanAdapter djhtPaymentPlanAdapter;
    private String companyId;
    private ProjectInfo projectInfo;
    private double total;
    private boolean no_edit=false;

    @BindView(R.id.lv_payment_plan)
    ListView lvPaymentPlan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_djht_payment_plan);
        ButterKnife.bind(this);
        // setupIntent must run first, because setupView reads the list, total and no_edit that it
        // fills in.
        setupIntent();
        setupView();
    }
    private void setupView(){
        // The header is inflated with no parent; the list view becomes its parent only when the
        // header is added.
        head_llt=(LinearLayout) LayoutInflater.from(DJHT_PaymentPlanActivity.this).inflate(R.layout.htdj_panyment_plan_head, null);
        create_payment_plan_rlt=(RelativeLayout)head_llt.findViewById(R.id.create_payment_plan_rlt);
        // In read-only mode the header, and with it the create button, is never shown.
        if(!no_edit) {
            lvPaymentPlan.addHeaderView(head_llt);
        }
        djhtPaymentPlanAdapter=new DJHTPaymentPlanAdapter(this);
        djhtPaymentPlanAdapter.setDingjin(total);
        djhtPaymentPlanAdapter.setPaymentPlanInfos(paymentPlanInfos);
        // The header is added before setAdapter, the order that older ListView versions require.
        lvPaymentPlan.setAdapter(djhtPaymentPlanAdapter);

        create_payment_plan_rlt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DJHT_PaymentPlanActivity.this,PaymentPlanTemplatesActivity.class);
                intent.putExtra("paymentPlanInfos",(Serializable) paymentPlanInfos);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("projectInfo",projectInfo);
                startActivityForResult(intent,40);
            }
        });
    }

    private void setupIntent() {
        paymentPlanInfos=(List<PaymentPlanInfo>)this.getIntent().getSerializableExtra("paymentPlanInfos");
        companyId=this.getIntent().getStringExtra("CompanyId");
        projectInfo=(ProjectInfo)this.getIntent().getSerializableExtra("projectInfo");
        // If the intent carries no total, it falls back to 0.
        total=this.getIntent().getDoubleExtra("total",0);
        no_edit=this.getIntent().getBooleanExtra("no_edit",false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                // This matches the request code passed to startActivityForResult in the create
                // button's handler.
                case 40:
                    List<PaymentPlanInfo>paymentPlanInfolist=(List<PaymentPlanInfo>)data.getSerializableExtra("paymentPlanInfos");
                    if(paymentPlanInfolist!=null) {
                        // The list is refilled in place, so the same object given to the adapter
                        // and returned by finish stays in use. A null result leaves the entries
                        // unchanged.
                        paymentPlanInfos.clear();
                        paymentPlanInfos.addAll(paymentPlanInfolist);
                        djhtPaymentPlanAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // This runs on every close, back press included, so the caller always gets RESULT_OK with
        // the latest list.
        Intent i=new Intent();
        i.putExtra("paymentPlanInfos",(Serializable)paymentPlanInfos);
        setResult(RESULT_OK,i);
        super.finish();
    }
}
