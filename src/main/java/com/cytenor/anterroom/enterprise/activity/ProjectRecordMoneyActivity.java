/*
 * Shows a project's payment plan as a pull-to-refresh list, with a floating header that names the
 * contract of the first visible row, and opens recording or memo-editing screens from row taps.
 * onCreate reads the intent extras, creates both presenters, requests page 1 of the plan, then
 * wires the adapter and the scroll listener. getPaymentPlanOnSuccess replaces the list contents in
 * place and then asks for the project's change info. onGetProjectOfFlowSuccess may append one
 * synthetic change row, so the list is only complete after both callbacks. Child screens started
 * with REFRESH_LIST reload the plan when they return RESULT_OK, and this screen then reports
 * RESULT_OK to its own caller.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.view.OnGetProjectOfFlowView;
import com.cytenor.anterroom.enterprise.adapter.PaymentPlanAdapter;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.ProjectOfFlowPresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProjectRecordMoneyActivity extends MyBaseActivity implements PlanProjectView, PaymentPlanAdapter.OnItemClickListener
, AbPullToRefreshView.OnHeaderRefreshListener, OnGetProjectOfFlowView{

    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.lv_projects_pay_plan)
    ListView lvProjectsPayPlan;
    @BindView(R.id.pull_to_refresh)
    AbPullToRefreshView pullToRefresh;
    @BindView(R.id.letter)
    TextView letter;
    @BindView(R.id.llt_empty_project)
    LinearLayout lltEmptyProject;
    @BindView(R.id.city_all_title)
    LinearLayout cityAllTitle;
    @BindView(R.id.module_head_check_llt)
    RelativeLayout moduleHeadCheckLlt;

    private PlanProjectPresenter planProjectPresenter;
    private ProjectInfo projectInfo;
    private ArrayList<PaymentPlanInfo> paymentPlanInfos;
    private PaymentPlanAdapter paymentPlanAdapter;
    private ProjectOfFlowPresenter projectOfFlowPresenter;
    /**
     * Row whose contract name the floating header text last showed; null when the header is hidden
     * or the list is empty.
     */
    private PaymentPlanInfo currentLetterPaymentPlanInfo;

    private String projectId;
    private String companyId;

    /**
     * Request code for the recording and memo screens; on a RESULT_OK return, onActivityResult
     * reloads the list.
     */
    public static final int REFRESH_LIST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_record_money);
        // Binding must come before the setup steps, because they all use the bound views.
        ButterKnife.bind(this);
        setupIntent();
        setupPresenter();
        setupData();
        setupListener();
    }

    private void setupIntent(){
        Intent intent = getIntent();
        projectId = intent.getStringExtra("ProjectId");
        projectInfo = (ProjectInfo) intent.getSerializableExtra("ProjectInfo");
        companyId = intent.getStringExtra("CompanyId");
    }

    private void setupPresenter(){
        planProjectPresenter = new PlanProjectPresenter(this);
        projectOfFlowPresenter = new ProjectOfFlowPresenter(this);

        // The same page-1 request with an empty last argument is reused for pull refresh and after
        // child screens return.
        planProjectPresenter.getPaymentPlan(1, projectId, "");
    }

    private void setupData(){
        // Only header pull is supported, because the whole plan is reloaded as page 1 each time.
        pullToRefresh.setLoadMoreEnable(false);
        pullToRefresh.setOnHeaderRefreshListener(this);

        paymentPlanAdapter = new PaymentPlanAdapter(this);
        paymentPlanAdapter.setOnItemClickListener(this);

        // The callbacks clear and refill this list object and never reassign it, so the adapter
        // can be refreshed with notifyDataSetChanged alone.
        paymentPlanInfos = new ArrayList<>();
        paymentPlanAdapter.setPaymentPlanInfos(paymentPlanInfos);
        lvProjectsPayPlan.setAdapter(paymentPlanAdapter);
    }

    private void setupListener(){
        lvProjectsPayPlan.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getTop() is the list view's own top edge within its parent, not its scroll
                // offset. While that edge is at 0 the header follows the first visible row;
                // otherwise the header is hidden.
                if (absListView.getTop() == 0) {
                    updateFirstTitle();
                } else {
                    cityAllTitle.setVisibility(View.GONE);
                    letter.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Maps the first visible list position to a data row and shows that row's contract name in the
     * floating header. When the list has header views, position 0 is a header view, so the header
     * is hidden there, and position 3 reads paymentPlanInfos.get(2). Without header views,
     * position 3 reads get(3). The memo indicator is shown only when that row's memo count is
     * non-zero.
     */
    private void updateFirstTitle(){
        int position = lvProjectsPayPlan.getFirstVisiblePosition();
        PaymentPlanInfo paymentPlanInfo = null;

        if (paymentPlanInfos.size() == 0){
            cityAllTitle.setVisibility(View.GONE);
            letter.setVisibility(View.GONE);
        }else {
            if (lvProjectsPayPlan.getHeaderViewsCount() > 0) {
                if (position != 0) {
                    paymentPlanInfo = paymentPlanInfos.get(position - 1);
                    cityAllTitle.setVisibility(View.VISIBLE);
                    letter.setVisibility(View.VISIBLE);
                    if (paymentPlanInfo.getMemoCount() == 0){
                        moduleHeadCheckLlt.setVisibility(View.GONE);
                    } else {
                        moduleHeadCheckLlt.setVisibility(View.VISIBLE);
                    }
                } else {
                    cityAllTitle.setVisibility(View.GONE);
                    letter.setVisibility(View.GONE);
                }
            } else {
                cityAllTitle.setVisibility(View.VISIBLE);
                letter.setVisibility(View.VISIBLE);
                paymentPlanInfo = paymentPlanInfos.get(position);
                if (paymentPlanInfo.getMemoCount() == 0){
                    moduleHeadCheckLlt.setVisibility(View.GONE);
                } else {
                    moduleHeadCheckLlt.setVisibility(View.VISIBLE);
                }
            }

            if (paymentPlanInfo != null) {
                String contractId = paymentPlanInfo.getContractId();
                if (currentLetterPaymentPlanInfo != null && currentLetterPaymentPlanInfo.getContractId().equals(contractId)) {
                    currentLetterPaymentPlanInfo = paymentPlanInfo;
                }
                letter.setText(paymentPlanInfo.getContractName());
            }
            // Whatever happened just above, this leaves the field pointing at the row that was
            // found, or null when a header view is first.
            currentLetterPaymentPlanInfo = paymentPlanInfo;
        }
    }

    @OnClick(R.id.tv_detail_title)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.tv_detail_title:
                // Opens the memo editor with only the project and company ids, and not for a
                // result, so returning from it does not reload the list.
                Intent intent = new Intent(this, EditLKMemoActivity.class);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("CompanyId", companyId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> projectInfos){

    }

    @Override
    public void hideProgressDialog(){
        super.hideProgressDialog();
        // Ends the pull-refresh animation whenever the base class hides its progress dialog, so
        // the spinner stops even when no success callback arrives.
        pullToRefresh.onHeaderRefreshFinish();
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {
        pullToRefresh.onHeaderRefreshFinish();
        // The empty view depends on the incoming list size, before the synthetic change row can be
        // appended.
        lltEmptyProject.setVisibility(paymentPlanInfos.size() == 0 ? View.VISIBLE : View.GONE);
        if (this.paymentPlanInfos == null){
            this.paymentPlanInfos = new ArrayList<>();
        }
        // Clearing first means that a reload drops the change row added by the previous round, so
        // it never appears twice.
        this.paymentPlanInfos.clear();
        this.paymentPlanInfos.addAll(paymentPlanInfos);
        // Sets the memo indicator from the first row, because the scroll listener only updates it
        // once the list scrolls.
        if (this.paymentPlanInfos.isEmpty() || this.paymentPlanInfos.get(0).getMemoCount() == 0){
            moduleHeadCheckLlt.setVisibility(View.GONE);
        }else {
            moduleHeadCheckLlt.setVisibility(View.VISIBLE);
        }
        // Chained request: its callback may append the change row to the list that was just
        // filled.
        projectOfFlowPresenter.getProjectLibChangeInfo(projectId);
        paymentPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowPaymentInfo(int position){
        PaymentPlanInfo paymentPlanInfo = paymentPlanAdapter.getItem(position);
        Intent intent = new Intent(this, ManageCommonActivity.class);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("ContractId", paymentPlanInfo.getContractId());
        intent.putExtra("ContractName", paymentPlanInfo.getContractName());
        intent.putExtra("ProjectId", projectId);
        intent.putExtra("USER_APP_CODE", "SK_LK");
        intent.putExtra("PaymentPlanInfo", paymentPlanInfo);
        intent.putExtra("Labels", "录款");
        intent.putExtra("LabelCode", "T0200");
        startActivityForResult(intent, REFRESH_LIST);
    }

    @Override
    public void setProjectPlan(int position) {
        PaymentPlanInfo paymentPlanInfo = paymentPlanAdapter.getItem(position);
        Intent intent = new Intent(this, EditLKMemoActivity.class);
        intent.putExtra("paymentPlanInfo", paymentPlanInfo);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("ProjectId", projectId);
        intent.putExtra("ContractId", paymentPlanInfo.getContractId());
        intent.putExtra("ContractName", paymentPlanInfo.getContractName());
        startActivityForResult(intent, REFRESH_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes and request codes are ignored, so cancelling a child screen triggers
        // no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REFRESH_LIST:
                    planProjectPresenter.getPaymentPlan(1, projectId, "");
                    // Tells the screen that opened this one that data changed, so it can refresh
                    // too.
                    setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        planProjectPresenter.getPaymentPlan(1, projectId, "");
    }

    @Override
    public void onGetProjectOfFlowSuccess(List<ProjectInfo> projectInfos){
        if (projectInfos != null && projectInfos.size() > 0 && projectInfos.get(0) != null && projectInfos.get(0).getChangeCount() > 0) {
            PaymentPlanInfo paymentPlanInfo = new PaymentPlanInfo();
            double changeTotal = projectInfos.get(0).getChangeTotal();
            String s = String.valueOf(changeTotal);
            BigDecimal bd   =  new   BigDecimal(s);
            String changeTotalString = bd.toPlainString();

            if(changeTotalString.indexOf(".")   >   0){
                //正则表达
                changeTotalString =  changeTotalString.replaceAll("0+?$", "");//去掉后面无用的零
                changeTotalString =  changeTotalString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }

            paymentPlanInfo.setContractName("变更");
            // The id "-1" and the fixed name mark this as a synthetic change row, not a real
            // contract. It is always added last.
            paymentPlanInfo.setContractId("-1");
            paymentPlanInfo.setMem("工程变更"+projectInfos.get(0).getChangeCount()+"次，总金额"+changeTotalString+"元");
            paymentPlanInfo.setName("变更按实结算");
            paymentPlanInfo.setActualTotal(projectInfos.get(0).getChangeTotal());
            paymentPlanInfo.setRecordTotal(projectInfos.get(0).getReceivedChangeTotal());
            paymentPlanInfos.add(paymentPlanInfo);
        }
        // Runs even when no row was added, so the rows set by getPaymentPlanOnSuccess still get
        // drawn.
        paymentPlanAdapter.notifyDataSetChanged();
    }

}
