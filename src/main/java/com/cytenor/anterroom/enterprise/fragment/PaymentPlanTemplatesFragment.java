/*
 * Lists payment plan templates for a company, keeps a floating header naming the template group of
 * the top visible row, and hands a chosen plan back to the host activity. Templates are loaded in
 * onResume and copied into the list the adapter shares. A template can be opened in a detail
 * screen, whose OK result is forwarded unchanged. It can also be confirmed in a dialog, which
 * fetches that template's payment plan and returns it under "paymentPlanInfos". Either path sets
 * RESULT_OK on the host activity and finishes it.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.enterprise.activity.PaymentPlanTemplateDetailActivity;
import com.cytenor.anterroom.enterprise.adapter.PaymentPlanTemplateAdapter;
import com.cytenor.anterroom.enterprise.adapter.PlanTemplateAdapter;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.PlanTemplatePresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.enterprise.view.PlanTemplateView;

import java.util.ArrayList;

public class PaymentPlanTemplatesFragment extends MyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, PlanTemplateView
            , PlanTemplateAdapter.OnItemClickListener, PlanProjectView {
    @BindView(R.id.lv_plan_template)
    ListView lvPlanTemplate;
    @BindView(R.id.pull_to_refresh)
    AbPullToRefreshView pullToRefresh;
    @BindView(R.id.letter)
    TextView letter;

    Unbinder unbinder;
    private PlanTemplatePresenter planTemplatePresenter;
    PlanProjectPresenter planProjectPresenter;
    /**
     * Overwritten in setupPresenter by the argument under key "CompanyId", spelled with a capital
     * C.
     */
    private String companyId = "76ce9a22-d1f8-4213-9a16-dbf3e5fb5005";
    private ArrayList<PlanTemplateListInfo> planTemplateListInfos;
    private PaymentPlanTemplateAdapter planTemplateAdapter;
    /**
     * Last row used for the floating header. Comparing its template type with the new top row's
     * lets updateFirstTitle skip setText while the group stays the same.
     */
    private PlanTemplateListInfo currentLetterProject;
    /**
     * Request code for the detail screen, checked in onActivityResult.
     */
    public static final int SELECT_PLAN_NODE = 100;

    private ProjectInfo projectInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_select_plan_template, container, false);

        unbinder = ButterKnife.bind(this, layout_view);
        return layout_view;
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        Bundle bundle = getArguments();
        companyId = bundle.getString("CompanyId");
        projectInfo = (ProjectInfo) bundle.getSerializable("projectInfo");

        // Created here, before setupView hands it to the adapter, and afterwards only refilled in
        // place.
        planTemplateListInfos = new ArrayList<>();
        planTemplatePresenter = new PlanTemplatePresenter(this);
        planProjectPresenter = new PlanProjectPresenter(this);
    }

    @Override
    protected void setupView() {
        pullToRefresh.setOnHeaderRefreshListener(this);
        // Both pull and load-more are disabled, so no refresh is offered; the registered
        // onHeaderRefresh is empty anyway.
        pullToRefresh.setLoadMoreEnable(false);
        pullToRefresh.setPullRefreshEnable(false);
        planTemplateAdapter = new PaymentPlanTemplateAdapter(getActivity());
        planTemplateAdapter.setOnItemClickListener(this);
        planTemplateAdapter.setPlanTemplateListInfos(planTemplateListInfos);
        lvPlanTemplate.setAdapter(planTemplateAdapter);
    }

    @Override
    public void setupClick() {
        lvPlanTemplate.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll event recomputes the floating header.
                updateFirstTitle();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including when the detail screen returns without a result.
        planTemplatePresenter.getMyPlanTemplate(2, companyId, "");
    }

    private void updateFirstTitle() {
        final int position = lvPlanTemplate.getFirstVisiblePosition();
        if (planTemplateListInfos.size() == 0 ){
            letter.setVisibility(View.GONE);
        }else {
            PlanTemplateListInfo operationInfo;

            // With a header view, list position 0 is the header itself and hides the floating
            // title. Any other position maps to data index position - 1, so first visible position
            // 3 reads item 2. Without header views the position is the data index.
            if (lvPlanTemplate.getHeaderViewsCount() > 0){
                if (position != 0){
                    operationInfo = planTemplateListInfos.get(position - 1);
                    letter.setVisibility(View.VISIBLE);
                }else {
                    operationInfo = null;
                    letter.setVisibility(View.GONE);
                }
            }else {
                letter.setVisibility(View.VISIBLE);
                operationInfo = planTemplateListInfos.get(position);
            }

            if (operationInfo != null){
                int section = operationInfo.getTemplateType();
                // Same group as before: remember only the new row and keep the current text.
                if (currentLetterProject != null && currentLetterProject.getTemplateType() == section){
                    currentLetterProject = operationInfo;
                    return;
                }

                // Types 1, 2 and 3 each have their own title; any other type leaves the previous
                // text in place.
                if (section == 1){
                    letter.setText("我的常用模板");
                }else if (section == 2){
                    letter.setText("示例平台推荐的付款计划模板");
                }else if (section == 3){
                    letter.setText("自定义付款计划模板");
                }
            }

            // A null row resets this, so the next data row sets its title again.
            currentLetterProject = operationInfo;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }

    /**
     * Results of this request are ignored; only getMyPlanTemplate is used here.
     */
    @Override
    public void getPlanTemplateOnSuccess(ArrayList<PlanTemplateListInfo> planTemplateListInfos) {

    }

    @Override
    public void getMyPlanTemplateOnSuccess(final ArrayList<PlanTemplateListInfo> planTemplateListInfos) {
        if (this.planTemplateListInfos == null) {
            this.planTemplateListInfos = new ArrayList<>();
        }
        // Refilled in place because the adapter holds this same list object.
        this.planTemplateListInfos.clear();
        this.planTemplateListInfos.addAll(planTemplateListInfos);
        planTemplateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowTemplateInfo(int position) {
        Intent intent = new Intent(getActivity(), PaymentPlanTemplateDetailActivity.class);
        // Reads the fragment's list directly by position, while onSelectTemplateInfo asks the
        // adapter for the item.
        intent.putExtra("PlanTemplateListInfo",planTemplateListInfos.get(position));
        intent.putExtra("projectInfo",projectInfo);
        startActivityForResult(intent,SELECT_PLAN_NODE);
    }

    @Override
    public void onSelectTemplateInfo(int position) {

        final PlanTemplateListInfo planTemplateListInfo = planTemplateAdapter.getItem(position);

        // The dialog can't be cancelled, so it closes only through its buttons. Confirming
        // requests the template's plan ordered by ItemIndex, and the answer arrives in
        // getPaymentPlanOnSuccess.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warm_tips)
                .setMessage("是否确认使用该付款模板？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        planProjectPresenter.getSysPaymentPlan(planTemplateListInfo.getId(),"order by ItemIndex");
                    }
                })
                .setCancelable(false)
                .create().show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is forwarded: its intent becomes the host
        // activity's result and the host closes. Any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case SELECT_PLAN_NODE:
                    getActivity().setResult(Activity.RESULT_OK,data);
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {
        // The fetched plan list goes back to the host's caller, and the host activity finishes.
        Intent intent = new Intent();
        intent.putExtra("paymentPlanInfos",paymentPlanInfos);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /**
     * Ignored; project-node results from this presenter are not used here.
     */
    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> projectInfos) {

    }
}
