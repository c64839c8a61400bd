/*
 * Shows one payment plan template received through the launching intent, loads its plan items into
 * a list, and lets the user mark the template as a favourite or confirm it as the plan to use.
 * onCreate reads the template first, then creates both presenters, then builds the views and asks
 * planProjectPresenter for the items. The presenter answers through getPaymentPlanOnSuccess, which
 * refills the shared paymentPlanInfos list. The favourite button sends an add or a delete request
 * depending on the stored template type, and the success callbacks update that type and the icon.
 * Confirming returns the loaded items to the caller as the activity result.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.enterprise.adapter.PaymentPlanTemplateDetailAdapter;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.SetFavoritePresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.enterprise.view.SetFavoriteView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlanTemplateDetailActivity extends MyBaseActivity implements PlanProjectView ,SetFavoriteView,View.OnClickListener {

    @BindView(R.id.ibtn_keep)
    ImageButton ibtnKeep;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.rv_plan_template_detail)
    RecyclerView rvPlanTemplateDetail;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Renders paymentPlanInfos; it is told about new content only through notifyDataSetChanged in
     * getPaymentPlanOnSuccess.
     */
    PaymentPlanTemplateDetailAdapter selectPlanTemplateDetailAdapter;
    PlanTemplateListInfo planTemplateListInfo;
    PlanProjectPresenter planProjectPresenter;
    SetFavoritePresenter setFavoritePresenter;
    /**
     * Created at construction so setupView can hand it to the adapter before any data arrives. It
     * is refilled in place rather than replaced, so confirming before the items load returns an
     * empty list.
     */
    ArrayList<PaymentPlanInfo> paymentPlanInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_plan_template_detail);
        ButterKnife.bind(this);


        // Order matters: setupView dereferences planTemplateListInfo and calls
        // planProjectPresenter, so both must be set first. setupClick comes last so no click can
        // reach a presenter that does not exist yet.
        setupIntent();
        setupPresenter();
        setupView();
        setupClick();

    }


    private void setupPresenter(){
        planProjectPresenter = new PlanProjectPresenter(this);
        setFavoritePresenter = new SetFavoritePresenter(this);
    }

    private void setupIntent(){
        planTemplateListInfo = (PlanTemplateListInfo) getIntent().getSerializableExtra("PlanTemplateListInfo");
    }

    private void setupView(){
        RUtils.setTextView(tvTitle,planTemplateListInfo.getTitle(),8);
        btnSave.setText("载入");

        tvIntroduction.setText(RUtils.getSubString(planTemplateListInfo.getMem(),20));

        // A template type of 1 is treated as favourited and any other value as not. The success
        // callbacks below store 1 after adding and 2 after removing.
        if (planTemplateListInfo.getTemplateType()==1){
            ibtnKeep.setImageResource(R.mipmap.select_like_icon);


        }else {
            ibtnKeep.setImageResource(R.mipmap.normal_like_icon);
        }

        selectPlanTemplateDetailAdapter = new PaymentPlanTemplateDetailAdapter(this);
        selectPlanTemplateDetailAdapter.setDataInfos(paymentPlanInfos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPlanTemplateDetail.setLayoutManager(linearLayoutManager);
        rvPlanTemplateDetail.setAdapter(selectPlanTemplateDetailAdapter);
        rvPlanTemplateDetail.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        // Requests the template's items sorted by ItemIndex; the result arrives asynchronously in
        // getPaymentPlanOnSuccess.
        planProjectPresenter.getSysPaymentPlan(planTemplateListInfo.getId(),"order by ItemIndex");
    }

    private void setupClick(){

        btnSave.setOnClickListener(this);
        ibtnKeep.setOnClickListener(this);
    }


    /**
     * Plan nodes are not shown on this screen, so this callback ignores its data.
     */
    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {

    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {
        // Clearing before adding keeps a repeated callback from duplicating rows.
        this.paymentPlanInfos.clear();
        this.paymentPlanInfos.addAll(paymentPlanInfos);
        selectPlanTemplateDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_save:

                selectFinish();
                break;

            case R.id.ibtn_keep:
                storeTemplate();
                break;
        }
    }

    /**
     * Chooses the request from the current state: type not 1 sends setFavorite, type 1 sends
     * deleteFavorite, and both use the same body of SourceType 1 and the template id. Local state
     * changes only in the success callbacks, so a failed request leaves the icon as it was. A
     * JSONException is only printed, and the request is still sent.
     */
    public void storeTemplate(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SourceType",1);
            jsonObject.put("SourceId",planTemplateListInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (planTemplateListInfo.getTemplateType()!=1){
            setFavoritePresenter.setFavorite(jsonObject);
        }else {
            setFavoritePresenter.deleteFavorite(jsonObject);
        }
    }


    public void selectFinish(){

        // The dialog cannot be dismissed by back or outside touch, so only its buttons close it.
        // Cancel just closes the dialog; confirm returns the list under "paymentPlanInfos" with
        // RESULT_OK and finishes.
        AlertDialog.Builder alb = new AlertDialog.Builder(this);
        alb.setTitle(R.string.warm_tips)
                .setMessage("是否确认使用该付款模板？")
                .setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        intent.putExtra("paymentPlanInfos",paymentPlanInfos);
                        setResult(RESULT_OK,intent);
                        finish();

                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public void setFavoriteSuccess() {
        // The icon is recomputed from the stored type so that the icon and the state cannot
        // disagree.
        planTemplateListInfo.setTemplateType(1);

        if (planTemplateListInfo.getTemplateType()==1){
            ibtnKeep.setImageResource(R.mipmap.select_like_icon);
        }else {
            ibtnKeep.setImageResource(R.mipmap.normal_like_icon);
        }
    }

    @Override
    public void deleteFavoriteSuccess() {
        planTemplateListInfo.setTemplateType(2);

        if (planTemplateListInfo.getTemplateType()==1){
            ibtnKeep.setImageResource(R.mipmap.select_like_icon);
        }else {
            ibtnKeep.setImageResource(R.mipmap.normal_like_icon);
        }
    }
}
