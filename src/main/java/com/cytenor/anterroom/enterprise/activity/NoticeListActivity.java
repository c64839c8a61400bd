/*
 * Lists a company's notices by hosting CompanyNoticeListFragment. The "CompanyId" extra is used to
 * look up the CompanyInfo in GlobalData, and the fragment receives that company's id in its
 * arguments. The back control goes to back, and the more button asks the fragment to add an entry
 * through its add method.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.fragment.CompanyNoticeListFragment;

public class NoticeListActivity extends MyBaseActivity {


    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.notice_fragment_container)
    FrameLayout noticeFragmentContainer;

    private CompanyInfo companyInfo;

    private CompanyNoticeListFragment companyNoticeListFragment;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        ButterKnife.bind(this);

        // setupIntent must run first, because setupView reads companyInfo.
        setupIntent();
        setupView();
    }

    private void setupIntent() {
        String companyId = getIntent().getStringExtra("CompanyId");
        // The company object comes from GlobalData's store, not from the intent itself.
        companyInfo = GlobalData.getInstace().getCompany(companyId);
    }

    private void setupView() {


        companyNoticeListFragment = new CompanyNoticeListFragment();
        Bundle data = new Bundle();
        // The id the fragment receives comes from the looked-up CompanyInfo rather than the raw
        // extra.
        data.putString("CompanyId", companyInfo.getId());
        companyNoticeListFragment.setArguments(data);

        getSupportFragmentManager().beginTransaction().replace(R.id.notice_fragment_container, companyNoticeListFragment).commit();
    }

    @OnClick({R.id.back, R.id.btn_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // back is inherited from MyBaseActivity.
                back(view);
                break;
            case R.id.btn_more:
                more(view);
                break;
        }
    }

    public void more(View view){
        // The clicked view is passed on so the fragment's add method receives it.
        companyNoticeListFragment.add(view);

    }
}
