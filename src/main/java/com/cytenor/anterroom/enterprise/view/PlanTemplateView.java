/*
 * Callbacks, extending BaseView, that receive plan template lists: one general list, and one of
 * the user's own templates.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface PlanTemplateView extends BaseView{

    void getPlanTemplateOnSuccess(ArrayList<PlanTemplateListInfo> array);

    void getMyPlanTemplateOnSuccess(ArrayList<PlanTemplateListInfo> array);

}
