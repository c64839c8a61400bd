/*
 * Callbacks, extending BaseView, that receive plan nodes and payment plans, each as an ArrayList.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface PlanProjectView extends BaseView {

    void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> array);

    void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> array);
}
