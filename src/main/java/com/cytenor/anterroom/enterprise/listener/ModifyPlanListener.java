/*
 * Hands back one PlanNodeInfo after a plan modification through a single method.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ModifyPlanListener  extends BaseListener {
    void onModifyPlanListener(PlanNodeInfo planNodeInfo);
}
