/*
 * Hosts PaymentPlanTemplatesFragment in the plan_template_container, passing it the CompanyId
 * string and projectInfo object from the launching intent as fragment arguments under the same
 * keys. It also sets the screen title; the fragment does the rest of the work.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.enterprise.fragment.PaymentPlanTemplatesFragment;

public class PaymentPlanTemplatesActivity extends MyBaseActivity {
    private TextView tv_title ;

    private String companyId;
    private ProjectInfo projectInfo;

    private PaymentPlanTemplatesFragment selectPlanTemplateFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan_template);
        setupData();
    }

    private void setupData(){
        tv_title = (TextView) findViewById(R.id.tv_detail_title);
        tv_title.setText("选择付款计划模板");

        Intent intent = getIntent();
        companyId = intent.getStringExtra("CompanyId");
        projectInfo = (ProjectInfo) intent.getSerializableExtra("projectInfo");

        // A missing extra arrives as null and is passed on to the fragment as null.
        Bundle bundle = new Bundle();
        bundle.putString("CompanyId",companyId);
        bundle.putSerializable("projectInfo",projectInfo);
        selectPlanTemplateFragment = new PaymentPlanTemplatesFragment();
        selectPlanTemplateFragment.setArguments(bundle);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // replace drops any fragment already in the container before the new one is added.
        fragmentTransaction.replace(R.id.plan_template_container,selectPlanTemplateFragment).commit();

    }
}
