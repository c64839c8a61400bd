/*
 * Lets the user pick one plan node of a project from a list and returns it to the caller. The
 * project id from the intent drives a request through PlanProjectPresenter. Its success callback
 * refills the list shown by SelectNodeAdapter, and tapping a row finishes the activity with that
 * node as its result.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.enterprise.adapter.SelectNodeAdapter;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;

import java.util.ArrayList;

/**
 * 选择节点
 */
public class SelectNodeActivity extends MyBaseActivity implements PlanProjectView, SelectNodeAdapter.OnItemClickListener {
    private ListView mSelectNoteLv;
    private String projectId = "";

    private SelectNodeAdapter selectNodeAdapter;
    /**
     * The same list instance is handed to the adapter, so it must be refilled in place, never
     * replaced, for the adapter to see new nodes.
     */
    private ArrayList<PlanNodeInfo> planNodeInfos;

    private PlanProjectPresenter planProjectPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_node);
        setupIntent();
        setupView();
        setupData();
    }

    private void setupIntent(){
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        projectId = getIntent().getStringExtra("ProjectId");
        planProjectPresenter = new PlanProjectPresenter(this);
        planProjectPresenter.getPlanProject(1,projectId,"order by p.LevelCode");
    }

    private void setupView(){

        planNodeInfos = new ArrayList<>();
        mSelectNoteLv = (ListView)findViewById(R.id.lv_select_note);
    }

    private void setupData(){

        selectNodeAdapter = new SelectNodeAdapter(this);
        selectNodeAdapter.setPlanNodeInfos(planNodeInfos);
        selectNodeAdapter.setOnItemClickListener(this);
        mSelectNoteLv.setAdapter(selectNodeAdapter);

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onFile() {

    }

    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {
        if (this.planNodeInfos == null)
            this.planNodeInfos = new ArrayList<>();
        // Clear then addAll keeps the reference the adapter holds. For example, 5 old nodes and 3
        // new ones leave exactly the 3 new ones before the adapter is notified.
        this.planNodeInfos.clear();
        this.planNodeInfos.addAll(planNodeInfos);

        selectNodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {

    }

    @Override
    public void selectNote(int position) {
        // The position comes from the adapter's click callback and indexes the same list, so the
        // item is the node shown in that row.
        PlanNodeInfo planNodeInfo = selectNodeAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("planNodeInfo",planNodeInfo);
        // The caller reads the chosen node from the planNodeInfo extra when the result is
        // RESULT_OK.
        setResult(RESULT_OK,intent);
        finish();
    }
}
