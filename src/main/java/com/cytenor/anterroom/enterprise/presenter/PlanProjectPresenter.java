/*
 * Loads plan nodes and payment plans, either for a given plan object or from a library, and passes
 * the results to a PlanProjectView. The four request methods differ only in the model call they
 * make. Each reads the current user's token and id from GlobalData and registers the presenter as
 * the callback. Results come back through two listener interfaces: plan node lists go to
 * getPlanProjectOnSuccess and payment plan lists go to getPaymentPlanOnSuccess.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetPlanProjectListener;
import com.cytenor.anterroom.enterprise.listener.GetSysPaymentPlanListener;
import com.cytenor.anterroom.enterprise.model.PlanProjectModel;
import com.cytenor.anterroom.enterprise.model.PlanProjectModelImpl;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class PlanProjectPresenter extends BasePresenter implements GetPlanProjectListener,GetSysPaymentPlanListener {
    private PlanProjectView projectView;
    private PlanProjectModel planProjectModel;
    public PlanProjectPresenter(PlanProjectView projectView) {
        super(projectView);
        planProjectModel = new PlanProjectModelImpl();
        this.projectView = projectView;
    }
    /**
     * planType and planObjId together select whose plan is fetched, and getPaymentPlan takes the
     * same pair.
     */
    public void getPlanProject(int planType,String planObjId,String conditions){
        planProjectModel.getProjectPlan(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),planType,planObjId,conditions,this);
    }
    public void getSysPlan(String libId,String conditions){
        planProjectModel.getSysPlan(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),libId,conditions,this);
    }
    public void getPaymentPlan(int planType,String planObjId,String conditions){
        planProjectModel.getPaymentPlan(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),planType,planObjId,conditions,this);
    }
    /**
     * Identifies its source by libId rather than by planType and planObjId, as getSysPlan does.
     */
    public void getSysPaymentPlan(String libId,String conditions){
        planProjectModel.getSysPaymentPlan(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),libId,conditions,this);
    }
    @Override
    public void getPlanProjectSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {
        projectView.getPlanProjectOnSuccess(planNodeInfos);
    }

    @Override
    public void getPaymentPlanSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {
        projectView.getPaymentPlanOnSuccess(paymentPlanInfos);
    }
}
