/*
 * Returns one ArrayList of PlanNodeInfo through a single success call on top of BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetPlanProjectListener  extends BaseListener {
    void getPlanProjectSuccess(ArrayList<PlanNodeInfo> myPlanNodeInfoList);
}
