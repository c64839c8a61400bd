/*
 * Sends a real-time message and requests menu notification info through a project memo model,
 * reporting to a SendNoticeView. Both calls read the current user's token and id from GlobalData
 * and register the presenter as the SendNoticeListener. A sent message is reported to the view
 * with sendRealTimeMessageOnSuccess.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.SendNoticeListener;
import com.cytenor.anterroom.enterprise.view.SendNoticeView;
import com.cytenor.anterroom.project.model.ProjectMemoModel;
import com.cytenor.anterroom.project.model.ProjectMemoModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

public class SendNoticePresenter extends BasePresenter implements SendNoticeListener{

    private ProjectMemoModel projectMemoModel;
    private SendNoticeView sendNoticeView;

    public SendNoticePresenter(SendNoticeView baseView) {
        super(baseView);
        sendNoticeView = baseView;
        projectMemoModel = new ProjectMemoModelImpl();
    }

    /**
     * The whole message travels in jsonObject, and nothing in it is read or checked here.
     */
    public void sendRealTimeMessage(JSONObject jsonObject){

        projectMemoModel.sendRealTimeMessage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                jsonObject, this);
    }

    /**
     * All four identifiers are strings forwarded unchanged, and operationTables is not parsed
     * here.
     */
    public void getMenuNotifyInfo(String companyId, String projectId, String planId, String operationTables){

        projectMemoModel.getMenuNotifyInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                companyId, projectId, planId, operationTables, this);
    }

    @Override
    public void sendRealTimeMessageSuccess() {
        sendNoticeView.sendRealTimeMessageOnSuccess();
    }

    @Override
    public void getMenuNotifyInfoSuccess() {

    }
}
