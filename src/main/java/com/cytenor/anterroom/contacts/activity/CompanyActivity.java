/*
 * Lists the user's companies from GlobalData in a pull-to-refresh RecyclerView, in a mode picked
 * by the "commit" extra. In "select" mode a tap returns the chosen company and closes, and an
 * optional "not set" row with id -1 comes first. In "commit" mode the adapter shows selection; a
 * single company opens its detail screen at once, and no company shows a notice that closes the
 * screen. In any other mode a tap just opens the company detail. Pull-down refresh asks
 * GetCompanysPresenter for companies and rebuilds the list on success, a long press offers
 * quitting through QuitCompanyPresent, and GlobalHelper group changes redraw the list.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.common.presenter.GetCompanysPresenter;
import com.cytenor.anterroom.common.view.GetCompanysView;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.View.QuitCompanyView;
import com.cytenor.anterroom.contacts.adapter.CompanyListAdapter;
import com.cytenor.anterroom.contacts.presenter.QuitCompanyPresent;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;

import java.util.ArrayList;

/*
* 我的企业列表
* */

public class CompanyActivity extends MyBaseActivity implements
        CompanyListAdapter.onRecyclerViewItemClickListener,
        MyPullToRefreshView.OnFooterLoadListener,
        MyPullToRefreshView.OnHeaderRefreshListener, GetCompanysView, CompanyListAdapter.onRecyclerViewItemLongClickListener, QuitCompanyView,OnGroupChangeListener {

    private MyPullToRefreshView mCompanyRefreshView;
    private RecyclerView mCompanyRecyclerView;
    private CompanyListAdapter companyAdapter;
    /**
     * Request code for the detail screen opened when exactly one company exists; an OK result from
     * it closes this list too.
     */
    private static final int ONE_COMPANY_COMMIT = 10; //项目审批
    /**
     * Copy shown by the adapter: GlobalData's companies, preceded in select mode by the optional
     * not-set row.
     */
    private ArrayList<CompanyInfo> companyInfos;
    private GetCompanysPresenter getCompanysPresenter;
    /**
     * Mode from the intent: "commit", "select", or anything else for plain browsing.
     */
    private String commit = "";
    private String projectId = "";
    private String companyId = "";
    private String mHomePage;
    private QuitCompanyPresent quitCompanyPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);

        Intent intent = getIntent();
        // Any extra may be absent and give null; the mode checks put the literal first, so a null
        // mode means browsing.
        commit = intent.getStringExtra("commit");
        projectId = intent.getStringExtra("projectId");
        companyId = intent.getStringExtra("companyId");
        mHomePage = intent.getStringExtra("activity");

        setupView();
    }

    @Override
    protected void onResume() {
        // Registered on resume and removed only in onDestroy, so group changes still redraw the
        // list while it is in the background.
        GlobalHelper.getInstance().registerGroupChangeListener(this);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void hideProgressDialog() {
        // Hiding the progress dialog also ends any header or footer animation still running.
        super.hideProgressDialog();
        mCompanyRefreshView.onFooterLoadFinish();
        mCompanyRefreshView.onHeaderRefreshFinish();
    }

    private void setupView(){

        companyInfos = new ArrayList<>();
        mCompanyRefreshView = (MyPullToRefreshView) findViewById(R.id.company_list_refresh_view);
        mCompanyRefreshView.setPullRefreshEnable(true);
        mCompanyRefreshView.setLoadMoreEnable(true);
        mCompanyRefreshView.setOnFooterLoadListener(this);
        mCompanyRefreshView.setOnHeaderRefreshListener(this);

        mCompanyRecyclerView = (RecyclerView) findViewById(R.id.company_list_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mCompanyRecyclerView.setLayoutManager(layoutManager);

        mCompanyRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));

        companyAdapter = new CompanyListAdapter(this);
        // Both commit and select mode put the adapter into its selection display.
        if("commit".equals(commit) || "select".equals(commit)){
            companyAdapter.setCommit(true);
        }
        companyAdapter.SetOnRecyclerViewItemClickListener(this);
        companyAdapter.setOnRecyclerViewItemLongClickListener(this);
        if("select".equals(commit)){
            // The not-set row is added unless the caller passes has_unset as false; it goes first
            // so a refresh can find it at index 0.
            boolean has_unset = getIntent().getBooleanExtra("has_unset",true);
            if(has_unset) {
                CompanyInfo companyInfo = new CompanyInfo();
                companyInfo.setName("不设置");
                companyInfo.setId("-1");
                companyInfos.add(companyInfo);
            }
            // The caller's current company id is shown as selected.
            companyAdapter.setSelectedCompanyId(companyId);
        }
        companyInfos.addAll(GlobalData.getInstace().companyInfos);
        companyAdapter.setCompanyInfos(companyInfos);
        mCompanyRecyclerView.setAdapter(companyAdapter);

        getCompanysPresenter = new GetCompanysPresenter(this);
        quitCompanyPresent = new QuitCompanyPresent(this);

        if(companyAdapter.isCommit()) {
            if ("commit".equals(commit)) {
                // With exactly one company there is nothing to choose, so its detail opens
                // directly.
                if (companyInfos.size() == 1) {
                    Intent intent = new Intent(this, CompanyInfoActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyInfo", companyInfos.get(0));
                    bundle.putString("commit", commit);
                    bundle.putString("projectId", projectId);
                    bundle.putString("activity", mHomePage);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, ONE_COMPANY_COMMIT);
                } else if (companyInfos.size() == 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(R.string.no_company_tips).setNegativeButton(R.string.alarm_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
                    alertDialog.show();
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        }else if("select".equals(commit)) {

        }
    }

    @Override
    public void onItemClick(int position) {

        CompanyInfo companyInfo = companyAdapter.getItem(position);


        // Select mode returns the company in a "bundle" extra with RESULT_OK; picking the not-set
        // row returns the placeholder with id -1.
        if("select".equals(commit)){

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("companyInfo",companyInfo);
            intent.putExtra("bundle",bundle);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            Intent intent = new Intent(this, CompanyInfoActivity.class);


            Bundle bundle = new Bundle();
            // In commit mode the tapped company is highlighted before its detail opens; unlike the
            // single-company case, this detail is started without a result.
            if (companyAdapter.isCommit()) {

                companyAdapter.setSelectedCompanyId(companyInfo.getId());
                companyAdapter.notifyDataSetChanged();
            }
            bundle.putSerializable("companyInfo", companyInfo);
            bundle.putString("commit", commit);
            bundle.putString("projectId", projectId);
            bundle.putString("activity", mHomePage);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView refreshView) {
        // Loading more is not supported, so the footer finishes at once.
        refreshView.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView refreshView) {
        // The list is updated later, in getCompanysOnSuccess.
        getCompanysPresenter.getCompanys();
    }

    @Override
    public void getCompanysOnSuccess() {
        // The list shows a copy: keep its "not set" entry (id -1) and take the refreshed companies.
        CompanyInfo unset = !companyInfos.isEmpty() && "-1".equals(companyInfos.get(0).getId()) ? companyInfos.get(0) : null;
        // For example, with the not-set row present and four companies now in GlobalData, the list
        // ends with five rows and the not-set row still first.
        companyInfos.clear();
        if (unset != null) companyInfos.add(unset);
        companyInfos.addAll(GlobalData.getInstace().companyInfos);
        companyAdapter.notifyDataSetChanged();
        mCompanyRefreshView.onHeaderRefreshFinish();
    }

    @Override
    public void onItemLongClick(int position) {

        // Declared final so the confirm callback can use it after this method returns.
        final CompanyInfo companyInfo = companyAdapter.getItem(position);

        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(getString(R.string.is_quit_company))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Quitting starts only on confirm; the list changes later, in
                        // quitCompanySuccess.
                        quitCompanyPresent.QuitCompany(companyInfo.getId(),companyInfo);

                    }
                })
                .setCancelable(true)
                .create();

        alertDialog.show();

    }

    @Override
    public void quitCompanySuccess(CompanyInfo companyInfo) {
        // Removed from both the global list and the local copy, since the adapter shows the copy.
        GlobalData.getInstace().companyInfos.remove(companyInfo);
        companyInfos.remove(companyInfo);
        companyAdapter.notifyDataSetChanged();

        Toast.makeText(abApplication, getString(R.string.quit_company_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from the single-company detail is handled, and it closes this list.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case ONE_COMPANY_COMMIT:
                   finish();
                    break;
            }
        }
    }

    @Override
    public void onGroupChangeListener() {
        // Only redraws; the local copy is not rebuilt from GlobalData here, so company changes
        // show after a refresh.
        companyAdapter.notifyDataSetChanged();
    }
}
