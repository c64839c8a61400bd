/*
 * Hosts a PlanProjectFragment for one app function. It reads an app code and a company id from the
 * launching intent, hands both to the fragment as arguments, and sets the header title from the
 * app code. onCreate fixes the order: bind the views, read the intent, then build the fragment and
 * the title, because the title switch needs both the bound TextView and the app code. Tapping the
 * return row closes the screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.enterprise.fragment.PlanProjectFragment;

public class PlanProjectActivity extends MyBaseActivity {


    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;

    /**
     * These empty defaults are overwritten in setupIntent by getStringExtra, which yields null for
     * an absent extra.
     */
    private String userAppCode = "";
    private String companyId = "";


    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private PlanProjectFragment planProjectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_project);
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }

    private void setupIntent(){
        // The intent must carry USER_APP_CODE, because the switch in setupData throws
        // NullPointerException on a null String.
        userAppCode = getIntent().getStringExtra("USER_APP_CODE");
        companyId = getIntent().getStringExtra("CompanyId");
    }

    private void setupData(){
        // The fragment gets the company id and app code under the same keys the intent used.
        planProjectFragment = new PlanProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CompanyId",companyId);
        bundle.putString("USER_APP_CODE",userAppCode);
        planProjectFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // commit only schedules the replace, so the fragment attaches after this method returns;
        // replace swaps out any fragment the container already holds.
        fragmentTransaction.replace(R.id.plan_project_container,planProjectFragment).commit();

        // title depends on the app code
        switch (userAppCode){
            // A code not listed here leaves the title as the layout sets it. Some cases use a
            // string resource and others a literal, so only the resource titles follow the device
            // language.
            case "SG_PJH"://排计划
                tvDetailTitle.setText(R.string.plan);
                break;
            case "SG_KG"://开工
                tvDetailTitle.setText(R.string.start_work);
                break;
            case "SG_GDXJ"://工地巡检
                tvDetailTitle.setText(R.string.site_inspection);
                break;
            case "SG_BG"://工程变更
                tvDetailTitle.setText(R.string.change);
                break;
            case "SG_JDYS"://节点验收
                tvDetailTitle.setText(R.string.node_acceptance);
                break;
            case "SG_JGYS"://竣工验收
                tvDetailTitle.setText(R.string.end_node_acceptance);
                break;

            case "GD_FA"://初步方案
                tvDetailTitle.setText("初步方案");
                break;

            case "GD_HTSHTJ"://详细方案
                tvDetailTitle.setText("详细方案");
                break;
            case "GD_HTTJ"://合同登记


                tvDetailTitle.setText("合同登记");
                break;

            case "SK_CK"://请款
                tvDetailTitle.setText(R.string.payment);
                break;
            case "SK_LK"://领款
                tvDetailTitle.setText(R.string.pay_money);
                break;
            case "SK_DKSH"://审核
                tvDetailTitle.setText(R.string.pay_money_check);
                break;
            case "GD_HT"://合同审核
                tvDetailTitle.setText(R.string.HTSH);
                break;
            case "GD_PD"://派单
                tvDetailTitle.setText("派单");
                break;
            case "GD_DJ":
                tvDetailTitle.setText(R.string.earnest);
                break;
            case "GD_LF":
                tvDetailTitle.setText(R.string.measure_house);
                break;
            case "SG_PG":
                tvDetailTitle.setText(R.string.dispatch);
                break;
            case "XMZL_HF":
                tvDetailTitle.setText(R.string.home_back);
                break;
            case "XMZL_YWFP":
                tvDetailTitle.setText("业务分配");
                break;

        }
    }

    @OnClick(R.id.rlt_plan_project_return)
    public void onViewClicked() {
        finish();
    }
}
