/*
 * Fetches default notification info for the signed-in user and hands the resulting list to the
 * view. The request method reads the token and user id from the GlobalData user and passes both
 * JSON arguments through unchanged. It registers this presenter as the model's listener, and the
 * success callback forwards the list to the view.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetDefaultNotifyInfoListener;
import com.cytenor.anterroom.enterprise.model.GetNotifyMessageLogModel;
import com.cytenor.anterroom.enterprise.model.GetNotifyMessageLogModelImpl;
import com.cytenor.anterroom.enterprise.view.GetDefaultNotifyInfoView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetDefaultNotifyInfoPresenter extends BasePresenter implements GetDefaultNotifyInfoListener {

    private GetNotifyMessageLogModel getNotifyMessageLogModel=new GetNotifyMessageLogModelImpl();
    private GetDefaultNotifyInfoView getDefaultNotifyInfoView;
    public GetDefaultNotifyInfoPresenter(GetDefaultNotifyInfoView defaultNotifyInfoView){
        super(defaultNotifyInfoView);
        this.getDefaultNotifyInfoView=defaultNotifyInfoView;
    }
    /**
     * Both JSON objects go to the model as given. GlobalData's user must already be set, since its
     * token and id are read on every call.
     */
    public void getDefauleNotifyInfo(JSONObject obConditions, JSONObject jsonObject){
        getNotifyMessageLogModel.getDefaultNotifyInfo(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),obConditions,jsonObject,this);
    }
    @Override
    public void getDefaultNotifyInfoSuccess(ArrayList<NotifyInfo> list) {
        getDefaultNotifyInfoView.getDefaultNotifyInfoOnSuccess(list);
    }
}
