/*
 * Shows one plan template passed in the intent, lists its nodes, and lets the user mark it as a
 * favourite or confirm it as the template to use. On create, the header is filled from the intent
 * and PlanProjectPresenter.getSysPlan requests the template's nodes ordered by LevelCode. The
 * callback then refills the list that the RecyclerView shows. The favourite button asks
 * SetFavoritePresenter to add or remove the template, and the success callbacks set its
 * templateType and icon. Confirming returns the template to the caller with RESULT_OK. With
 * isSelected set, the favourite button is hidden and tapping a node row also opens the confirm
 * dialog.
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
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.enterprise.adapter.SelectPlanTemplateDetailAdapter;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.SetFavoritePresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.enterprise.view.SetFavoriteView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanTemplateDetailActivity extends MyBaseActivity implements PlanProjectView, SetFavoriteView, View.OnClickListener, SelectPlanTemplateDetailAdapter.OnItemClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_schedule)
    TextView tvSchedule;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rv_plan_template_detail)
    RecyclerView rvPlanTemplateDetail;
    @BindView(R.id.ibtn_keep)
    ImageButton ibtnKeep;

    /**
     * Read from the extra keyed PlanTemplateListInfo; every action on this screen dereferences it,
     * so the extra must be present.
     */
    PlanTemplateListInfo planTemplateListInfo;
    /**
     * Read only by selectFinish for the project's planned period, so it must be present by the
     * time save or a row is tapped.
     */
    private ProjectInfo projectInfo;
    PlanProjectPresenter planProjectPresenter;
    SetFavoritePresenter setFavoritePresenter;
    SelectPlanTemplateDetailAdapter selectPlanTemplateDetailAdapter;

    /**
     * Refilled in place rather than reassigned, so it stays the same instance given to the
     * adapter's setDataInfos.
     */
    ArrayList<PlanNodeInfo> planNodeInfos = new ArrayList<>();

    /**
     * Passed to the adapter only in isSelected mode; allSelect and allNoSelect rewrite it in
     * place.
     */
    private ArrayList<PlanNodeInfo> selectedPlanNodeInfos = new ArrayList<>();

    /**
     * When true the screen is used to pick a template: there is no favourite button, and row taps
     * confirm.
     */
    private boolean isSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_template_detail);
        ButterKnife.bind(this);
        // setupIntent and setupPresenter must both run before setupView, which reads the template
        // and starts the node request.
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
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        isSelected = getIntent().getBooleanExtra("isSelected",false);
    }

    private void setupView(){
        tvTitle.setText(planTemplateListInfo.getTitle());
        // The description is shortened through RUtils.getSubString with 20 as its argument, and
        // the period is shown as a number of days.
        tvIntroduction.setText(RUtils.getSubString(planTemplateListInfo.getMem(),20));
        tvSchedule.setText("工期："+planTemplateListInfo.getPeriod()+"天");
        if(isSelected){
            ibtnKeep.setVisibility(View.GONE);
        }else {
            // A templateType of 1 marks a favourite and shows the filled icon; any other value
            // shows the plain one.
            if (planTemplateListInfo.getTemplateType() == 1) {
                ibtnKeep.setImageResource(R.mipmap.select_like_icon);
            } else {
                ibtnKeep.setImageResource(R.mipmap.normal_like_icon);
            }
        }
        selectPlanTemplateDetailAdapter = new SelectPlanTemplateDetailAdapter(this);
        // The list is still empty here; rows appear once getPlanProjectOnSuccess fills it and
        // notifies the adapter.
        selectPlanTemplateDetailAdapter.setDataInfos(planNodeInfos);
        if(isSelected){
            selectPlanTemplateDetailAdapter.setSelectDataInfos(selectedPlanNodeInfos);
            selectPlanTemplateDetailAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPlanTemplateDetail.setLayoutManager(layoutManager);
        rvPlanTemplateDetail.setAdapter(selectPlanTemplateDetailAdapter);
        rvPlanTemplateDetail.addItemDecoration( new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        planProjectPresenter.getSysPlan(planTemplateListInfo.getId(),"order by LevelCode");
    }

    private void allSelect(){
        // Copies every loaded node into the selection, replacing any earlier picks.
        selectedPlanNodeInfos.clear();
        selectedPlanNodeInfos.addAll(planNodeInfos);
        selectPlanTemplateDetailAdapter.notifyDataSetChanged();
    }

    private void allNoSelect(){
        selectedPlanNodeInfos.clear();
        selectPlanTemplateDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Looks for a selected node with an equal id for each loaded node and returns false at the
     * first miss. With nodes A and B loaded and only A selected, it returns false; with no nodes
     * loaded, it returns true. The nested scan costs one comparison per pair of node and
     * selection.
     */
    private boolean allSelected(){
        for(PlanNodeInfo planNodeInfo:planNodeInfos){
            boolean find = false;
            for(PlanNodeInfo selectPlanNodeInfo:selectedPlanNodeInfos){
                if(selectPlanNodeInfo.getId().equals(planNodeInfo.getId())){
                    find = true;
                    break;
                }
            }

            if(!find){
                return false;
            }
        }
        return true;
    }

    private void setupClick(){
        btnSave.setOnClickListener(this);
        ibtnKeep.setOnClickListener(this);
    }


    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {
        // Clears before adding, so a repeated response replaces the rows instead of appending
        // duplicates.
        this.planNodeInfos.clear();
        this.planNodeInfos.addAll(planNodeInfos);
        selectPlanTemplateDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Required by PlanProjectView; this screen calls only getSysPlan, so there is nothing to
     * handle here.
     */
    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_save:
                selectFinish();
                break;
            case R.id.ibtn_keep:
                storeTemplate();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses add or remove from the current templateType: any value but 1 adds the favourite, and
     * 1 removes it. The icon changes only in the success callbacks.
     */
    public void storeTemplate(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("SourceType",1);
            jsonObject.put("SourceId",planTemplateListInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(planTemplateListInfo.getTemplateType() != 1){
            setFavoritePresenter.setFavorite(jsonObject);
        }else {
            setFavoritePresenter.deleteFavorite(jsonObject);
        }
    }

    public void selectFinish(){
        // Warns when the template's period exceeds the project's planned period, for example a
        // 90-day template on a 60-day plan; an equal or shorter period gets a plain confirm. Both
        // confirm buttons return the template under the extra planTemplateListInfo, with a
        // lowercase p, unlike the key read in setupIntent.
        if(planTemplateListInfo.getPeriod() > projectInfo.getPlanPeriod()){
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warm_tips)
                    .setMessage("点击确认软件将按您选择的模板来排计划，会超出计划工期，您可以重新调整节点的工期和施工周期，是否确认？")
                    .setNegativeButton(R.string.cancel,null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.putExtra("planTemplateListInfo",planTemplateListInfo);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }else{
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warm_tips)
                    .setMessage("是否确认使用该模板？")
                    .setNegativeButton(R.string.cancel,null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.putExtra("planTemplateListInfo",planTemplateListInfo);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }


    @Override
    public void setFavoriteSuccess() {
        // Sets 1 before the check, so the branch always picks the filled icon, and the next tap on
        // the button removes the favourite.
        planTemplateListInfo.setTemplateType(1);
        if (planTemplateListInfo.getTemplateType() == 1) {
            ibtnKeep.setImageResource(R.mipmap.select_like_icon);
        } else {
            ibtnKeep.setImageResource(R.mipmap.normal_like_icon);
        }
    }

    @Override
    public void deleteFavoriteSuccess() {
        // Sets 2, which is not 1, so the plain icon shows and the next tap on the button adds the
        // favourite again.
        planTemplateListInfo.setTemplateType(2);
        if (planTemplateListInfo.getTemplateType() == 1) {
            ibtnKeep.setImageResource(R.mipmap.select_like_icon);
        } else {
            ibtnKeep.setImageResource(R.mipmap.normal_like_icon);
        }
    }

    @Override
    public void onItemClick(int index) {
        selectFinish();
    }
}
