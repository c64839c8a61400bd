/*
 * Requests message records for a project, filtered by a JSONObject of conditions, through
 * GetMessageInfoModelImpl with the current user's token and id. On success it passes the
 * MessageInfo list to GetMessageInfoView.getMessageInfoSuccess.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.MessageInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.GetMessageInfoListener;
import com.cytenor.anterroom.project.model.GetMessageInfoModel;
import com.cytenor.anterroom.project.model.GetMessageInfoModelImpl;
import com.cytenor.anterroom.project.view.GetMessageInfoView;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetMessageInfoPresenter extends BasePresenter implements GetMessageInfoListener {

    private GetMessageInfoView getMessageInfoView;
    private GetMessageInfoModel getMessageInfoModel;

    public GetMessageInfoPresenter(GetMessageInfoView getMessageInfoView)
    {
        super(getMessageInfoView);
        this.getMessageInfoView = getMessageInfoView;
        this.getMessageInfoModel = new GetMessageInfoModelImpl();
    }

    /**
     * Each call starts a new request with this presenter as its listener, so the results of
     * overlapping calls go to the same view.
     */
    public void getmessageInfo(String projectId, JSONObject conditions)
    {
        getMessageInfoModel.getMessageInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId,conditions, this);
    }

    @Override
    public void onGetMessInfoSuccess(ArrayList<MessageInfo> messageInfos) {
        getMessageInfoView.getMessageInfoSuccess(messageInfos);
    }
}
