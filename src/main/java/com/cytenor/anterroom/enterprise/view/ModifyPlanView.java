/*
 * Callbacks: the PlanNodeInfo after one plan is modified, and signals with no data after a plan
 * list is modified or a plan is deleted.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface ModifyPlanView extends BaseView{
    void onModifyPlanSuccess(PlanNodeInfo planNodeInfo);
    void onModifyPlanListSuccess();
    void onDeletePlanSuccess();
}
