/*
 * Changes and deletes project plan nodes for the signed-in user. The single-node methods wrap
 * their data as one element of a "Rows" array inside a new JSON object, while the list method
 * passes the caller's JSON through unchanged. Each request reads the token and user id from the
 * GlobalData user and registers this presenter as the listener. The three callbacks forward to the
 * view.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.enterprise.listener.DeletePlanListener;
import com.cytenor.anterroom.enterprise.listener.ModifyPlanListener;
import com.cytenor.anterroom.enterprise.listener.ModifyProjectPlanListListener;
import com.cytenor.anterroom.enterprise.model.PlanProjectModel;
import com.cytenor.anterroom.enterprise.model.PlanProjectModelImpl;
import com.cytenor.anterroom.enterprise.view.ModifyPlanView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPlanPresenter extends BasePresenter implements ModifyPlanListener, DeletePlanListener,ModifyProjectPlanListListener {

    private ModifyPlanView modifyPlanView;
    private PlanProjectModel planProjectModel;

    public ModifyPlanPresenter(ModifyPlanView baseView) {
        super(baseView);
        this.modifyPlanView=baseView;
        planProjectModel=new PlanProjectModelImpl();
    }

    /**
     * Builds {"Rows":[{"Id":nodeId,"State":state}]}; only when state is 2 does the row also get
     * FinishPercent 100 and an ActualEndDate from Utils.getSaveCurrentDate(), so state 3 sends
     * just Id and State.
     */
    public void modifyPlan(String nodeId,int state){
        JSONObject dataSource=new JSONObject();
        JSONObject obj=new JSONObject();
        JSONArray array=new JSONArray();
        try {
            obj.put("Id",nodeId);
            obj.put("State",state);
            if(state==2){
                obj.put("FinishPercent",100);
                obj.put("ActualEndDate",Utils.getSaveCurrentDate());
            }
            array.put(obj);
            dataSource.put("Rows",array);


        } catch (JSONException e) {
            // A JSONException is only printed, and the model call below still runs with whatever
            // was put before the failure.
            e.printStackTrace();
        }
        planProjectModel.modifyPlan(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), dataSource, this);
    }
    /**
     * Uses the same Rows wrapper as modifyPlan, with only the node Id in the row.
     */
    public void deletePlan(String nodeId){
        JSONObject dataSource=new JSONObject();
        JSONObject obj=new JSONObject();
        JSONArray array=new JSONArray();
        try {
            obj.put("Id",nodeId);

            array.put(obj);
            dataSource.put("Rows",array);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        planProjectModel.deletePlan(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), dataSource, this);
    }
    /**
     * Wraps a caller-built row object in the Rows array, so the caller chooses every field; the
     * reply arrives in onModifyPlanListener like that of modifyPlan.
     */
    public void modifyPlan_1(JSONObject obj){
        JSONObject dataSource=new JSONObject();
        JSONArray array=new JSONArray();
        try {

            array.put(obj);
            dataSource.put("Rows",array);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        planProjectModel.modifyPlan(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), dataSource, this);
    }
    /**
     * Passes the caller's JSON unchanged with the project id; success reaches the view through
     * onModifyProjectPlanList.
     */
    public void modifyProjectPlanList(String projectId, JSONObject jsonObject){
        planProjectModel.modifyProjectPlanList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, jsonObject, this);
    }
    /**
     * Both modifyPlan variants end here, so the view cannot tell which one produced the returned
     * PlanNodeInfo.
     */
    @Override
    public void onModifyPlanListener(PlanNodeInfo planNodeInfo) {
        modifyPlanView.onModifyPlanSuccess(planNodeInfo);
    }

    @Override
    public void onDeletePlanSuccess() {
        modifyPlanView.onDeletePlanSuccess();
    }

    @Override
    public void onModifyProjectPlanList() {
        modifyPlanView.onModifyPlanListSuccess();
    }
}
