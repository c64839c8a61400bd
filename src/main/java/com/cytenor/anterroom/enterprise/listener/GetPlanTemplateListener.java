/*
 * Delivers one ArrayList of PlanTemplateListInfo; its payload type matches
 * GetMyPlanTemplateListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetPlanTemplateListener extends BaseListener {
    void getPlanTemplateSuccess(ArrayList<PlanTemplateListInfo> planTemplates);
}
