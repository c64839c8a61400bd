/*
 * Delivers one ArrayList of PlanTemplateListInfo, the same payload type that
 * GetPlanTemplateListener uses.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetMyPlanTemplateListener extends BaseListener {
    void getMyPlanTemplateSuccess(ArrayList<PlanTemplateListInfo> planTemplates);
}
