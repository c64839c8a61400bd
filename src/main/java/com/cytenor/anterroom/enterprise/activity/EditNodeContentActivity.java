/*
 * Screen for editing the five text sections of a plan node. It reads the node passed in the
 * starting intent and prefills the five editors with it. On confirm, it sends the node's Id plus
 * only the sections whose text changed to ModifyPlanPresenter.modifyPlan_1. The presenter reports
 * back through the ModifyPlanView callbacks implemented here. When it reports success with a
 * non-null node, the screen hands that node to its caller as the result and closes.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.enterprise.presenter.ModifyPlanPresenter;
import com.cytenor.anterroom.enterprise.view.ModifyPlanView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功  能 : 计划节点内容详情
 */

public class EditNodeContentActivity extends MyBaseActivity implements ModifyPlanView{
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.edit_text_plan_node_job_content)
    MyEditText editTextPlanNodeJobContent;
    @BindView(R.id.edit_text_plan_node_analysis)
    MyEditText editTextPlanNodeAnalysis;
    @BindView(R.id.edit_text_plan_node_after_requirement)
    MyEditText editTextPlanNodeAfterRequirement;
    @BindView(R.id.edit_text_plan_node_construction_technology)
    MyEditText editTextPlanNodeConstructionTechnology;
    @BindView(R.id.edit_text_plan_node_acceptance_criteria)
    MyEditText editTextPlanNodeAcceptanceCriteria;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;

    /**
     * The node being edited, read from the intent extra. The confirm handler uses it both for the
     * Id and as the baseline for spotting changes, so it has to be non-null by the time confirm is
     * tapped.
     */
    private PlanNodeInfo planNodeInfo;

    /**
     * Created with this activity as its view, so the presenter's results arrive in the callbacks
     * at the bottom of this class.
     */
    private ModifyPlanPresenter modifyPlanPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_node_content);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. setupData depends on both the bound views and the node that setupIntent reads,
        // so the three calls must run in this order.
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }

    private void setupIntent(){
        // Expects the extra under the key planNodeInfo. If the extra is absent, the field stays
        // null and setupData leaves every editor empty.
        planNodeInfo = (PlanNodeInfo) getIntent().getSerializableExtra("planNodeInfo");
        modifyPlanPresenter = new ModifyPlanPresenter(this);
    }

    private void setupData(){
        if(planNodeInfo != null){
            tvDetailTitle.setText("修改"+planNodeInfo.getName()+"内容");
            editTextPlanNodeJobContent.setText(RUtils.filerEmpty(planNodeInfo.getJobContent()));
            // Each editor's cursor is placed at the length of the same filtered text, which puts
            // it at the end of the prefilled content.
            editTextPlanNodeJobContent.setSelection(RUtils.filerEmpty(planNodeInfo.getJobContent()).length());

            editTextPlanNodeAnalysis.setText(RUtils.filerEmpty(planNodeInfo.getAnalysis()));
            editTextPlanNodeAnalysis.setSelection(RUtils.filerEmpty(planNodeInfo.getAnalysis()).length());

            editTextPlanNodeAfterRequirement.setText(RUtils.filerEmpty(planNodeInfo.getAfterRequirement()));
            editTextPlanNodeAfterRequirement.setSelection(RUtils.filerEmpty(planNodeInfo.getAfterRequirement()).length());

            editTextPlanNodeConstructionTechnology.setText(RUtils.filerEmpty(planNodeInfo.getConstructionTechnology()));
            editTextPlanNodeConstructionTechnology.setSelection(RUtils.filerEmpty(planNodeInfo.getConstructionTechnology()).length());

            editTextPlanNodeAcceptanceCriteria.setText(RUtils.filerEmpty(planNodeInfo.getAcceptanceCriteria()));
            editTextPlanNodeAcceptanceCriteria.setSelection(RUtils.filerEmpty(planNodeInfo.getAcceptanceCriteria()).length());
        }
    }

    @OnClick({R.id.tv_detail_title, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_title:
                break;
            case R.id.btn_confirm:
                // Editor text is trimmed before the comparison below. When the stored value is
                // already trimmed, adding or removing whitespace at the ends does not count as a
                // change.
                String jobContent = editTextPlanNodeJobContent.getText().toString().trim();
                String analysis = editTextPlanNodeAnalysis.getText().toString().trim();
                String afterRequirement = editTextPlanNodeAfterRequirement.getText().toString().trim();
                String constructionTechnology = editTextPlanNodeConstructionTechnology.getText().toString().trim();
                String acceptanceCriteria = editTextPlanNodeAcceptanceCriteria.getText().toString().trim();

                // Id is put first. Each section is added only when it differs from the stored
                // value after the same filerEmpty step used for prefilling. For example, editing
                // only the analysis text yields an object with just Id and Analysis.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id",planNodeInfo.getId());
                    if(!jobContent.equals(RUtils.filerEmpty(planNodeInfo.getJobContent()))){
                        jsonObject.put("JobContent",jobContent);
                    }
                    if(!analysis.equals(RUtils.filerEmpty(planNodeInfo.getAnalysis()))){
                        jsonObject.put("Analysis",analysis);
                    }
                    if(!afterRequirement.equals(RUtils.filerEmpty(planNodeInfo.getAfterRequirement()))){
                        jsonObject.put("AfterRequirement",afterRequirement);
                    }
                    if(!constructionTechnology.equals(RUtils.filerEmpty(planNodeInfo.getConstructionTechnology()))){
                        jsonObject.put("ConstructionTechnology",constructionTechnology);
                    }
                    if(!acceptanceCriteria.equals(RUtils.filerEmpty(planNodeInfo.getAcceptanceCriteria()))){
                        jsonObject.put("AcceptanceCriteria",acceptanceCriteria);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sent even when nothing changed, in which case the object carries only the Id.
                modifyPlanPresenter.modifyPlan_1(jsonObject);
                break;
        }
    }

    @Override
    public void onModifyPlanSuccess(PlanNodeInfo planNodeInfo) {
        if(planNodeInfo != null){
            Intent intent = new Intent();
            intent.putExtra("planNodeInfo",planNodeInfo);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onModifyPlanListSuccess() {

    }

    @Override
    public void onDeletePlanSuccess() {

    }
}
