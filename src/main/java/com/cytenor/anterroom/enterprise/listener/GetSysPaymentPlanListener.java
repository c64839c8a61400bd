/*
 * Returns one ArrayList of PaymentPlanInfo through a single success call, extending BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetSysPaymentPlanListener extends BaseListener{
    void getPaymentPlanSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos);
}
