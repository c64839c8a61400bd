package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.CreateProjectPlanListener;
import com.cytenor.anterroom.enterprise.listener.DeletePlanListener;
import com.cytenor.anterroom.enterprise.listener.GetMyPlanTemplateListener;
import com.cytenor.anterroom.enterprise.listener.GetPlanProjectListener;
import com.cytenor.anterroom.enterprise.listener.GetPlanTemplateListener;
import com.cytenor.anterroom.enterprise.listener.GetSysPaymentPlanListener;
import com.cytenor.anterroom.enterprise.listener.ModifyPlanListener;
import com.cytenor.anterroom.enterprise.listener.ModifyProjectPlanListListener;

import org.json.JSONObject;

/**
 * 公司付款计划查询删除，模板查询
 */

public interface PlanProjectModel {

    /**
     * libBelongType is an int, while companyId and conditions are passed as plain strings.
     */
    void getMyPlanTemplateList(String token, String userId, int libBelongType, String companyId, String conditions, GetMyPlanTemplateListener listener);

    void getPlanTemplateList(String token, String userId, String conditions, GetPlanTemplateListener listener);

    void modifyPlan(String token, String userId, JSONObject jsonObject, ModifyPlanListener listener);


    void deletePlan(String token, String userId, JSONObject jsonObject, DeletePlanListener listener);

    /**
     * The two JSON objects are positional and go to the service in this order, alongside the
     * library ID and libBelongType.
     */
    void loadSysPlanLib(String token, String userId, String libId, int libBelongType, JSONObject row, JSONObject entities, CreateProjectPlanListener listener);

    void modifyProjectPlanList(String token, String userId, String projectId, JSONObject jsonObject, ModifyProjectPlanListListener listener);

    /**
     * Scoped by the sourceType and sourceId pair. getSysPlan takes libId instead, and both
     * report through GetPlanProjectListener.
     */
    void getProjectPlan(String token, String userId, int sourceType, String sourceId, String conditions, GetPlanProjectListener listener);

    void getSysPlan(String token, String userId, String libId, String conditions, GetPlanProjectListener listener);

    void getSysPaymentPlan(String token, String userId, String libId, String conditions, GetSysPaymentPlanListener listener);

    /**
     * Same source pair as getProjectPlan, but reports through the payment plan listener shared
     * with getSysPaymentPlan.
     */
    void getPaymentPlan(String token, String userId, int sourceType, String sourceId, String conditions, GetSysPaymentPlanListener listener);
}
