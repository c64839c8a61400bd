/*
 * Hosts SelectPlanTemplateFragment, passing it the company id and project info taken from the
 * launching intent under the same keys.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.enterprise.fragment.SelectPlanTemplateFragment;

public class SelectPlanTemplateActivity extends MyBaseActivity {
    private SelectPlanTemplateFragment selectPlanTemplateFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private String companyId;
    private ProjectInfo projectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan_template);
        setupData();
    }

    private void setupData(){
        Intent intent = getIntent();
        companyId = intent.getStringExtra("CompanyId");
        // Either extra may be null if the caller omitted it, and null is forwarded unchanged to
        // the fragment.
        projectInfo = (ProjectInfo)intent.getSerializableExtra("projectInfo");

        Bundle bundle = new Bundle();
        bundle.putString("CompanyId",companyId);
        bundle.putSerializable("projectInfo",projectInfo);

        selectPlanTemplateFragment = new SelectPlanTemplateFragment();
        selectPlanTemplateFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // replace removes whatever fragment the container already holds. commit schedules the
        // change rather than running it at once, so the fragment's views exist only after the
        // transaction executes.
        fragmentTransaction.replace(R.id.plan_template_container,selectPlanTemplateFragment).commit();
    }

}
