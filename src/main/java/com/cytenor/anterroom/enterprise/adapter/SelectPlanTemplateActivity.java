/*
 * Hosts SelectPlanTemplateFragment as the screen's content and passes on the company id the
 * activity was started with.
 */
package com.cytenor.anterroom.enterprise.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.enterprise.fragment.SelectPlanTemplateFragment;

public class SelectPlanTemplateActivity extends MyBaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private SelectPlanTemplateFragment selectPlanTemplateFragment;

    private String companyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan_template);
        setupData();
    }

    private void setupData(){

        // The "CompanyId" extra is forwarded under the same key as a fragment argument; if the
        // extra is absent, the fragment receives null.
        companyId = getIntent().getStringExtra("CompanyId");

        Bundle bundle = new Bundle();
        bundle.putString("CompanyId",companyId);
        selectPlanTemplateFragment = new SelectPlanTemplateFragment();
        selectPlanTemplateFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // This runs on every onCreate, so each creation of the activity puts a fresh fragment into
        // plan_template_container, replacing any fragment already there.
        fragmentTransaction.replace(R.id.plan_template_container,selectPlanTemplateFragment).commit();
    }
}
