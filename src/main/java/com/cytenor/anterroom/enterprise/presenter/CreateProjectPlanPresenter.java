/*
 * Loads a system plan library into a new project plan and notifies the create-plan view on
 * success. loadSysPlanLib packs PlanType, PlanObjId and the start and end dates into a JSON row.
 * It sends that row with an empty entities object and the current user's credentials. The model
 * then calls onSuccess on this presenter.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.CreateProjectPlanListener;
import com.cytenor.anterroom.enterprise.model.PlanProjectModel;
import com.cytenor.anterroom.enterprise.model.PlanProjectModelImpl;
import com.cytenor.anterroom.enterprise.view.CreateProjectPlanView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateProjectPlanPresenter extends BasePresenter implements CreateProjectPlanListener{
    private PlanProjectModel planProjectModel = new PlanProjectModelImpl();
    private CreateProjectPlanView createProjectPlanView;

    public CreateProjectPlanPresenter(CreateProjectPlanView baseView){
        super(baseView);
        this.createProjectPlanView = baseView;
    }

    /**
     * A JSONException while filling the row is only printed, and the row is still sent with the
     * fields set before it. The dates are passed as strings without checks.
     */
    public void loadSysPlanLib(String libId, int libBelongType, int PlanType, String PlanObjId, String PlanStartDate, String PlanEndDate){
        JSONObject row = new JSONObject();
        try {
            row.put("PlanType",PlanType);
            row.put("PlanObjId",PlanObjId);
            row.put("PlanStartDate",PlanStartDate);
            row.put("PlanEndDate",PlanEndDate);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject entities = new JSONObject();
        planProjectModel.loadSysPlanLib(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                libId,libBelongType,row,entities,this);
    }

    @Override
    public void onSuccess() {
        createProjectPlanView.createProjectPlanSuccess();
    }
}
