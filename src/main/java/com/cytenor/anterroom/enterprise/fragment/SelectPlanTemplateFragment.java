/*
 * Lists a company's plan templates, lets the user open one in a detail screen or confirm one
 * directly, and returns the chosen template as the host activity's result. The presenter loads
 * templates for the company id taken from the fragment arguments, and getMyPlanTemplateOnSuccess
 * refills the one list that the adapter was given. Scrolling keeps a floating label naming the
 * template type of the top visible row. A template confirmed here, or one that the detail screen
 * returns with RESULT_OK, is passed back with RESULT_OK and the activity finishes.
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
import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.enterprise.activity.PlanTemplateDetailActivity;
import com.cytenor.anterroom.enterprise.adapter.PlanTemplateAdapter;
import com.cytenor.anterroom.enterprise.presenter.PlanTemplatePresenter;
import com.cytenor.anterroom.enterprise.view.PlanTemplateView;

import java.util.ArrayList;

public class SelectPlanTemplateFragment extends MyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, PlanTemplateView, PlanTemplateAdapter.OnItemClickListener{

    /**
     * Request code for the detail screen; onActivityResult forwards an OK result only when it
     * carries this code.
     */
    public static final int SELECT_PLAN_NODE = 100;

    @BindView(R.id.lv_plan_template)
    ListView lvPlanTemplate;

    @BindView(R.id.pull_to_refresh)
    AbPullToRefreshView pullToRefresh;

    @BindView(R.id.letter)
    TextView letter;

    Unbinder unbinder;

    /**
     * Replaced in setupPresenter by the CompanyId argument, which is null if that key is absent
     * from the bundle.
     */
    private String companyId = "76ce9a22-d1f8-4213-9a16-dbf3e5fb5005";

    /**
     * Single list instance shared with the adapter; each load clears and refills it rather than
     * replacing it.
     */
    private ArrayList<PlanTemplateListInfo> planTemplateListInfos;

    private PlanTemplateAdapter planTemplateAdapter;

    private PlanTemplatePresenter planTemplatePresenter;

    /**
     * Read from the arguments; its plan period is compared with a template's period, and it is
     * forwarded to the detail screen.
     */
    private ProjectInfo projectInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_plan_template, container, false);
        layout_view = view;
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setupPresenter() {
        Bundle bundle = getArguments();
        companyId = bundle.getString("CompanyId");
        projectInfo = (ProjectInfo) bundle.getSerializable("projectInfo");
        planTemplateListInfos = new ArrayList<>();
        planTemplatePresenter = new PlanTemplatePresenter(this);
        // Starts the first load; the matching callback in this class is
        // getMyPlanTemplateOnSuccess.
        planTemplatePresenter.getMyPlanTemplate(1,companyId,"");
    }

    @Override
    protected void setupView() {
        pullToRefresh.setOnHeaderRefreshListener(this);
        // Both pull gestures are turned off, so onHeaderRefresh is left empty.
        pullToRefresh.setLoadMoreEnable(false);
        pullToRefresh.setPullRefreshEnable(false);
        planTemplateAdapter = new PlanTemplateAdapter(getActivity());
        planTemplateAdapter.setOnItemClickListener(this);
        // The adapter gets the same list object that later loads refill in place.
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
                // Runs on every scroll callback so the type label follows whichever row is at the
                // top.
                updateFirstTitle();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the setupPresenter request on every resume, so the list is reloaded after
        // returning from the detail screen.
        planTemplatePresenter.getMyPlanTemplate(1,companyId,"");
    }

    /**
     * Row whose type last set the label; it is compared with the new top row so the text changes
     * only when the type changes.
     */
    private PlanTemplateListInfo currentLetterProject;
    private void updateFirstTitle() {
        int index = lvPlanTemplate.getFirstVisiblePosition();
        PlanTemplateListInfo planTemplateListInfo  = null;
        // On an empty list the label is hidden and currentLetterProject keeps its old value.
        if (planTemplateListInfos.size() == 0) letter.setVisibility(View.GONE);
        else{
            // With header views, position 0 is a header and data row i sits at position i+1: for
            // example, first visible position 4 reads item 3, while position 0 hides the label.
            if (lvPlanTemplate.getHeaderViewsCount() > 0) {
                if (index != 0) {
                    planTemplateListInfo = planTemplateListInfos.get(index - 1);
                    letter.setVisibility(View.VISIBLE);
                } else {
                    letter.setVisibility(View.GONE);
                }
            } else {
                letter.setVisibility(View.VISIBLE);
                // Without headers, the first visible position indexes the list directly.
                planTemplateListInfo = planTemplateListInfos.get(index);
            }
            if (planTemplateListInfo != null) {
                int classify = planTemplateListInfo.getTemplateType();
                if (currentLetterProject != null) {
                    // 与上一个项目的分类进行判断
                    int nowClassify = currentLetterProject.getTemplateType();
                    // Example: the previous row is type 1 and the new top row is type 2, so the
                    // label switches to the type-2 text; with the same type the text is left
                    // untouched, and types other than 1, 2 and 3 never change it.
                    if (nowClassify != classify) {
                        // 进入到这里表示两个条目是不同的类别
                        if (classify == 1){
                            letter.setText("我的常用模板");
                        }else if (classify == 2){
                            letter.setText("安禾家推荐的施工计划模板");
                        }else if (classify == 3){
                            letter.setText("自定义施工计划模板");
                        }
                    }
                    currentLetterProject = planTemplateListInfo;
                } else {
                    // currentLetterProject未被初始化过
                    currentLetterProject = planTemplateListInfo;
                    // On first use the label is set unconditionally from this row's type.
                    if (classify == 1){
                        letter.setText("我的常用模板");
                    }else if (classify == 2){
                        letter.setText("安禾家推荐的施工计划模板");
                    }else if (classify == 3){
                        letter.setText("自定义施工计划模板");
                    }
                }
            } else {
                // Cleared so the next row that becomes visible sets the label from scratch.
                currentLetterProject = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so they must not be touched after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }

    @Override
    public void onFile() {

    }

    @Override
    public void getPlanTemplateOnSuccess(ArrayList<PlanTemplateListInfo> planTemplateListInfos) {

    }

    @Override
    public void getMyPlanTemplateOnSuccess(ArrayList<PlanTemplateListInfo> planTemplateListInfos) {
        if (this.planTemplateListInfos == null){
            this.planTemplateListInfos = new ArrayList<>();
        }
        // Using clear and addAll keeps the instance that setupView handed to the adapter.
        this.planTemplateListInfos.clear();
        this.planTemplateListInfos.addAll(planTemplateListInfos);
        planTemplateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowTemplateInfo(int position) {
        Intent intent = new Intent(getActivity(), PlanTemplateDetailActivity.class);
        // Indexes the fragment's own list, which is the same object the adapter shows.
        intent.putExtra("PlanTemplateListInfo",planTemplateListInfos.get(position));
        intent.putExtra("projectInfo",projectInfo);
        startActivityForResult(intent,SELECT_PLAN_NODE);
    }

    @Override
    public void onSelectTemplateInfo(final int position) {
        final PlanTemplateListInfo planTemplateListInfo = planTemplateAdapter.getItem(position);
        // A template longer than the project's planned period gets a warning about overrunning:
        // for example, period 120 against plan period 90 takes this branch, while 90 against 90
        // does not.
        if (planTemplateListInfo.getPeriod() > projectInfo.getPlanPeriod()){
            // Cancel only dismisses the dialog; setCancelable(false) ignores back presses and
            // outside taps, so the user must press a button.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips).setMessage("点击确认软件将按您选择的模板来排计划，会超出计划工期，您可以重新调整节点的工期和施工周期，是否确认？").setNegativeButton(R.string.cancel,null).
                    setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // The result key is lower-case planTemplateListInfo, unlike the
                            // PlanTemplateListInfo key sent to the detail screen.
                            intent.putExtra("planTemplateListInfo", planTemplateListInfo);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }).setCancelable(false).create().show();
        }else{
            new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips).setMessage("是否确认使用该模板？").setNegativeButton(R.string.cancel,null).
                    setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("planTemplateListInfo", planTemplateListInfo);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }).setCancelable(false).create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_PLAN_NODE:
                    // Passes the detail screen's data through unchanged as this activity's result;
                    // non-OK results are ignored.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
