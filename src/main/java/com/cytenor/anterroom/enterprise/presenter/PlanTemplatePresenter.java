/*
 * Lists plan templates, either in general or from the user's own library, and shows them in a
 * PlanTemplateView. It builds its own PlanProjectModel, the same model type PlanProjectPresenter
 * uses. It reads the token and user id from GlobalData for each call. Two separate callbacks keep
 * the lists apart: general templates go to getPlanTemplateOnSuccess and own templates go to
 * getMyPlanTemplateOnSuccess.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetMyPlanTemplateListener;
import com.cytenor.anterroom.enterprise.listener.GetPlanTemplateListener;
import com.cytenor.anterroom.enterprise.model.PlanProjectModel;
import com.cytenor.anterroom.enterprise.model.PlanProjectModelImpl;
import com.cytenor.anterroom.enterprise.view.PlanTemplateView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class PlanTemplatePresenter extends BasePresenter implements GetPlanTemplateListener, GetMyPlanTemplateListener {
    private PlanProjectModel planProjectModel;
    private PlanTemplateView planTemplateView;
    public PlanTemplatePresenter(PlanTemplateView planTemplateView) {
        super(planTemplateView);
        planProjectModel = new PlanProjectModelImpl();
        this.planTemplateView = planTemplateView;
    }

    public void getPlanTemplate(String conditions){
        planProjectModel.getPlanTemplateList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),conditions,this);
    }
    /**
     * libBelongType, companyId and conditions are forwarded unchanged, and the presenter applies
     * no filtering of its own.
     */
    public void getMyPlanTemplate(int libBelongType,String companyId,String conditions){
        planProjectModel.getMyPlanTemplateList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),libBelongType,companyId,conditions,this);
    }

    @Override
    public void getPlanTemplateSuccess(ArrayList<PlanTemplateListInfo> planTemplates) {
        planTemplateView.getPlanTemplateOnSuccess(planTemplates);
    }

    @Override
    public void getMyPlanTemplateSuccess(ArrayList<PlanTemplateListInfo> planTemplates) {
        planTemplateView.getMyPlanTemplateOnSuccess(planTemplates);
    }
}
