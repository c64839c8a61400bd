/*
 * Shows one company's reports of a single period type (day, week or month). It reads the company
 * id and the source type from the launching intent, sets the title to match, then hosts a
 * CompanyReportListFragment that gets the same id and type as arguments. setupIntent must run
 * before setupView, because setupView reads companyInfo and SoucrceType. The public more handler
 * forwards its view to the fragment's add method.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.ConstantDataBase;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.fragment.CompanyReportListFragment;

public class ReportListActivity extends MyBaseActivity{
    private TextView tv_title;
    private CompanyInfo companyInfo;
    private int SoucrceType;
    private CompanyReportListFragment companyReportListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_reprot_list);
        setupIntent();
        setupView();
    }
    private void setupIntent(){
        String companyId = getIntent().getStringExtra("CompanyId");
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        // Day paper is the fallback type, used when the launching intent carries no source-type
        // extra.
        SoucrceType = Constant.COMPANY_SOURCETYPE_DAYPAPER;
        SoucrceType = getIntent().getIntExtra(ConstantDataBase.COMPANY_SOURCETYPE_REPORT, SoucrceType);

    }
    private void setupView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        // A source type that matches none of the three constants leaves the title text as the
        // layout defines it.
        if(SoucrceType == Constant.COMPANY_SOURCETYPE_DAYPAPER){
            tv_title.setText(R.string.day_paper);
        }else if(SoucrceType == Constant.COMPANY_SOURCETYPE_WEEKPAPER){
            tv_title.setText(R.string.week_paper);
        }else if(SoucrceType == Constant.COMPANY_SOURCETYPE_MONTHPAPER){
            tv_title.setText(R.string.month_paper);
        }
        companyReportListFragment = new CompanyReportListFragment();
        Bundle bundle = new Bundle();
        // The id given to the fragment is read back from the GlobalData company record rather than
        // taken straight from the intent extra.
        bundle.putString("CompanyId",companyInfo.getId());
        bundle.putInt(ConstantDataBase.COMPANY_SOURCETYPE_REPORT, SoucrceType);
        companyReportListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,companyReportListFragment).commit();
    }

    /**
     * Passes the clicked view on to the fragment's add; the fragment exists only after onCreate
     * has run setupView.
     */
    public void more(View view){
        companyReportListFragment.add(view);
    }
}
